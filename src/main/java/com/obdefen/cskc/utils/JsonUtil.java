package com.obdefen.cskc.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Indents JSON for the HTTP log.
 */
public class JsonUtil {

    /**
     * @return the JSON indented, or the text as it was when it is not JSON
     */
    public static String formatJson(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(json));
        } catch (JsonParseException e) {
            return json;
        }
    }
}
