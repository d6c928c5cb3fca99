/*
 * Inverts a group of extension filters: the inherited accept() calls this contains(), so a file
 * passes only when none of the given filters knows its extension.
 */
package com.belviza.mediaTransfer.util;

import java.util.Arrays;
import java.util.HashSet;

public class FilenameOtherExtFilter extends FilenameExtFilter {

	private HashSet<FilenameExtFilter> mExts;

	public FilenameOtherExtFilter(FilenameExtFilter[] filters) {
		super(null);

		mExts = new HashSet<FilenameExtFilter>();
		mExts.addAll(Arrays.asList(filters));
	}

	@Override
	public boolean contains(String ext) {
		for (FilenameExtFilter f : mExts)
			if (f.contains(ext))
				return false;
		return true;
	}

}
