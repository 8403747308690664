/*
 * Holds the application, context and data list shared by the list adapters; count and item come
 * from that list and subclasses supply getView.
 */
package com.draradex.android.elvms.driver.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：数量、条目和id取自数据列表，子类实现getView
 */
public abstract class BaseObjectAdapter extends BaseAdapter {

	protected BaseApplication mApplication;
	protected Context mContext;
	protected List<? extends Object> mDatas;

	public BaseObjectAdapter(BaseApplication application, Context mContext, List<? extends Object> mDatas) {
		this.mApplication = application;
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow an item when the list changes.
		return position;
	}
}
