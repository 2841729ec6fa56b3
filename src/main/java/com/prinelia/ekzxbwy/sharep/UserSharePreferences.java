/*
 * Reads and writes the user's login details, profile fields, a guide flag and the chosen city as
 * keyed values in the app's default shared preferences. Each method looks up that store again
 * through BaseApp.getAppContext(), so the app context must be available before any call. Setters
 * save with commit(), which writes synchronously and whose success result is ignored. Getters
 * return a fixed default when a key has never been written.
 */
package com.prinelia.ekzxbwy.sharep;

import android.preference.PreferenceManager;

import com.prinelia.library.base.BaseApp;

public class UserSharePreferences {
    private static final String GUIDE = "GUIDE";
    private static final String USER_NAME = "User_Name";
    private static final String USER_ID = "User_Id";
    private static final String PASS_WORD = "Pass_word";
    private static final String NAME = "NAME";
    private static final String HEAD_URL = "Head_Url";
    private static final String PHONE = "PHONE";
    private static final String CITY_NAME = "CITY_NAME";
    private static final String CITY_CODE = "CITY_CODE";


    public static void setGuide(boolean value) {
        PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).edit().putBoolean(GUIDE, value).commit();
    }

    public static boolean getGuide() {
        // Returns true until setGuide has stored a value.
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).getBoolean(GUIDE, true);
    }

    public static void setUserName(String userName) {
        PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).edit().putString(USER_NAME, userName).commit();
    }

    public static String getUserName() {
        // An unset name reads as the empty string, which callers such as the order screen treat as
        // no stored login.
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).getString(USER_NAME, "");
    }

    public static void setUserId(String userId) {
        PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).edit().putString(USER_ID, userId).commit();
    }

    public static String getUserId() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).getString(USER_ID, "");
    }

    public static void setPassword(String password) {
        PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).edit().putString(PASS_WORD, password).commit();
    }

    public static String getPassword() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).getString(PASS_WORD, "");
    }

    public static void setName(String name) {
        PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).edit().putString(NAME, name).commit();
    }

    public static String getName() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).getString(NAME, "");
    }

    public static void setHeadUrl(String headUrl) {
        PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).edit().putString(HEAD_URL, headUrl).commit();
    }

    public static String getHeadUrl() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).getString(HEAD_URL, "");
    }

    public static void setPhone(String phone) {
        PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).edit().putString(PHONE, phone).commit();
    }

    public static String getPhone() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).getString(PHONE, "");
    }

    /**
     * Clears by writing empty strings rather than removing keys, so the getters afterwards return
     * "" just as for unset keys; each field commits on its own, six separate writes, and the guide
     * flag and city settings are kept.
     */
    public static void clearUserInfo() {
        setPhone("");
        setName("");
        setPassword("");
        setUserName("");
        setUserId("");
        setHeadUrl("");
    }

    public static void setCityName(String cityName) {
        PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).edit().putString(CITY_NAME, cityName).commit();
    }

    public static String getCityName() {
        // The city falls back to a fixed name until setCityName stores one.
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).getString(CITY_NAME, "无锡");
    }

    public static void setCityCode(String cityCode) {
        PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).edit().putString(CITY_CODE, cityCode).commit();
    }

    public static String getCityCode() {
        // Likewise a fixed code is returned until setCityCode has stored one; the name and code
        // are saved independently, so nothing here keeps them matched.
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext()).getString(CITY_CODE, "320200");
    }
}
