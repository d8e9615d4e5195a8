/*
 * Maps each image URL to a file in an "images" folder under the app cache, created on
 * construction. Files outlive the process until the system clears the cache.
 */
package com.evneza.LazyImageLoader;

import android.content.Context;

import java.io.File;

/**
 * Downloaded images kept in the app's cache folder, one file per image URL.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * The file for this URL, named by the URL's hash; it may not exist yet.
	 */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
