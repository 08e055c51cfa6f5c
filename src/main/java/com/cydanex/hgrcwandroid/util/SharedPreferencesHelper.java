/*
 * Keeps one preference file behind a helper that is cached per application context. getInstance
 * builds the helper or replaces the cached one, and every getter and setter reads or writes that
 * file directly. Setters use apply(), which updates the in-memory values at once and writes to
 * disk in the background, so a get right after a put already sees the new value. Each getter
 * passes its own fixed default, so callers never get null back from a missing key.
 */
package com.cydanex.hgrcwandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file. Missing strings read as "", missing booleans as false, missing
 * numbers as 0. Putting a null string removes the key.
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "hgrcw_preferences";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that the first read
     * without the lock sees a fully built helper that another thread published.
     */
    private static volatile SharedPreferencesHelper instance;

    /**
     * Compared by identity in getInstance to tell whether the cached helper still belongs to the
     * current application context.
     */
    private final Context appContext;
    private final SharedPreferences sp;

    private SharedPreferencesHelper(Context appContext) {
        this.appContext = appContext;
        sp = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One helper per application instance (a new one if the application was created again).
     */
    public static SharedPreferencesHelper getInstance(Context context) {
        // Falls back to the given context itself when it returns no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferencesHelper helper = instance;
        // The fast check runs without the lock and is repeated inside it, because another thread
        // may have replaced instance in the meantime; without the second check two helpers could
        // be built.
        if (helper == null || helper.appContext != app) {
            synchronized (SharedPreferencesHelper.class) {
                helper = instance;
                if (helper == null || helper.appContext != app) {
                    helper = new SharedPreferencesHelper(app);
                    instance = helper;
                }
            }
        }
        return helper;
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void putStringValue(String key, String value) {
        // Removing the key rather than storing null means a later getStringValue returns "" for
        // it.
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    public boolean getBooleanValue(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type, so
     * each key must be read with the same type it was written with.
     */
    public long getLongValue(String key) {
        return sp.getLong(key, 0L);
    }

    public void putLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * The primitive float is boxed on return, so this never returns null; a missing key gives 0.0.
     */
    public Float getFloatValue(String key) {
        return sp.getFloat(key, 0f);
    }

    public void putFloatValue(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }
}
