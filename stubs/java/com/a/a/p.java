// Stands in for Gson under its shrunk name: a(String, Class) = fromJson, b(Object) = toJson.
package com.a.a;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class p {
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(f -> {
        com.a.a.a.b name = f.getAnnotation(com.a.a.a.b.class);
        return name != null ? name.a() : f.getName();
    }).create();

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String b(Object src) {
        return gson.toJson(src);
    }
}
