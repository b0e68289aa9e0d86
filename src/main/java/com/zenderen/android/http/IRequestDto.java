/*
 * Turns a request object into a flat map of string parameters by reflection. Helper.transform
 * reads the fields declared on the object's own class and keeps only those that carry ApiParam.
 * Each entry is keyed by the annotation's name, or by the field name when that is empty, and holds
 * the value's toString(). A null field is dropped unless its state is Necessary, in which case the
 * whole transform throws.
 */
package com.zenderen.android.http;

import android.text.TextUtils;

import com.zenderen.android.log.L;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public interface IRequestDto {

    Map<String, String> toRequestParams();

    class Helper {
        public static Map<String, String> transform(IRequestDto dto) {
            Map<String, String> map = new HashMap<>();
            if (dto == null) {
                return map;
            }

            Class<?> dtoClass = dto.getClass();
            // getDeclaredFields below sees only the class's own fields, so this check flags
            // classes that extend anything other than Object; it only prints a stack trace and
            // then carries on.
            Type type = dtoClass.getGenericSuperclass();

            if (type == null || !("class java.lang.Object").equals(type.toString())) {
                IllegalStateException e = new IllegalStateException("not support for class is't extends from Object");
                e.printStackTrace();
            }

            Field[] fields = dtoClass.getDeclaredFields();
            for (Field field : fields) {
                String key = field.getName();
                String value;
                ApiParam apiParam = field.getAnnotation(ApiParam.class);
                // Fields without ApiParam are logged and left out of the map.
                if (apiParam == null) {
                    L.i("retrofit", "missing ApiParam for " + key + ", ignore it");
                } else {
                    ParamState paramState = apiParam.state();
                    boolean required = ParamState.Necessary.equals(paramState);
                    String name = apiParam.name();
                    // For example, a field named userId annotated with name "uid" is sent as uid.
                    if (!TextUtils.isEmpty(name)) {
                        key = name;
                    }

                    boolean isAccessible = field.isAccessible();
                    field.setAccessible(true);
                    Object object = null;
                    // A failed read leaves object null, so the field is then treated as a missing
                    // value.
                    try {
                        object = field.get(dto);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // A null optional field is simply omitted, while a null Necessary field aborts
                    // the transform and loses any entries already collected.
                    if (object != null) {
                        value = object.toString();
                        map.put(key, value);
                        field.setAccessible(isAccessible);
                    } else if (required) {
                        throw new IllegalStateException(key + " is necessary but is null. missing default value?");
                    }
                }
            }

            return map;
        }
    }
}
