package com.zc.webview.rm.http.cache;

import java.io.File;

/**
 * 磁盘缓存策略: decides which files under the cache root are deleted.
 */
public interface DiskCachePolicy {
	/**
	 * @return true where the file is to be deleted
	 */
	public boolean eject(File file);
}
