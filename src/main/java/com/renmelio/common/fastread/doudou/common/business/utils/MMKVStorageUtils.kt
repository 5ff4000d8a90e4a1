/*
 * Provides static get and set helpers over named MMKV stores: a shared default store, or a
 * per-user store named from the prefix plus the current user id. Each call first resolves its
 * store through a small LRU cache of opened instances. It then dispatches on the runtime type of
 * the default or value to the matching typed MMKV accessor. The class-based getters turn a class
 * into a zero-like default and reuse the typed getter. Only String, Long, Int, Float and Boolean
 * values are read or written; other types fall through untouched.
 */
package com.renmelio.common.fastread.doudou.common.business.utils

import android.content.Context
import android.util.LruCache
import com.tencent.mmkv.MMKV

class MMKVStorageUtils {
    companion object{
        private const val DEFAULT_SP_NAME = "default"
        private const val USER_SP_NAME_PREFIX = "config_"
        /**
         * Keeps at most three opened stores; once a fourth name is used, the least recently used
         * one is dropped and reopened on its next request.
         */
        private val sLruCache = LruCache<String?, MMKV>(3)

        @JvmStatic
        private fun getMMKVByName(pName: String?): MMKV {
            var mkv : MMKV
            // On a miss, the store is opened by id and cached, so later calls with the same name
            // reuse that instance.
            if (sLruCache.get(pName) == null){
                mkv = MMKV.mmkvWithID(pName)
                sLruCache.put(pName, mkv)
            } else {
                mkv = sLruCache.get(pName)
            }
            return mkv
        }

        @JvmStatic
        fun <T> getPreference(key: String?, defaultValue: T): T {
            return getPreference(DEFAULT_SP_NAME,key,defaultValue)
        }

        @JvmStatic
        fun <T> getPreferenceWithUserId(key: String?, defaultValue: T): T {
            return getPreference(USER_SP_NAME_PREFIX + UserUtils.getUserId(),key,defaultValue)
        }

        @JvmStatic
        fun <T> getPreference(spName:String?,key: String?, defaultValue: T): T {
            var value: T
            val mkv = getMMKVByName(spName)
            // Presence is checked before the read, so an absent key always yields the caller's own
            // default object.
            var hasKey:Boolean = mkv.contains(key)
            // The branch follows the default's type: a default of 5 reads getInt(key, 5), while 5L
            // would read getLong instead.
            if (defaultValue is String) {
                value = mkv.getString(key, defaultValue as String) as T

            } else if (defaultValue is Long) {
                value = mkv.getLong(key, defaultValue as Long) as T
            } else if (defaultValue is Int) {
                value = mkv.getInt(key, defaultValue as Int) as T
            } else if (defaultValue is Float) {
                value = mkv.getFloat(key, defaultValue as Float) as T
            } else if (defaultValue is Boolean) {
                value = mkv.getBoolean(key, defaultValue as Boolean) as T
            } else {
                // For any other type, such as Double, nothing is read and the default is returned.
                value = defaultValue
            }
            return if (hasKey) value else defaultValue
        }

        /**
         * 传入Class类便利的get方法，没有默认值，如果是对象，则需要转成json值后使用
         */
        @JvmStatic
        fun <T> getPreference(key: String?, cls: Class<T>): T? {
            return getPreference(DEFAULT_SP_NAME,key,cls)
        }

        @JvmStatic
        fun <T> getPreferenceWithUserId(key: String?, cls: Class<T>): T? {
            return getPreference(USER_SP_NAME_PREFIX + UserUtils.getUserId(),key,cls)
        }

        @JvmStatic
        fun <T> getPreference(spName:String?,key: String?, cls: Class<T>): T? {
            // The class picks the default: String gives "", primitive long 0L, int 0, float 0f,
            // boolean false, and any other class returns null. A missing int key therefore yields
            // 0, not null.
            if (cls == String::class.java) {
                return getPreference(spName, key,"") as T
            }
            if (cls == java.lang.Long.TYPE) {
                return getPreference(spName, key,0L) as T
            }
            if (cls == Integer.TYPE) {
                return getPreference(spName, key,0) as T
            }
            if (cls == java.lang.Float.TYPE) {
                return getPreference(spName, key,0f) as T
            }
            return if (cls == java.lang.Boolean.TYPE) {
                getPreference(spName, key,false) as T
            } else null
        }
        @JvmStatic
        fun <T> setPreference(key: String?, value: T): Boolean {
            return setPreference(DEFAULT_SP_NAME, key, value)
        }
        @JvmStatic
        fun <T> setPreferenceWithUserId(key: String?, value: T): Boolean {
            return setPreference(USER_SP_NAME_PREFIX + UserUtils.getUserId(), key, value)
        }
        @JvmStatic
        fun <T> setPreference(spName: String?,key: String?, value: T): Boolean {
            val mkv = getMMKVByName(spName)
            // Types other than these five are not written.
            if (value is Boolean) {
                mkv.putBoolean(key, value as Boolean)
            } else if (value is Int) {
                mkv.putInt(key, value as Int)
            } else if (value is String) {
                mkv.putString(key, value as String)
            } else if (value is Long) {
                mkv.putLong(key, value as Long)
            } else if (value is Float) {
                mkv.putFloat(key, value as Float)
            }
            return true
        }
        @JvmStatic
        fun setPreferenceStringArray(context: Context, spName:String?, key: String?, set: Set<String?>?): Boolean {
            val editor = getMMKVByName(spName).edit()
            // This goes through MMKV's SharedPreferences-style editor, and the result is whatever
            // commit() reports.
            editor.putStringSet(key, set)
            return editor.commit()
        }
        @JvmStatic
        fun getPreferenceStringArray(context: Context, spName: String?, key: String?, set: Set<String?>?): Set<String?>? {
            val sp = getMMKVByName(spName)
            // A missing key returns the passed-in set itself rather than an empty one.
            return if (sp.contains(key)) sp.getStringSet(key, set) else set
        }

    }
}
