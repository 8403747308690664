/*
 * Base for the app's screens: onCreate fixes the startup order, which is subclass layout,
 * status-bar tint, reflection binding of @ViewID fields, then subclass data and listeners. Clicks
 * that reach this activity as listener are forwarded to processClick. It also offers a reusable
 * loading dialog, keyboard and toast helpers, slide transitions used when finishing, and title-bar
 * setup on the shared back_btn, right_btn and title views. ApiClient requests tied to the activity
 * are cancelled in onDestroy.
 */
package com.draradex.android.elvms.driver.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.dialog.LoadingDialog;
import com.draradex.android.elvms.driver.network.ApiClient;
import com.draradex.android.elvms.driver.util.ViewID;

import java.lang.reflect.Field;

public abstract class BaseActivity extends FragmentActivity implements OnClickListener {
	protected BaseApplication mApplication;
	protected Context mContext;
	/**
	 * Evaluated per instance, so it holds the concrete subclass's simple name, not BaseActivity.
	 */
	protected final String TAG = getClass().getSimpleName();
	/**
	 * Paging defaults for subclasses: currentPage starts at START_PAGE (1) and PAGE_SIZE is 10;
	 * nothing in this class reads them.
	 */
	protected static final int START_PAGE = 1;
	protected int currentPage = START_PAGE;
	protected static final int PAGE_SIZE = 10;
	/**
	 * Created lazily by showLoading and set back to null by hideLoading, so each show after a hide
	 * builds a new dialog.
	 */
	private LoadingDialog loadingDialog=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = BaseApplication.getInstance();
		mContext = this;
		// The subclass must set its layout here, before initViews, because the reflection binding
		// calls findViewById and would get null for every field without a content view.
		initContentView();
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat; the tint manager below then colors the
		// area behind the status bar with default_theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.default_theme);
		// Data and listener setup run after binding so subclasses can already use their @ViewID
		// fields.
		initViews();
		initData();
		initListener();
	}
	/**
	 * 显示loading
	 */
	protected void showLoading(){
		if(loadingDialog==null){
			loadingDialog=new LoadingDialog();
		}
		loadingDialog.show(getSupportFragmentManager(), "loadingDialog");
	}
	/**
	 * 隐藏loading
	 */
	protected  void hideLoading(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
	}
	/**
	 * Sets or clears only the translucent-status bit and leaves every other window flag as it was;
	 * on=false applies flags & ~bits.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 关闭键盘
	 * 
	 * @param view
	 */
	protected void closeKeyBoard(View view) {
		// Hiding needs the window token of a view attached to this window; flag 0 adds no hide
		// conditions.
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected void showKeyBoard(View view) {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
		// closeKeyBoard.
		inputmanger.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 初始化布局
	 */
	protected abstract void initContentView();

	protected abstract void initData();

	protected abstract void initListener();

	protected abstract void processClick(View v);

	protected void initViews() {
		Field[] fields = this.getClass().getDeclaredFields();
		if (fields == null || fields.length == 0) {
			return;
		}
		ViewID viewID;
		for (Field field : fields) {
			viewID = field.getAnnotation(ViewID.class);
			if (viewID != null) {
				// Lets private fields be assigned; otherwise set would throw
				// IllegalAccessException.
				field.setAccessible(true);
				try {
					field.set(this, findViewById(viewID.id()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void showView(String msg) {
		// Null, empty and whitespace-only messages produce no toast; "  " trims to "" and is
		// dropped.
		if (msg != null && !"".equals(msg.trim())) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click delivered to this activity as listener, including the right title button,
		// reaches the subclass here.
		processClick(v);
	}

	@Override
	public void onBackPressed() {
		// Back goes through finishWithAnim so leaving uses the same transition as the title back
		// button.
		finishWithAnim();
	}

	/**
	 * overridePendingTransition must come right after finish to apply to this exit, here with the
	 * left-in/right-out pair.
	 */
	protected void finishWithAnim() {
		finish();
		startSlideLeftInAnim();
	}

	/**
	 * Casts mContext, which onCreate sets to this activity, so calling it before onCreate fails.
	 */
	public void startSlideRightInAnim() {
		((Activity) mContext).overridePendingTransition(R.anim.ac_slide_right_in, R.anim.ac_slide_left_out);
	}

	public void startSlideLeftInAnim() {
		((Activity) mContext).overridePendingTransition(R.anim.ac_slide_left_in, R.anim.ac_slide_right_out);
	}

	/**
	 * Both read the default display through the window service of mContext, so they need onCreate
	 * to have run.
	 */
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
		// Asks ApiClient to cancel requests associated with this activity, passing the activity as
		// the key.
		ApiClient.getInstance().cancelAllRequest(this);
	}

	/**
	 * Looks up the title-bar views in the given activity; a null icon leaves that button as the
	 * layout defines it. The back button finishes this activity with the slide transition, while
	 * right-button clicks go to processClick. The title is always set and shown, so the layout
	 * must contain a title view.
	 */
	public void setDefaultTitle(final Activity activity, String titleValue, final Integer leftlayout, Integer rightLayout) {
		if (leftlayout != null) {
			final ImageButton button = (ImageButton) activity.findViewById(R.id.back_btn);
			button.setImageResource(leftlayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					BaseActivity.this.finishWithAnim();
				}
			});
		}

		if (rightLayout != null) {
			final ImageButton button = (ImageButton) activity.findViewById(R.id.right_btn);
			button.setImageResource(rightLayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);

		}
		final TextView title = (TextView) activity.findViewById(R.id.title);
		title.setText(titleValue);
		title.setVisibility(View.VISIBLE);

	}

	/**
	 * Same as the Activity setDefaultTitle, but the right slot shows text; a null or empty
	 * righttxt leaves right_btn untouched.
	 */
	public void setTitleRightTxt(final Activity activity, String titleValue, final Integer leftlayout, String righttxt) {
		if (leftlayout != null) {
			final ImageButton button = (ImageButton) activity.findViewById(R.id.back_btn);
			button.setImageResource(leftlayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					BaseActivity.this.finishWithAnim();
				}
			});
		}

		if (righttxt != null && !"".equals(righttxt)) {
			final TextView textView = (TextView) activity.findViewById(R.id.right_btn);
			textView.setText(righttxt);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(this);

		}
		final TextView title = (TextView) activity.findViewById(R.id.title);
		title.setText(titleValue);
		title.setVisibility(View.VISIBLE);

	}

	/**
	 * Unlike the Activity overload, the back button here is routed to processClick, so the
	 * subclass must handle back_btn itself. The right text appears only when rightTextVal is
	 * non-null, and rightLayout adds a trailing icon only in that case.
	 */
	public void setDefaultTitle(View view, String titleValue, Integer leftlayout, String rightTextVal,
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
				// setCompoundDrawables draws with the drawable's current bounds, so without
				// setting them to its minimum size the icon would have no area to draw in.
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
