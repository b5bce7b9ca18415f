/*
 * Keeps items both in insertion order and keyed by an ID, so callers can iterate all or fetch one.
 */
package com.pelmeto.liao.module.home.entity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DelegateList<T> {

    private List<T> list = new LinkedList<>();
    private Map<Object, T> map = new HashMap<>();

    /**
     * A duplicate ID adds a second list entry, but the map keeps only the latest model; returns
     * this for chaining.
     */
    public DelegateList addBean(Object modelID, T model) {
        list.add(model);
        map.put(modelID, model);
        return this;
    }

    public List<T> getList() {
        return list;
    }

    public T getBean(Object modelID) {
        return map.get(modelID);
    }
}
