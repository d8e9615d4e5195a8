/*
 * DisplayImage records which URL a view should show and answers from the shared LRU cache at once
 * when it can. Otherwise it shows the placeholder and queues a job on a five-thread pool. The job
 * reads the disk file or downloads it through getBitmap, caches the bitmap, and posts it to the
 * main thread. It checks before and after the work that the view still wants that URL.
 */
package com.evneza.LazyImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.evneza.FF_pack.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the web in list rows: from memory, else from the file cache, else downloaded
 * in the background. The placeholder stays while an image loads or when it cannot be had.
 */
public class ImageLoader {

	// Shared by all loaders: an eighth of the heap, counted in KB.
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		// Counted in KB like the capacity: a 64 MB heap gives 8192 KB, about four 1024x512 ARGB
		// bitmaps of 2048 KB each.
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount() / 1024;
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(5);
	private static final int placeholder = R.drawable.img_movs_w;

	// The URL each view was last asked to show, so a recycled row never gets an older image.
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FileCache fileCache;

	/**
	 * Every caller passes false; the flag changes nothing.
	 */
	public ImageLoader(Context context, boolean unused) {
		fileCache = new FileCache(context);
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache lookup, so any job still running for an older URL on this view
		// sees the mismatch and drops its result.
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(placeholder);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				// Skips the work when the row was rebound before the job started.
				if (!url.equals(imageViews.get(imageView)))
					return;
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the main thread, since the view may have been rebound
						// during the download.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		File f = fileCache.getFile(url);
		// decodeFile returns null for a missing or unreadable file, which sends control on to the
		// download.
		Bitmap b = BitmapFactory.decodeFile(f.getPath());
		if (b != null)
			return b;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			// The body goes to the cache file and is decoded from there, so the next call finds it
			// on disk.
			OutputStream os = new FileOutputStream(f);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			conn.disconnect();
			return BitmapFactory.decodeFile(f.getPath());
		} catch (Throwable ex) {
			// No connection, a missing image or too little memory: the placeholder stays.
			f.delete();
			return null;
		}
	}
}
