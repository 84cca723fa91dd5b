/*
 * Wraps Universal Image Loader's configuration behind a builder that takes this package's
 * DisplayImageOptions; ImageLoader.init unwraps it.
 */
package com.zc.webview.rm.imgloader;

import android.content.Context;

/**
 * The image loader's settings, handed on to Universal Image Loader.
 */
public class ImageLoaderConfiguration {

	final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

	/**
	 * Reachable only through Builder.build.
	 */
	private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class Builder {

		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

		public Builder(Context context) {
			builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		/**
		 * Unwraps the options so images shown without options of their own use these.
		 */
		public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
			builder.defaultDisplayImageOptions(options.options);
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(builder.build());
		}
	}
}
