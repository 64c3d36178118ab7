/*
 * Holds one image's URI string, folder, name, list position and checked state, and implements
 * Serializable.
 */
package com.telvivio.aoeququ.photoselector.model;

import android.net.Uri;

import java.io.Serializable;

public final class Photo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until setUri is called, unlike folder and name, which start as empty strings.
     */
    private String uri;
    private String folder = "";
    private String name = "";
    private int position;
    private boolean checked;

    public Photo() {
    }

    public Photo(String name) {
        this.name = name;
    }

    /**
     * Copies position, uri, folder and name but not checked, so the copy starts unchecked whatever
     * the source's state.
     */
    public Photo(final Photo another) {
        this.position = another.position;
        this.uri = another.uri;
        this.folder = another.folder;
        this.name = another.name;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the URI's string form; a null uri throws NullPointerException.
     */
    public final void setUri(Uri uri) {
        this.uri = uri.toString();
    }

    public final String getUri() {
        return uri;
    }

    public final void setFolder(String folder) {
        this.folder = folder;
    }

    public final String getFolder() {
        return folder;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }
}
