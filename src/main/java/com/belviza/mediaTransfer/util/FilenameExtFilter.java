/*
 * Accepts directories, plus files whose text after the last dot, lowercased, is in the given
 * extension set; subclasses change that decision by overriding contains().
 */
package com.belviza.mediaTransfer.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;

public class FilenameExtFilter implements FilenameFilter {

	private HashSet<String> mExts;

	public FilenameExtFilter(String[] exts) {
		mExts = new HashSet<String>();
		if (exts != null) {
			// Entries are stored unchanged while lookups are lowercased, so only lowercase entries
			// can ever match.
			mExts.addAll(Arrays.asList(exts));
		}
	}

	public boolean contains(String ext) {
		return mExts.contains(ext.toLowerCase());
	}

	@Override
	public boolean accept(File dir, String filename) {
		File temp = new File(dir + File.separator + filename);
		if (temp.isDirectory())
			return true;

		int i = filename.lastIndexOf('.');
		if (i != -1) {
			String ext = filename.subSequence(i + 1, filename.length()).toString().toLowerCase();
			return contains(ext);
		}
		return false;
	}

}
