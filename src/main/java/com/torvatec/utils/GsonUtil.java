package com.torvatec.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    private static Gson gson;

    /**
     * One shared Gson (it is thread-safe); fields bind by their names, so JSON keys must equal
     * the field names of the model.
     */
    public static synchronized Gson buildGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }
}
