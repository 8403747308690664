/*
 * Runs at process start, before any activity: stores itself as a static instance, sets up the
 * image loader with memory and disk caching as its default, and registers the push message and
 * notification click handlers.
 */
package com.draradex.android.elvms.driver.base;

import android.app.Application;

import com.draradex.android.elvms.driver.push.UmengHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

/**
 * 应用入口：初始化图片加载和推送处理
 */
public class BaseApplication extends Application {

	/**
	 * Set only in onCreate, so getInstance returns null before the application has been created.
	 */
	private static BaseApplication mInstance;

	public static BaseApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		initImageLoader();
		initPush();
	}

	/** 图片加载：内存和磁盘缓存 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.build();
		// ImageLoader has to be initialised once before any display call, which is why it is done
		// here in onCreate.
		ImageLoader.getInstance().init(config);
	}

	/** 注册推送消息和通知点击的处理 */
	private void initPush() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Both handlers come from the UmengHandler singleton and are set on the agent for this
		// context.
		mPushAgent.setMessageHandler(UmengHandler.getInstance().getMessageHandler());
		mPushAgent.setNotificationClickHandler(UmengHandler.getInstance().getNotifyClickHandler());
	}
}
