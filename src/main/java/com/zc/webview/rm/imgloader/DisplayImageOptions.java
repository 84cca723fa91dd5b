/*
 * Wraps Universal Image Loader's display options behind a small builder; the wrapped object is
 * package-visible so ImageLoaderConfiguration can pass it on.
 */
package com.zc.webview.rm.imgloader;

/**
 * How a list image shows; the loading itself is Universal Image Loader's.
 */
public class DisplayImageOptions {

	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	/**
	 * Private, so instances come only from Builder.build.
	 */
	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}

	public static class Builder {

		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public Builder cacheInMemory() {
			builder.cacheInMemory(true);
			return this;
		}

		/**
		 * Maps to the library's disk cache flag.
		 */
		public Builder cacheOnDisc() {
			builder.cacheOnDisk(true);
			return this;
		}

		/**
		 * The image shown while loading.
		 */
		public Builder showStubImage(int imageRes) {
			builder.showImageOnLoading(imageRes);
			return this;
		}

		/**
		 * Shown when the image address is empty or null.
		 */
		public Builder showImageForEmptyUri(int imageRes) {
			builder.showImageForEmptyUri(imageRes);
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(builder.build());
		}
	}
}
