package com.common.util;

import java.io.Serializable;
import java.util.Map;

/**
 * A map handed to another screen through an intent's extras.
 */
public class SerializableMap<K, V> implements Serializable {
    private final Map<K, V> map;

    public SerializableMap(Map<K, V> map) {
        this.map = map;
    }

    public Map<K, V> getMap() {
        return map;
    }
}
