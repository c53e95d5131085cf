/*
 * Thin static wrappers around fastjson that turn an object into JSON text and turn JSON text back
 * into an instance of a given class.
 */
package com.syrorex.gaozhongapp.network;

import com.alibaba.fastjson.JSON;

/**
 * JSON 转换
 */
public class JsonTools {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
