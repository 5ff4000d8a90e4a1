/*
 * Reads and writes one preference value. The typed SharedPreferences method is chosen by the
 * runtime class of the value on write, and of the default on read. Anything that is not a Boolean,
 * Integer, Long or Float is stored as its toString text, so a read must pass a default of the same
 * type used for the write.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values (String, Boolean, Integer, Long, Float) in the SharedPreferences file spName.
 */
public class StorageUtils {

    public static <T> void setPreference(Context context, String spName, String key, T value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Passing null to putString removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but the in-memory value is visible to
        // getPreference at once.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(Context context, String spName, String key, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Object value;
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            // A null default lands here, so the key is read as a String.
            value = sp.getString(key, (String) defaultValue);
        }
        return (T) value;
    }
}
