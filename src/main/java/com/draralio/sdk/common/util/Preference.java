/*
 * Singleton string store over the yl_sdk_pref preferences file.
 */
package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppContext;

/** The SDK's stored values. */
public class Preference {

    private static final Preference INSTANCE = new Preference();

    public static Preference instance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("yl_sdk_pref", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        prefs().edit().putString(key, value).apply();
    }
}
