/*
 * Wraps ConnectivityManager in one process-wide instance. It forwards connectivity-change
 * broadcasts to a single ConnectionListener and switches the mobile "wap" network feature on and
 * off. startUsingNetworkFeature registers the receiver on its first call, then stops any active
 * feature before starting it again, and destroy unregisters the receiver and stops the feature.
 * The isReceiverRun and isStartFeature flags stop registration and the feature from being started
 * or stopped twice.
 */
package com.zc.webview.rm.http.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * httpTransfer连接广播监听
 */
public class ConnectedReceiver {

	private Context mContext;
	private ConnectivityManager mConnMgr;
	private static ConnectedReceiver mConnectedReceiver;
	private ConnectionListener mConnectionListener;

	private IntentFilter mNetworkStateChangedFilter;
	private BroadcastReceiver mNetworkStateIntentReceiver;
	private boolean isStartFeature = false;
	private boolean isReceiverRun = false;

	/**
	 * 连接广播监听单例
	 * 
	 * @param context
	 */
	private ConnectedReceiver(Context context) {
		mContext = context;
		mConnMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Later calls ignore their context; the instance keeps the first one, and that context
	 * receives the registration.
	 */
	public static ConnectedReceiver getInstance(Context context) {
		if (mConnectedReceiver == null) {
			mConnectedReceiver = new ConnectedReceiver(context);
		}
		return mConnectedReceiver;
	}

	/**
	 * 设置connection的监听
	 * 
	 * @param connectionListener
	 */
	public void setConnectionListener(ConnectionListener connectionListener) {
		mConnectionListener = null;
		mConnectionListener = connectionListener;
	}

	/**
	 * return startUsingNetworkFeature true is start ,other is is stop.
	 * 
	 * @return true or false
	 */
	public boolean isStartFeature() {
		return isStartFeature;
	}

	/**
	 * return ConnectivityManager
	 * 
	 * @return
	 */
	public ConnectivityManager getConnectivityManager() {
		return mConnMgr;
	}

	/**
	 * 设置连接
	 */
	public void startUsingNetworkFeature() {
		// The receiver is registered once, on the first start after creation or destroy, even
		// across repeated start calls.
		if (!isReceiverRun) {
			isReceiverRun = true;
			registerReceiver();
		}
		// Stopping first means a repeated start releases the earlier request before it makes a new
		// one.
		stopUsingNetworkFeature();
		isStartFeature = true;
		mConnMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
				"wap");
	}

	/**
	 * 关闭联网
	 */
	public void stopUsingNetworkFeature() {
		if (isStartFeature) {
			isStartFeature = false;
			mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
					"wap");
		}
	}

	/**
	 * 注册广播监听
	 */
	private void registerReceiver() {
		if (mContext != null) {
			mNetworkStateChangedFilter = new IntentFilter();
			mNetworkStateChangedFilter
					.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mNetworkStateIntentReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The listener is read on each broadcast, so setConnectionListener takes
					// effect without registering again; with no listener set, broadcasts are
					// dropped.
					if (mConnectionListener != null) {
						mConnectionListener.onReceive(context, intent);
					}
				}
			};
			mContext.registerReceiver(mNetworkStateIntentReceiver,
					mNetworkStateChangedFilter);
		}
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		if (isReceiverRun) {
			isReceiverRun = false;
			try {
				if (mContext != null) {
					mContext.unregisterReceiver(mNetworkStateIntentReceiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		stopUsingNetworkFeature();
	}
}
