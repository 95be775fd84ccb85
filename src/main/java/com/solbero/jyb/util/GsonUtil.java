package com.solbero.jyb.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** JSON in and out with one shared Gson. */
public class GsonUtil {
    private static final Gson gson = new Gson();

    private GsonUtil() {
    }

    /** The object as JSON. */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /** The JSON as an object of the class; null for null or empty JSON. */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** The JSON array as a list of the class; an empty list for null, empty or non-array JSON. */
    public static <T> List<T> JsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonArray()) {
            return list;
        }
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            list.add(gson.fromJson(item, cls));
        }
        return list;
    }

    /** The object turned into the class through JSON, e.g. a LinkedTreeMap into a bean. */
    public static <T> T modelA2B(Object model, Class<T> cls) {
        return gson.fromJson(gson.toJson(model), cls);
    }
}
