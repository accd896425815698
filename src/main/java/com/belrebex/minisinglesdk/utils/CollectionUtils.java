/*
 * Null-tolerant emptiness checks for collections and maps treat null as empty, and the many alias
 * names all delegate to isCollectionEmpty or isMapEmpty. The class also compares lists, swaps
 * elements and partitions a list into fixed-size chunks.
 */
package com.belrebex.minisinglesdk.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    public static boolean isCollectionEmpty(Collection collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isMapEmpty(Map map) {
        if (map == null || map.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isCollectionNotEmpty(Collection collection) {
        return !isCollectionEmpty(collection);
    }

    public static boolean isMapNotEmpty(Map map) {
        return !isMapEmpty(map);
    }

    public static boolean isEmpty(Collection collection) { return isCollectionEmpty(collection); }

    public static boolean isNotEmpty(Collection collection) { return isCollectionNotEmpty(collection); }

    public static boolean isNotEmpty(Map map) { return isMapNotEmpty(map); }

    public static boolean isEmptyMap(Map map) { return isMapEmpty(map); }

    public static boolean isEmpty(Map map) { return isMapEmpty(map); }

    public static boolean isNotEmptyMap(Map map) { return isMapNotEmpty(map); }

    /** Whether both lists hold equal elements in the same order; two null lists are equal. */
    public static boolean isEqual(List a, List b) {
        if (a == b) {
            return true;
        }
        return a != null && a.equals(b);
    }

    /** Exchanges the elements at the two positions. */
    public static void swap(List list, int from, int to) {
        java.util.Collections.swap(list, from, to);
    }
    /**
     * @param list 原集合
     * @param part 每个结果集元素个数
     * @return 拆分结果集合
     */
    public static <T> List<List<T>> partition(List<T> list, int part) {
        // A null list or a part of 0 gives null instead of an empty result, and the zero check
        // also keeps the divisions below from dividing by zero.
        if (list == null) {
            return null;
        }
        if (part == 0) {
            return null;
        }
        List<List<T>> result = new ArrayList<List<T>>();
        // For size 7 and part 3, quotient 2 and remainder 1 give the chunks [0,3) and [3,6), then
        // a final [6,7).
        int num = list.size() % part;//余数
        System.out.println("余数:" + num);
        int count = list.size() / part;//商
        System.out.println("商:" + count);
        for (int i = 0; i < count; i++) {
            // Each chunk is a subList view of the input, not a copy, so changing the input's size
            // afterwards leaves the chunks undefined.
            result.add(list.subList(i * part, (i + 1) * part));
        }
        if (num > 0) {
            result.add(list.subList(list.size() - num, list.size()));
        }
        return result;
    }
}
