/*
 * Null-or-empty checks: both overloads return true for a null or empty list or collection, and
 * false otherwise.
 */
package com.zenderen.android.util;

import java.util.Collection;
import java.util.List;

/**
 * 集合检查工具类
 */

public class Check {

    private Check() {
    }

    public static boolean isNull(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNull(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
