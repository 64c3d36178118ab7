/*
 * Holds one album's name, path, photo count and selection flag; the counting constructor starts at
 * one and increaseCount adds to it.
 */
package com.telvivio.aoeququ.photoselector.model;

public final class Album {
    private String name;
    private int count;
    private String path;
    private boolean selected;

    /**
     * Leaves name and path null and count at 0.
     */
    public Album() {
    }

    /**
     * Starts count at 1, so after two increaseCount calls getCount returns 3.
     */
    public Album(String name, String path) {
        this.name = name;
        this.count = 1;
        this.path = path;
    }

    // the byte parameter only tells this overload apart: an empty, pre-selected album
    public Album(String name, String path, byte none) {
        this.name = name;
        this.count = 0;
        this.path = path;
        this.selected = true;
    }

    public final void increaseCount() {
        count++;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getPath() {
        return this.path;
    }
}
