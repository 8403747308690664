/*
 * Hosts the driver app's three main pages in a swipeable pager with a bottom tab bar of icon and
 * label pairs. initData builds the three fragments and the adapter, then initTabs wires the tab
 * clicks and opens page 1. onPageSelected is the one place that sets the title and tab
 * highlighting, so both swipes and tab taps go through it. Every intent delivered through
 * onNewIntent is tagged "current"="wait", which onResume consumes to jump to page 1, and an int
 * extra "flag" of 9999 closes the activity. Pressing back twice within two seconds exits, and a
 * Handler message clears the first press.
 */
package com.draradex.android.elvms.driver;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.fragment.BacklogFragment;
import com.draradex.android.elvms.driver.fragment.DailyFragment;
import com.draradex.android.elvms.driver.fragment.PersonalFragment;
import com.draradex.android.elvms.driver.util.DownloadApk;
import com.draradex.android.elvms.driver.util.ViewID;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        Handler.Callback, DownloadApk.OnDownloadApkListener {


    @ViewID(id = R.id.viewpager)
    private ViewPager viewPager;

    //底部选项卡
    @ViewID(id = R.id.tab_img_one)
    private ImageView tab_img_one;
    @ViewID(id = R.id.tab_txt_one)
    private TextView tab_txt_one;

    @ViewID(id = R.id.tab_img_two)
    private ImageView tab_img_two;
    @ViewID(id = R.id.tab_txt_two)
    private TextView tab_txt_two;

    @ViewID(id = R.id.tab_img_three)
    private ImageView tab_img_three;
    @ViewID(id = R.id.tab_txt_three)
    private TextView tab_txt_three;

    //三个tab所对应的fragment
    private List<Fragment> mTabs = new ArrayList<>();

    /**
     * Tab icons in page order, filled once in initTabs.
     */
    private List<ImageView> mTabImgs = new ArrayList<>();

    private FragmentPagerAdapter mAdapter;

    /**
     * Extra read from the current intent in onResume; it is null when the intent has none, which
     * leaves the page unchanged.
     */
    private String selectCurretn = "";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_main);
        // The translucent status flag is applied only from KitKat on, while the tint setup below
        // runs on every release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
        }
        //创建系统栏对象
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.default_theme);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume follows onNewIntent, so this reads the intent stored there by setIntent.
        selectCurretn = getIntent().getStringExtra("current");
        if (selectCurretn == null) {
            Log.e("======推送标记=======", "推送标记为空");
        } else {
            Log.e("======推送标记=======", selectCurretn + "");
        }
        // Removing the extra makes the jump happen once: later resumes of the same intent, e.g.
        // after returning from another screen, keep whatever page the driver is on.
        getIntent().removeExtra("current");
        if ("wait".equals(selectCurretn)) {
            viewPager.setCurrentItem(1);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tagging every new intent means any relaunch of this already running activity lands on
        // the backlog page once onResume runs.
        intent.putExtra("current", "wait");
        // The flag of the new intent decides whether to finish.
        if (intent.getIntExtra("flag", 0) == 9999) {
            finish();
        }
        // The tag is added before setIntent, so getIntent in onResume sees the updated intent.
        setIntent(intent);
    }

    @Override
    protected void initData() {

        //添加要切换的fragment
        DailyFragment dailyFragment = new DailyFragment();
        mTabs.add(dailyFragment);
        BacklogFragment backlogFragment = new BacklogFragment();
        mTabs.add(backlogFragment);
        PersonalFragment personalFragment = new PersonalFragment();
        mTabs.add(personalFragment);

        //定义一个适配器
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }
        };
        viewPager.setAdapter(mAdapter);
        //设置监听，主要是设置点击某个选项时所对应的颜色
        viewPager.setOnPageChangeListener(this);


        // initTabs runs after the listener is set, so its move to page 1 fires onPageSelected and
        // applies page 1's title and highlight at startup.
        initTabs();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 初始化底部选项卡
     */
    private void initTabs() {
        mTabImgs.add(tab_img_one);
        mTabImgs.add(tab_img_two);
        mTabImgs.add(tab_img_three);

        tab_img_one.setOnClickListener(this);
        tab_img_two.setOnClickListener(this);
        tab_img_three.setOnClickListener(this);

        tab_txt_one.setOnClickListener(this);
        tab_txt_two.setOnClickListener(this);
        tab_txt_three.setOnClickListener(this);

        //设置默认的fragment
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each case sets the page title and marks exactly one tab: its icon switches to the press
        // resource and its label to color_tab_p, while the other two go back to normal icons and
        // color_tab_n. Positions outside 0 to 2 change nothing.
        switch (position) {
            case 0:
                setDefaultTitle(this,"日常",null ,null);
                tab_img_one.setImageResource(R.mipmap.icon_daily_press);
                tab_img_two.setImageResource(R.mipmap.icon_backlog_normal);
                tab_img_three.setImageResource(R.mipmap.icon_mine_normal);
                tab_txt_one.setTextColor(getResources().getColor(R.color.color_tab_p));
                tab_txt_two.setTextColor(getResources().getColor(R.color.color_tab_n));
                tab_txt_three.setTextColor(getResources().getColor(R.color.color_tab_n));
                break;
            case 1:
                setDefaultTitle(this,"待办",null ,null);
                tab_img_one.setImageResource(R.mipmap.icon_daily_normal);
                tab_img_two.setImageResource(R.mipmap.icon_backlog_press);
                tab_img_three.setImageResource(R.mipmap.icon_mine_normal);
                tab_txt_one.setTextColor(getResources().getColor(R.color.color_tab_n));
                tab_txt_two.setTextColor(getResources().getColor(R.color.color_tab_p));
                tab_txt_three.setTextColor(getResources().getColor(R.color.color_tab_n));
                break;
            case 2:
                setDefaultTitle(this,"个人中心",null ,null);
                tab_img_one.setImageResource(R.mipmap.icon_daily_normal);
                tab_img_two.setImageResource(R.mipmap.icon_backlog_normal);
                tab_img_three.setImageResource(R.mipmap.icon_mine_press);
                tab_txt_one.setTextColor(getResources().getColor(R.color.color_tab_n));
                tab_txt_two.setTextColor(getResources().getColor(R.color.color_tab_n));
                tab_txt_three.setTextColor(getResources().getColor(R.color.color_tab_p));
                break;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        // A tab's icon and its label map to the same page. Passing false jumps without the swipe
        // animation, and a change of page still reaches onPageSelected for the highlight.
        switch (v.getId()) {
            case R.id.tab_img_one:
            case R.id.tab_txt_one:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_img_two:
            case R.id.tab_txt_two:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_img_three:
            case R.id.tab_txt_three:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    //退出标记
    private boolean appExit = false;
    /**
     * Delivers the delayed reset message to handleMessage in this activity.
     */
    Handler handler = new Handler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press only arms the exit and shows a hint, and a second press while appExit
        // is still true finishes. Both presses return true so the default back handling does not
        // also close the activity. Other keys fall through to the superclass.
        boolean bRet = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (appExit) {
                finish();
                bRet = true;
            } else {
                appExit = true;
                bRet = true;
                showView("再按一次退出");
                handler.sendEmptyMessageDelayed(0, 2000);//2秒后未再按一次则失效
            }
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }

        return bRet;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 is the two-second timeout from onKeyDown; clearing appExit means the next back
        // press starts over. Returning false lets the Handler's own handleMessage run after this
        // callback.
        switch (msg.what) {
            case 0:
                appExit = false;
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so an intent whose int extra "flag" is 9999 closes the activity
        // as soon as it starts; a missing extra defaults to 0 and is ignored.
        if (getIntent().getIntExtra("flag", 0) == 9999) {
            finish();
        }
    }

    @Override
    public void onDownError() {

    }
}
