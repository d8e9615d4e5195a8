/*
 * Hands out Universal Image Loader display settings through one lazily created shared instance.
 * Each method builds a new DisplayImageOptions on every call. The variants differ only in what is
 * shown while loading, for an empty URI or on failure (nothing, the trans drawable, or
 * fb_default_thumb), in whether memory and disk caching are on, and in the bitmap colour format.
 */
package com.evneza.Utilities;

import android.graphics.Bitmap;

import com.evneza.FF_pack.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayImgOptions {

	/**
	 * Stays null until the first getInstance call creates it; every later call returns that same
	 * object.
	 */
	static DisplayImgOptions mInstance = null;

	public static DisplayImgOptions getInstance() {
		if (mInstance == null) {
			mInstance = new DisplayImgOptions();
		}
		return mInstance;
	}

	/**
	 * Null for all three placeholders means no image is set while loading, for an empty URI or
	 * after a failure. RGB_565 stores 2 bytes per pixel and no alpha, half the memory of
	 * ARGB_8888.
	 */
	public DisplayImageOptions mvListOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(
						null)
				.showImageForEmptyUri(null)
				.showImageOnFail(
						null)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Same as mvListOptions except ARGB_8888, which keeps alpha and full colour at 4 bytes per
	 * pixel.
	 */
	public DisplayImageOptions mvPresOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(
						null)
				.showImageForEmptyUri(null)
				.showImageOnFail(
						null)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

	}

	/**
	 * The trans drawable fills the view in all three states instead of leaving it empty.
	 */
	public DisplayImageOptions dirPresOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.trans)
				.showImageForEmptyUri(R.drawable.trans)
				.showImageOnFail(R.drawable.trans)
				.cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

	}

    /**
     * Both caches are off, so every display loads the image again from its source.
     */
    public DisplayImageOptions getFbOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        R.drawable.fb_default_thumb)
                .showImageForEmptyUri(R.drawable.fb_default_thumb)
                .showImageOnFail(
                        R.drawable.fb_default_thumb)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * Cached in memory only, so images are kept for the life of the process but not written to
     * disk.
     */
    public DisplayImageOptions getTwListOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        R.drawable.trans)
                .showImageForEmptyUri(R.drawable.trans)
                .showImageOnFail(
                        R.drawable.trans)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Builds the same settings as getTwListOptions.
     */
    public DisplayImageOptions getDirListOpt()
    {
        return new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.drawable.trans)
                .showImageForEmptyUri(R.drawable.trans)
                .showImageOnFail(
                        R.drawable.trans)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

}
