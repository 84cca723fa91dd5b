/*
 * Two-level cache of serializable objects keyed by string. CacheBase holds up to 30 entries in
 * memory, and each key also maps to a file under a cache root, named by the key's MD5 hex.
 * loadData checks memory first, then deserializes the file and puts a hit back into memory, while
 * saveData writes to both. One static instance is shared, and calling getInstance with a new root
 * repoints that instance rather than rebuilding it. Disk errors are swallowed, so callers only
 * ever see null on a miss.
 */
package com.zc.webview.rm.http.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

public class HttpDataCache extends CacheBase<String, Object>{
	private static final String TAG = HttpDataCache.class.getSimpleName();
	
	private static int MAX_CACHE_SIZE  = 30;
	
	/**
	 * The eviction policy compares file age against this value.
	 */
	private final static int ONE_DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
	
	/**
	 * Reports files last modified more than a day ago as ejectable; when the policy is applied is
	 * up to CacheBase.
	 */
	private static DiskCachePolicy policy = new DiskCachePolicy(){
		public boolean eject(File file) {
			long interval = System.currentTimeMillis() - file.lastModified();
			return interval > ONE_DAY_IN_MILLIS;
		}
	};
	
	private static HttpDataCache instance;
	
	private HttpDataCache(File cacheRoot, DiskCachePolicy policy, int maxMemCacheSize){
		super(cacheRoot, policy, maxMemCacheSize);
	}
	
	public static HttpDataCache getInstance(File cacheRoot){
		if(instance!=null){
			instance.setCacheRoot(cacheRoot);
		}
		else{
			instance = new HttpDataCache(cacheRoot, policy, MAX_CACHE_SIZE);
		}
		return instance;
	}
	
	public static void destory(){
		if(instance!=null){
			instance.removeAll();
			instance = null;
		}
	}
	
	protected static synchronized String md5(String string) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(string.getBytes());
        byte[] digest = md.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Bytes are appended without zero padding, so 0x0a becomes "a" rather than "0a" and
            // names can be shorter than 32 characters; changing this would rename every existing
            // cache file.
            hexString.append(Integer.toHexString(0xFF & digest[i]));
        }
        
        return hexString.toString();
    }
	
	public static File buildCachedPath(File cacheRoot, String url) throws Exception{
		return new File(cacheRoot, md5(url));
	}
	
	@Override
	public int getStatus(String key){
		int result = super.getStatus(key);
		// 内存中没有时，检查磁盘缓存文件
		if(result == 3 && getCacheRoot()!=null){
			try {
				File cache = buildCachedPath(key);
				if(cache.exists()){
					result = 2;
				}
			} catch (Throwable e) {
			}
		}
		return result;
	}
	
	public File buildCachedPath(String url) throws Exception{
		return getCacheRoot() == null ? null : buildCachedPath(getCacheRoot(), url);
	}
	
	public Object loadData(String key){
		Object result = get(key);
		
		//检索缓存是否存在
		if(result == null && getCacheRoot() != null){
			try {
				File cache = buildCachedPath(key);
				
				if(cache.exists()){	
					//加载缓存数据
					result = loadDataFromFile(cache);
					// Only a non-null deserialized result goes into memory, so an unreadable file
					// keeps returning null.
					if(result!=null){
						put(key, result);
					}
				}
			} catch (Throwable e) {
			}
		}
		return result;
	}
	
	public void saveData(String key, Object data){
		if(data!=null){
			// Null data is ignored completely, and the memory entry stays even if the file write
			// fails.
			put(key, data);
			
			if(getCacheRoot() != null){
				try{
					File cache = buildCachedPath(key);
			
					//进行缓存
					saveDataToFile(data, cache);
				}catch (Throwable e) {
				}
			}
		}
	}
	
	private void saveDataToFile(Object data, File cache){
		if(getCacheRoot() != null && data!=null){
			ObjectOutputStream out = null;
			try {
				out = new ObjectOutputStream(new FileOutputStream(cache));
		        out.writeObject(data);
			} catch (Exception e) {

			}finally {
				if(out != null) try {out.close();} catch (Exception e) {}
			}
		}
	}
	
	private Object loadDataFromFile(File cache){
		Object result = null;
		ObjectInputStream in = null;
		try {
	        in = new ObjectInputStream(new FileInputStream(cache));
	        result = in.readObject();
		} catch (Exception e) {

		} finally {
			if(in != null) try {in.close();} catch (Exception e) {}
		}
		return result;
	}
}
