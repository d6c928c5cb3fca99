package com.belviza.mediaTransfer.model;

/**
 * One row of the category list: its name and icon.
 */
public class DataModel {

    private String name;
    private int icon;

    public DataModel(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
