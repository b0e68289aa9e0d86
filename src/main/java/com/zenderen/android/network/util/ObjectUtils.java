/*
 * Turns an object's declared instance fields into a name-to-value map by reflection, skipping
 * static, synthetic and null-valued fields.
 */
package com.zenderen.android.network.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象工具类
 */

public class ObjectUtils {

    /**
     * 对象的字段转成 字段名-值 的 Map；静态字段和值为 null 的字段不放入，对象为 null 时返回空 Map
     *
     * @param obj
     * @return
     * @throws IllegalAccessException
     */
    public static Map<String, Object> objectToMap(Object obj) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        // getDeclaredFields lists only the runtime class's own fields, so fields inherited from
        // superclasses are not in the map.
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            // Without this, reading a private field would throw; an IllegalAccessException from
            // get still goes to the caller.
            field.setAccessible(true);
            Object value = field.get(obj);
            if (value != null) {
                map.put(field.getName(), value);
            }
        }
        return map;
    }
}
