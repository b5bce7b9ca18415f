/*
 * HashMap is Serializable, so wrapping it lets a map travel as an Intent extra; its values must be
 * Serializable too, or writing the extra fails.
 */
package com.pelmeto.liao.module.trend.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries extra request parameters through an Intent.
 */
public class SerializableMap implements Serializable {
    private HashMap<String, Object> map;

    /**
     * Returns the stored map itself, so changes through it change this object; null until setMap
     * runs.
     */
    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Keeps a copy of the entries.
     */
    public void setMap(Map<String, ?> map) {
        // A null argument makes the HashMap constructor throw NullPointerException.
        this.map = new HashMap<String, Object>(map);
    }
}
