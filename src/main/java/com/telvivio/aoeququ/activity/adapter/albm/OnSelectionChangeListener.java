package com.telvivio.aoeququ.activity.adapter.albm;

/**
 * Told by AlbumAdapter after each tap that picks or drops a picture, with the count now picked.
 */
public interface OnSelectionChangeListener {
    void onListen(int selectCount);
}
