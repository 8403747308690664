/*
 * Fragment counterpart of BaseActivity: onCreateView gets the layout from initView and binds
 * @ViewID fields against it, then onActivityCreated runs initListener before initData. Clicks on
 * this listener go to processClick. mContext is the host activity captured in onCreate, so the
 * toast, transition and display helpers depend on a host being attached, and onDestroy cancels
 * ApiClient requests tied to the fragment.
 */
package com.draradex.android.elvms.driver.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.network.ApiClient;
import com.draradex.android.elvms.driver.util.ViewID;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements OnClickListener {

	protected BaseApplication mApplication;
	protected Context mContext;
	protected final String TAG = getClass().getSimpleName();
	protected static final int START_PAGE = 1;
	protected int currentPage = START_PAGE;
	protected static final int PAGE_SIZE = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = BaseApplication.getInstance();
		// Captured once here; the transition helpers cast it to Activity.
		mContext = getActivity();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are set before data loading here, the reverse of BaseActivity's order.
		initListener();
		initData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must return the inflated root; binding searches only inside it, so views
		// outside the fragment's layout stay null.
		View view=initView(inflater, container, savedInstanceState);
		initViews(view);
		return view;
	}
	@Override
	public void onClick(View v) {
		processClick(v);
	}
	protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	protected abstract void initData();
	protected abstract void initListener();
	protected abstract void processClick(View v);

	/**
	 * Same reflection binding as BaseActivity.initViews, but each lookup goes through the given
	 * root view, and only fields declared on the concrete subclass are seen.
	 */
	protected void initViews(View view) {
		Field[] fields = this.getClass().getDeclaredFields();
		if (fields == null || fields.length == 0) {
			return;
		}
		ViewID viewID;
		for (Field field : fields) {
			viewID = field.getAnnotation(ViewID.class);
			if (viewID != null) {
				field.setAccessible(true);
				try {
					field.set(this, view.findViewById(viewID.id()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Finishes the whole host activity, not just this fragment, then applies the left-in/right-out
	 * transition.
	 */
	protected void finishWithAnim() {
		getActivity().finish();
		startSlideLeftInAnim();
	}

	/**
	 * Same blank-message filtering as BaseActivity.showView, using the host activity as context.
	 */
	protected void showView(String msg) {
		if (msg != null && !"".equals(msg.trim())) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}
	public void startSlideRightInAnim() {
		((Activity) mContext).overridePendingTransition(R.anim.ac_slide_right_in, R.anim.ac_slide_left_out);
	}

	public void startSlideLeftInAnim() {
		((Activity) mContext).overridePendingTransition(R.anim.ac_slide_left_in, R.anim.ac_slide_right_out);
	}

	protected int getDisplayWidth() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	protected int getDisplayHeight() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passes the fragment itself as the key for cancelling its requests.
		ApiClient.getInstance().cancelAllRequest(this);
	}
	/**
	 * Both buttons report to this fragment's onClick, so processClick must tell back_btn from
	 * right_btn; a null icon leaves that button as laid out, while the title is always shown.
	 */
	protected void setDefaultTitle(View view, String titleValue, Integer leftlayout, Integer rightLayout) {
		if (leftlayout != null) {
			final ImageButton button = (ImageButton) view.findViewById(R.id.back_btn);
			button.setImageResource(leftlayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		
		if (rightLayout != null) {
			final ImageButton button = (ImageButton) view.findViewById(R.id.right_btn);
			button.setImageResource(rightLayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
			
		}
		final TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(titleValue);
		title.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * The right slot is a text view with an optional trailing icon, shown only when rightTextVal
	 * is non-null; bounds are set because setCompoundDrawables draws with them.
	 */
	protected void setDefaultTitle(View view, String titleValue, Integer leftlayout, String rightTextVal,
			Integer rightLayout) {
		if (leftlayout != null) {
			final ImageButton button = (ImageButton) view.findViewById(R.id.back_btn);
			button.setImageResource(leftlayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		if (rightTextVal != null) {
			final TextView txt = (TextView) view.findViewById(R.id.right_btn);
			if (rightLayout != null) {
				Drawable drawable = getResources().getDrawable(rightLayout);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				txt.setCompoundDrawables(null, null, drawable, null);
			}
			txt.setText(rightTextVal);
			txt.setVisibility(View.VISIBLE);
			txt.setOnClickListener(this);
		}
		final TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(titleValue);
		title.setVisibility(View.VISIBLE);
	}
}
