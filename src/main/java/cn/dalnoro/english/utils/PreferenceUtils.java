package cn.dalnoro.english.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dalnoro.english.EduApplication;

import com.alibaba.fastjson.JSON;

/**
 * Plain values in the app's preferences (through getInstance()), and beans kept as JSON in a
 * named preferences file (readBean / writeBean).
 */
public class PreferenceUtils {

    /**
     * Beside each bean the name of its class is stored, so readBean can give back the same type.
     */
    private static final String CLASS_SUFFIX = "#class";

    private static PreferenceUtils instance;

    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils(EduApplication.getEduApplication());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Writes the bean as JSON under key in the preferences file fileName.
     */
    public static void writeBean(Context context, String fileName, String key, Object bean) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                .putString(key, JSON.toJSONString(bean))
                .putString(key + CLASS_SUFFIX, bean.getClass().getName())
                .commit();
    }

    /**
     * The bean written under key, or null when there is none or it can't be read back.
     */
    public static Object readBean(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String json = sp.getString(key, null);
        String className = sp.getString(key + CLASS_SUFFIX, null);
        if (json == null || className == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
