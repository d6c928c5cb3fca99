/*
 * Pairs a path with an int position; both fields stay publicly writable.
 */
package com.belviza.mediaTransfer.model;

public class PathScrollPositionItem {
    public String path;

    public int pos;

    public PathScrollPositionItem(String path, int pos) {
        this.path = path;
        this.pos = pos;
    }
}
