/*
 * Shows a set of shortcut buttons for daily tasks and opens the matching screen for each one with
 * a right-slide animation. Three buttons open the same CarListActivity and differ only by the
 * listType extra. The other two open the oil-registration screen and OtherActivity. The view is
 * inflated once and reused.
 */
package com.draradex.android.elvms.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.activity.CarListActivity;
import com.draradex.android.elvms.driver.activity.OilRegisterActivity;
import com.draradex.android.elvms.driver.activity.OtherActivity;
import com.draradex.android.elvms.driver.base.BaseFragment;
import com.draradex.android.elvms.driver.util.ViewID;

public class DailyFragment extends BaseFragment {

	@ViewID(id = R.id.ib_shutbus)
	private ImageButton ib_shutbus;

	@ViewID(id = R.id.id_oilregistration)
	private ImageButton id_oilregistration;

	@ViewID(id = R.id.imb_charteredbus)
	private ImageButton imb_charteredbus;

	@ViewID(id = R.id.imb_companybus)
	private ImageButton imb_companybus;

	@ViewID(id = R.id.imb_other)
	private ImageButton imb_other;

	private View rootView = null;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is inflated only on the first call and is detached from its old parent before
		// reuse, because a view can belong to only one parent at a time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_daily, container,
					false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Nothing is loaded here; the buttons need no data.
	 */
	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		ib_shutbus.setOnClickListener(this);
		id_oilregistration.setOnClickListener(this);
		imb_charteredbus.setOnClickListener(this);
		imb_other.setOnClickListener(this);
		imb_companybus.setOnClickListener(this);
	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.ib_shutbus:
			//班车
			startActivity(new Intent(mContext, CarListActivity.class).putExtra("listType",0));
			startSlideRightInAnim();
			break;
		case R.id.imb_charteredbus:
			//包车
			startActivity(new Intent(mContext, CarListActivity.class).putExtra("listType",3));
			startSlideRightInAnim();
			break;
		case R.id.imb_companybus:
			//通勤车
			startActivity(new Intent(mContext, CarListActivity.class).putExtra("listType",4));
			startSlideRightInAnim();
			break;
		case R.id.id_oilregistration:
			//油补登记
			startActivity(new Intent(mContext, OilRegisterActivity.class));
			startSlideRightInAnim();
			break;
		case R.id.imb_other:
			//其他
			startActivity(new Intent(mContext, OtherActivity.class));
			startSlideRightInAnim();
			break;
		}
	}
}
