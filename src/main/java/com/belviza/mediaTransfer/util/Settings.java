/*
 * Exposes the file screens' hidden-file setting through one shared object; its getter and setter
 * read and write a boolean in Prefs that defaults to false.
 */
package com.belviza.mediaTransfer.util;

/**
 * Settings of the file screens, kept in Prefs.
 */
public class Settings {

    private static final String KEY_SHOW_DOT_AND_HIDDEN_FILES = "SHOW_DOT_AND_HIDDEN_FILES";
    private static Settings sInstance = new Settings();

    public static Settings instance() {
        return sInstance;
    }

    public boolean getShowDotAndHiddenFiles() {
        return Prefs.getBoolean(KEY_SHOW_DOT_AND_HIDDEN_FILES, false);
    }

    public void setShowDotAndHiddenFiles(boolean show) {
        Prefs.putBoolean(KEY_SHOW_DOT_AND_HIDDEN_FILES, show);
    }
}
