/*
 * Holds one Volley request queue and one image loader for the whole app, built lazily on the first
 * getInstance call from the application context. Requests carry a caller-chosen tag, so
 * cancelAllRequest can drop every request that shares it. Images go through the same queue, with
 * an in-memory LRU cache sized from the device's memory class.
 */
package com.draradex.android.elvms.driver.network;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draradex.android.elvms.driver.base.BaseApplication;
import com.draradex.android.elvms.driver.util.LruImageCache;

/**
 * 提供与服务器交互的接口类
 */
public class ApiClient {
	private final BaseApplication mApplication;
	private final ImageLoader mImageLoader;
	private final RequestQueue mRequestQueue;
	private static ApiClient mInstance;

	private ApiClient()
	{
		mApplication = BaseApplication.getInstance();
		mRequestQueue = Volley.newRequestQueue(mApplication);
		ActivityManager am = (ActivityManager) mApplication.getSystemService(
				Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
		// A quarter of the per-app heap limit, in bytes. For example, a memory class of 64 gives
		// 1024*1024*64/4 = 16,777,216 bytes, which is 16 MB.
		int cacheSize = 1024 * 1024 * memClass / 4;
		mImageLoader = new ImageLoader(mRequestQueue, new LruImageCache(cacheSize));
	}

	public static ApiClient getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ApiClient();
		}
		return mInstance;
	}

	/**
	 * 添加请求到队列
	 * @param tag 请求的tag，用于处理请求的接收或者取消请求
	 * @param request 请求
	 */
	public <T> void addRequest(Object tag, Request<T> request)
	{
		request.setTag(tag);
		mRequestQueue.add(request);
	}
	
	/**
	 * 取消指定tag的所有请求
	 * @param tag 请求的tag
	 */
	public void cancelAllRequest(Object tag)
	{
		mRequestQueue.cancelAll(tag);
	}
	
	/**
	 * 加载图片
	 * @param requestUrl 图片地址
	 * @param imageView ImageView
	 * @return ImageContainer
	 */
	public ImageLoader.ImageContainer getImage(String requestUrl, ImageView imageView)
	{
		if (requestUrl!=null){
			requestUrl=requestUrl.trim();
			// A relative path gets the server base prepended. Anything that starts with http,
			// including https, is used as given after trimming.
			if (!requestUrl.startsWith("http")){
				requestUrl= ServerConfig.getInstance().getServerIP()+requestUrl;
			}
			Log.e("图片请求地址", ""+requestUrl);
		}else{
			// A null URL returns null without starting a request or touching the view.
			return null;
		}
		// Passing 0 for both resource ids means no placeholder or error image is set on the view.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,0,0);
		return mImageLoader.get(requestUrl, listener);
	}
}
