/*
 * A process-wide wrapper around Universal Image Loader's own singleton; the library must be
 * initialised through init before displayImage is used.
 */
package com.zc.webview.rm.imgloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads list images through Universal Image Loader. Only the first init takes effect; later ones
 * are ignored.
 */
public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	private final com.nostra13.universalimageloader.core.ImageLoader loader =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void init(ImageLoaderConfiguration configuration) {
		loader.init(configuration.configuration);
	}

	/**
	 * context is not used; the library loads the image and sets it on the view.
	 */
	public void displayImage(Context context, String uri, ImageView imageView) {
		loader.displayImage(uri, imageView);
	}
}
