/*
 * Wraps SharedPreferences files opened by name in MODE_PRIVATE through App.sContext. Boolean,
 * Integer, Long and Float values use their typed getters and putters; any other value is stored
 * and read as its toString form. Reads must pass a default of the same type the key was written
 * with, or the typed getter throws ClassCastException.
 */
package com.myapp.fzdt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.myapp.fzdt.App;

/**
 * Reads and writes SharedPreferences values; the type of the default (or of the value) picks the
 * getter or putter.
 */
public class PreferencesUtil {

    private static PreferencesUtil sInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the private
     * constructor keeps this the only way to obtain it.
     */
    public static PreferencesUtil getInstance() {
        if (null == sInstance) {
            synchronized (PreferencesUtil.class) {
                sInstance = new PreferencesUtil();
            }
        }
        return sInstance;
    }

    private PreferencesUtil() {
    }

    private SharedPreferences getSp(String sp) {
        return App.sContext.getSharedPreferences(sp, Context.MODE_PRIVATE);
    }

    public Object getObjFromSp(String sp, String key, Object def) {
        SharedPreferences preferences = getSp(sp);
        // The default's type, not the stored value's, picks the getter. For example, isChannelShow
        // passes a boolean, so getBoolean is used and the caller can cast the result to Boolean.
        if (def instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return preferences.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return preferences.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return preferences.getFloat(key, (Float) def);
        }
        // A default of any other type, or null, reads as a String. getObjFromSp(sp, key, 2.5)
        // therefore returns the stored string or "2.5", never a Double.
        return preferences.getString(key, def == null ? null : def.toString());
    }

    public void saveObjToSp(String sp, String key, Object value) {
        SharedPreferences.Editor editor = getSp(sp).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Passing null to putString removes the key, so saving null clears it. A Double is
            // saved as its string form.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background; no success flag comes
        // back.
        editor.apply();
    }
}
