/*
 * Holds one listed item's id, photo resource, name, date, photo path, size, file path and
 * directory flag. The constructor sets all of them, and since there are no setters they stay as
 * given.
 */
package com.belviza.mediaTransfer.model;

public class ItemEntity {

    public boolean isDirectory() {
        return isDirectory;
    }

    public String getFilePath() {
        return filePath;
    }

    private String id;
    private int photo;
    private String name;
    private long date;
    private String photoPath;
    private long size;
    private String filePath;
    private boolean isDirectory;

    /**
     * Takes every field in one call. Several parameters share a type (String and long), so callers
     * must pass them in exactly this order, with filePath and isDirectory last.
     */
    public ItemEntity(String id, int photo, String name, long date, String photoPath, long size, String filePath,
            boolean isDirectory) {
        this.id = id;
        this.photo = photo;
        this.name = name;
        this.date = date;
        this.photoPath = photoPath;
        this.size = size;
        this.filePath = filePath;
        this.isDirectory = isDirectory;
    }

    public String getId() {
        return id;
    }

    public int getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public long getDate() {
        return date;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public long getSize() {
        return size;
    }
}
