/*
 * Parses a JSON string into an instance of the given class with fastjson.
 */
package cn.dalnoro.english.utils;

import com.alibaba.fastjson.JSON;

public class ConvertUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
