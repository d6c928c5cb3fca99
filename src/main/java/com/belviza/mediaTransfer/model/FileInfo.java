/*
 * Mutable record of one listed file or folder; row setup code reads it, and click handlers flip
 * Selected in place.
 */
package com.belviza.mediaTransfer.model;

public class FileInfo {
    public boolean IsDir;
    public int Count;
    public long fileSize;
    public long ModifiedDate;
    public String fileName;
    public String filePath;
    public boolean Selected;
    public int position;

    public long dbId;
    public String iconPath;
    public boolean canRead;
    public boolean canWrite;
    public boolean isHidden;
}
