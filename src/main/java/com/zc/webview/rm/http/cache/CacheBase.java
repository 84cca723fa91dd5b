/*
 * Pairs an in-memory LRU map with a folder of files: construction and setCacheRoot sweep the
 * folder through the policy, get and put touch only memory, and removeAll clears both.
 */
package com.zc.webview.rm.http.cache;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A memory cache holding at most maxMemCacheSize entries, the least recently used going first,
 * beside a folder of cache files that the DiskCachePolicy trims.
 */
public abstract class CacheBase<K, V> {

	private File cacheRoot;

	private final DiskCachePolicy policy;

	private final Map<K, V> memCache;

	protected CacheBase(File cacheRoot, DiskCachePolicy policy, final int maxMemCacheSize) {
		this.policy = policy;
		// Access order true makes every get move the entry to the end, so removeEldestEntry,
		// checked after each put, drops the least recently used; with a limit of 2, put a, put b,
		// get a, put c drops b.
		memCache = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxMemCacheSize;
			}
		};
		// Runs last, since the sweep reads policy.
		setCacheRoot(cacheRoot);
	}

	public synchronized V get(K key) {
		return memCache.get(key);
	}

	public synchronized void put(K key, V value) {
		memCache.put(key, value);
	}

	/**
	 * @return 1 where the key is in memory, 3 where it is not
	 */
	public synchronized int getStatus(K key) {
		return memCache.containsKey(key) ? 1 : 3;
	}

	public File getCacheRoot() {
		return cacheRoot;
	}

	/**
	 * Also deletes the files under the new root that the policy ejects.
	 */
	public void setCacheRoot(File cacheRoot) {
		this.cacheRoot = cacheRoot;
		for (File file : cacheFiles()) {
			if (policy.eject(file)) {
				file.delete();
			}
		}
	}

	/**
	 * Empties the memory and deletes the cache files.
	 */
	public synchronized void removeAll() {
		memCache.clear();
		for (File file : cacheFiles()) {
			file.delete();
		}
	}

	/**
	 * The files directly under the root; folders there are left alone.
	 */
	private File[] cacheFiles() {
		// listFiles gives null for a missing root, a non-folder or an IO error; the empty array
		// keeps the callers' loops from failing.
		File[] files = cacheRoot == null ? null : cacheRoot.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isFile();
			}
		});
		if (files == null) {
			return new File[0];
		}
		return files;
	}
}
