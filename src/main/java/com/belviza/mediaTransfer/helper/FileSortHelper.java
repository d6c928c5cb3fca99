/*
 * Builds a comparator for file lists that puts folders before files, then orders by the chosen
 * sort method and breaks ties with a case-insensitive name compare. The comparator reads the
 * method field on each compare, so setSortMethog also changes how an already built comparator
 * orders.
 */
package com.belviza.mediaTransfer.helper;

import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.util.Util;

import java.util.Comparator;

/**
 * Orders file lists by name, size, date or type, folders first.
 */
public class FileSortHelper {

    public enum SortMethod {
        name, size, date, type
    }

    private SortMethod mSort = SortMethod.name;

    public SortMethod getSortMethod() {
        return mSort;
    }

    public void setSortMethog(SortMethod method) {
        mSort = method;
    }

    public Comparator<FileInfo> getComparator() {
        return new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo a, FileInfo b) {
                // Folders come first whatever the method: a folder against a file gives -1.
                if (a.IsDir != b.IsDir) {
                    return a.IsDir ? -1 : 1;
                }
                int result = 0;
                switch (mSort) {
                    case size:
                        // b is compared with a, so size and date run largest or newest first; for
                        // example, sizes 10 and 200 put the 200 file first.
                        result = Long.compare(b.fileSize, a.fileSize);
                        break;
                    case date:
                        result = Long.compare(b.ModifiedDate, a.ModifiedDate);
                        break;
                    case type:
                        result = Util.getExtFromFilename(a.fileName).compareToIgnoreCase(Util.getExtFromFilename(b.fileName));
                        break;
                    default:
                        break;
                }
                // Name decides the name method and every tie; "a.txt" against "B.txt" gives
                // "a.txt" first.
                return result != 0 ? result : a.fileName.compareToIgnoreCase(b.fileName);
            }
        };
    }
}
