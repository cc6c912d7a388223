/*
 * Plugs into Retrofit as the response converter. For each declared return type it builds a Gson
 * adapter and wraps it, with the shared Gson, in MyGsonResponseBodyConverter.
 */
package com.obdefen.cskc.utils.retrofit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands every response body to MyGsonResponseBodyConverter.
 */
public class MyResponseConverterFactory extends Converter.Factory {
    private final Gson gson;

    private MyResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * This is the only way to get an instance, since the constructor is private. A default Gson
     * maps fields to JSON keys by name as written.
     */
    public static MyResponseConverterFactory create() {
        return new MyResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new MyGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
