/*
 * CommonUtilsTest checks CommonUtils' interface-name comparison, the stored sign-in kept both in
 * storage and in the static token cache, and the decimal input filter on a real EditText. Each
 * test gets fresh Robolectric app storage, and startHost blanks the token cache.
 */
package com.obdefen.cskc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.bean.LoginCallbackData;

import org.junit.Test;

public class CommonUtilsTest extends AppTestBase {

    @Test
    public void interfaceNamesMatchIgnoringCase() {
        assertTrue(CommonUtils.interfaceNameIsSame("appVersionUpdate", "appversionupdate"));
        // These names share a prefix and differ only in their last letters, so the match is not a
        // prefix test.
        assertFalse(CommonUtils.interfaceNameIsSame("toiletUserList", "toiletUserdel"));
    }

    @Test
    public void storedLoginIsSavedReadAndCleared() {
        // Nothing has been saved yet, so the token reads as an empty string and the stored user
        // info as null.
        assertFalse(CommonUtils.isHaveLogin(app));
        assertEquals("", CommonUtils.getLoginToken(app));
        assertNull(CommonUtils.getRealmLoginInfo(app));

        // The JSON is wrapped under "data" as LoginCallbackData. Saving also updates the static
        // token cache, as the next assertion checks.
        CommonUtils.saveLoginData(app, new Gson().fromJson(
                "{\"data\":{\"token\":\"t9\",\"nickName\":\"amy\",\"headImgUrl\":\"http://cdn.example/a\"}}", LoginCallbackData.class));
        assertEquals("t9", CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
        assertTrue(CommonUtils.isHaveLogin(app));
        assertEquals("t9", CommonUtils.getLoginToken(app));
        assertEquals("amy", CommonUtils.getRealmLoginInfo(app).getNickName());
        assertEquals("http://cdn.example/a", CommonUtils.getRealmLoginInfo(app).getHeadImgUrl());

        // Clearing resets the cache to an empty string and removes the stored user, as the
        // following assertions check.
        CommonUtils.clearLoginData(app);
        assertEquals("", CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
        assertFalse(CommonUtils.isHaveLogin(app));
        assertNull(CommonUtils.getRealmLoginInfo(app));
    }

    @Test
    public void decimalFilterRefusesMoreDigitsAfterThePoint() {
        EditText field = new EditText(app);
        // The filter allows two digits after the point and puts no limit before it. So "12345" and
        // ".50" are accepted, and a third decimal digit leaves the text unchanged.
        field.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        field.setText("12345");
        assertEquals("12345", field.getText().toString());
        field.append(".50");
        assertEquals("12345.50", field.getText().toString());
        field.append("1");
        assertEquals("12345.50", field.getText().toString());
    }
}
