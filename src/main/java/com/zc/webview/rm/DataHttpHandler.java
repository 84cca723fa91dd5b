/*
 * Thin subclass of HttpHandler whose constructors each forward their arguments to the matching
 * superclass constructor and put the fixed TASK_TAG first, so every handler built here carries the
 * same tag. Only the writeCache-only form adds a value of its own, passing false as the
 * superclass's useCache argument; the others pass the caller's flags through unchanged.
 */
package com.zc.webview.rm;

import android.content.Context;

import com.zc.webview.rm.http.net.HttpHandler;

public class DataHttpHandler extends HttpHandler {
    private static final String TASK_TAG = "GaoPengTask";
    
    public DataHttpHandler(Context context) {
        super(TASK_TAG, context);
    }
    
    public DataHttpHandler(Context context, int requestType, int requestMethod) {
        super(TASK_TAG, context, requestType, requestMethod);
    }
    
    public DataHttpHandler(Context context, int requestType, int requestMethod, boolean writeCache) {
        // The trailing false fills the superclass's useCache parameter, so callers of this
        // overload cannot turn it on.
        super(TASK_TAG, context, requestType, requestMethod, writeCache, false);
    }
    
    public DataHttpHandler(Context context, int requestType, int requestMethod, boolean writeCache, boolean useCache) {
        super(TASK_TAG, context, requestType, requestMethod, writeCache, useCache);
    }
    
    public DataHttpHandler(Context context, int requestType, int requestMethod, boolean writeCache, boolean useCache,
    		short cacheStyle) {
        super(TASK_TAG, context, requestType, requestMethod, writeCache, useCache, cacheStyle);
    }
    
    public DataHttpHandler(Context context, int requestType, int requestMethod, boolean writeCache, boolean useCache,
    		boolean useGzip) {
        super(TASK_TAG, context, requestType, requestMethod, writeCache, useCache, useGzip);
    }
    
    public DataHttpHandler(Context context, int requestType, int requestMethod, boolean writeCache, boolean useCache,
    		short cacheStyle, boolean useGzip) {
        super(TASK_TAG, context, requestType, requestMethod, writeCache, useCache, cacheStyle, useGzip);
    }
}
