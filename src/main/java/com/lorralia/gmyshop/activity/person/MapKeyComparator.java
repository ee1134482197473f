/*
 * Sorts String keys in natural order through String.compareTo; a null first key throws
 * NullPointerException.
 */
package com.lorralia.gmyshop.activity.person;

import java.util.Comparator;

/**
 * Orders map keys alphabetically.
 */
class MapKeyComparator implements Comparator<String> {

    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
