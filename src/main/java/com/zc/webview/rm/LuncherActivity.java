/*
 * Splash screen that fetches the category list as JSON, stores it in CategoryManager, and then
 * opens TJHomeActivity. A successful response has its dataList array parsed with Gson and passed
 * to CategoryManager, and the switch is scheduled two seconds later on a timer thread. Separately,
 * a five-second fallback timer opens the home screen and retries the fetch if CategoryManager
 * still has no list by then. createShortcut calls ShortCutUtils to delete and add a shortcut only
 * on the first launch, tracked in a private preference file.
 */
package com.zc.webview.rm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zc.webview.rm.bean.CategoryBean;
import com.zc.webview.rm.bean.CategoryManager;
import com.zc.webview.rm.http.net.HttpConnectionListener;
import com.zc.webview.rm.http.net.HttpHandler;
import com.zc.webview.rm.utils.ShortCutUtils;
import com.zc.webview.rm.utils.Utils;
import com.zc.webview.tj.R;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuncherActivity extends BaseActivity {
	
	private final String TAG = "LuncherActivity";
	
	private Context context;
	
	/**
	 * Fallback delay in milliseconds for the timer set up in onCreate.
	 */
	private long delay = 5000l;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.luncher_layout);
        
        context = this;
        
        // Runs once on the Timer's background thread, not on the UI thread.
        TimerTask timerTask = new TimerTask() {
            public void run() {
            	// 如果获取数据为空或者超时
            	if (null == CategoryManager.getInstance().getCategoryList()) {
            		startOtherAcitivity();
            		// The fetch is retried after finish; if it succeeds, its listener still fills
            		// CategoryManager, and the isFinishing check there prevents a second launch of
            		// the home screen.
            		getData();
            	}
                
            }
        };
        Timer timer = new Timer();
        timer.schedule(timerTask, delay);
        
        
        // 开始获取分类数据
        getData();
        
        // 创建桌面快捷方式
        createShortcut();
        
    }
    
    private void startOtherAcitivity() {
        Intent intent = new Intent(context, TJHomeActivity.class);
        startActivity(intent);
        
        finish();
    }
    
    private void getData() {
    	String url = "http://m.playappgame.com/HelloWorld/json/category.html";
    	
    	// The response arrives in connectionListener.downloadEnd.
    	Utils.sendGetRequest(this, url, null, connectionListener, false);
    	
    }
    
    HttpConnectionListener connectionListener = new HttpConnectionListener() {
        @Override
        public void downloadEnd(HttpHandler http, Object data) {
            // A null result is ignored here, leaving the five-second fallback in onCreate to open
            // the home screen.
            if (null != data) {

                try {
                    JSONObject jsonObj = new JSONObject(data.toString());
                    
                    // A response without dataList leaves CategoryManager unset, so the fallback
                    // timer decides what happens.
                    if (jsonObj.has("dataList")) {
                        JSONArray obj = jsonObj.getJSONArray("dataList");    
                        
                        // 解析数据
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<CategoryBean>
                        // type, so Gson builds CategoryBean elements rather than maps.
                        Type type = new TypeToken<List<CategoryBean>>(){}.getType();
                        List<CategoryBean> list = gson.fromJson(obj.toString(), type);
                        
                        CategoryManager.getInstance().init(list);
                        
                        // Once the list is set, the fallback's null check no longer acts; if data
                        // arrives at 4 s, the switch happens at about 6 s through this path alone.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TimerTask timerTask = new TimerTask() {
                                    public void run() {
                                        // The 5 s fallback may already have opened the home screen.
                                        if (!isFinishing()) {
                                            startOtherAcitivity();
                                        }
                                    }
                                };
                                Timer timer = new Timer();
                                // Two-second pause after the data is stored before leaving the
                                // splash.
                                timer.schedule(timerTask, 2000l);
                            }
                        });
                        
                        
                    }
                    
                    
                    
                } catch (Exception e) {
                    // Parse failures are only printed; navigation then falls to the fallback
                    // timer.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 创建桌面快捷方式
     */
    private void createShortcut() {
        //尝试创建快捷方式
        SharedPreferences setting = getSharedPreferences("silent.preferences", Context.MODE_PRIVATE);
        // Defaults to true, so the shortcut work runs on the first launch only; the flag is then
        // saved as false.
        boolean firstStart = setting.getBoolean("FIRST_START", true);
        if (firstStart) {
        	ShortCutUtils.delShortcut(this);
            ShortCutUtils.addShortcut(this);
            SharedPreferences.Editor editor = setting.edit();
            editor.putBoolean("FIRST_START", false);
            // commit writes synchronously and returns only after the flag is saved.
            editor.commit();
        }
    }
}
