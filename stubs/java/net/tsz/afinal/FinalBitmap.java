package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for afinal's FinalBitmap (afinal is served by no registry): downloads an image on a
 * pool of loader threads and shows it in the ImageView. It keeps no cache, so the cache settings
 * are accepted and not used.
 */
public class FinalBitmap {
	private int threadSize = 3;
	private ExecutorService loaders;
	// The url each view was last given (main thread only); the view's own tag is left to the app.
	private final Map<ImageView, String> urls = new WeakHashMap<ImageView, String>();

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void configBitmapLoadThreadSize(int size) {
		threadSize = size;
	}

	public void configDiskCachePath(String path) {
	}

	public void configMemoryCachePercent(float percent) {
	}

	public void configDiskCacheSize(int size) {
	}

	/** Shows the image at url in imageView; width and height are its wanted size. */
	public void display(final ImageView imageView, final String url, final int width, final int height) {
		if (loaders == null) {
			loaders = Executors.newFixedThreadPool(threadSize);
		}
		urls.put(imageView, url);
		final Handler main = new Handler(Looper.getMainLooper());
		loaders.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = FinalHttp.readBytes(new URL(FinalHttp.escape(url)).openStream());
					Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
					final Bitmap bitmap = decoded != null && width > 0 && height > 0
							? Bitmap.createScaledBitmap(decoded, width, height, true) : decoded;
					main.post(new Runnable() {
						@Override
						public void run() {
							// A recycled view may since have been given another url.
							if (bitmap != null && url.equals(urls.get(imageView))) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
