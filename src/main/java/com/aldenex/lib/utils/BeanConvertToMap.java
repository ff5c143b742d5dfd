package com.aldenex.lib.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 请求参数基类：子类的字段转换为表单参数 Map
 */
public class BeanConvertToMap {

    /**
     * Keys are the declared field names of the subclass and of its superclasses below this one
     * (a Kotlin property's backing field has the property's name); @SerializedName is not used.
     * Values are String.valueOf of each field. Static, transient and synthetic fields and null
     * values are left out.
     */
    public HashMap<String, String> getMapParams() {
        HashMap<String, String> params = new HashMap<>();
        HashSet<String> seen = new HashSet<>();
        Class<?> clazz = getClass();
        while (clazz != null && clazz != BeanConvertToMap.class && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // A subclass field wins over a superclass field of the same name.
                if (!seen.add(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        params.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
        }
        return params;
    }
}
