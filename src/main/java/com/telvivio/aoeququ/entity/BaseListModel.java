/*
 * Abstract base for list data. items and origItems start as the same list reference, subclasses
 * supply the text for each position, and hasMore defaults to false.
 */
package com.telvivio.aoeququ.entity;

import java.util.List;

/**
 * 基础列表类
 */
public abstract class BaseListModel {
    public List<Object> items;
    protected List<Object> origItems;
    protected boolean loaded = false;

    public BaseListModel(List<Object> target) {
        items = target;
        origItems = target;
    }

    abstract public String getItemText(int position);

    public boolean hasMore() {
        return false;
    }

    public final boolean isLoaded() {
        return loaded;
    }
}
