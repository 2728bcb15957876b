package com.brimedor.utils;

import com.torvatec.utils.GsonUtil;

public class GsonUtils {

    /**
     * Binds the JSON to cls through the shared Gson of GsonUtil. Malformed JSON throws
     * JsonSyntaxException; an empty string gives null.
     */
    public static <T> T parseJSON(String json, Class<T> cls) {
        // A null json also returns null.
        return GsonUtil.buildGson().fromJson(json, cls);
    }
}
