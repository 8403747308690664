/*
 * Runs the app's startup chain on the launch screen: a version check, then an init-data request,
 * then either automatic login or the login screen. Network callbacks do not move between stages
 * directly. They post message codes to a Handler bound to this activity, and handleMessage runs
 * the next step: 99 starts init data, 101 carries the init reply, and 102 falls back to login.
 * When the server reports a newer version, an update dialog offers a download through DownloadApk,
 * and onDownError ends the screen if that download fails. If the user presses Back, the activity
 * finishes, and the isFinishing checks in handleMessage and in two of the callbacks stop the
 * chain.
 */
package com.draradex.android.elvms.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.message.PushAgent;
import com.draradex.android.elvms.driver.MainActivity;
import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.dialog.MessageDialog;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.initappdata.InitAppData;
import com.draradex.android.elvms.driver.interfaceclass.initappdata.InitAppDataRsp;
import com.draradex.android.elvms.driver.interfaceclass.login.Login;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginReq;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.interfaceclass.sysinfocheck.SysInfoCheck;
import com.draradex.android.elvms.driver.interfaceclass.sysinfocheck.SysInfoCheckRsp;
import com.draradex.android.elvms.driver.push.AddAliasTask;
import com.draradex.android.elvms.driver.util.DownloadApk;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.Utils;

/**
 * 初始化页
 */
public class StartActivity extends BaseActivity implements Handler.Callback, DownloadApk.OnDownloadApkListener {
    /**
     * Left empty because onCreate sets the layout itself.
     */
    @Override
    protected void initContentView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Built before the version check starts, because the update dialog's confirm buttons call
        // it.
        downloadApk = new DownloadApk(this);
        // Starts the chain; nothing else happens on this screen until the version check answers.
        sysInfoCheckNetwork();
    }

    private DownloadApk downloadApk;

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void processClick(View view) {
    }

    /**
     * Uses this activity as its callback, so every posted code runs in handleMessage on the thread
     * that created the activity; the request callbacks use it to return there before they open
     * screens.
     */
    Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        if (isFinishing()) {//已按返回离开，不再往下走
            return false;
        }
        // 99 means the version step is done, whatever its outcome; 101 carries the init-data
        // reply; 102 means automatic login failed.
        switch (msg.what) {
            case 99:
                initAppDataNetwork();
                break;
            case 101:
                try {
                    // msg.obj is null when the init request failed or returned nothing. Any
                    // exception from the cast or the save is only printed, so the routing below
                    // still runs.
                    InitAppDataRsp data = (InitAppDataRsp) msg.obj;
                    GlobalData.getInstance().saveInitData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no stored account, either null or empty, the user must log in by hand;
                // otherwise the stored credentials are tried.
                if (GlobalData.getInstance().getAccount() == null || "".equals(GlobalData.getInstance().getAccount())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    startSlideRightInAnim();
                    // Finishing removes the launch screen, so Back on the next screen does not
                    // return here.
                    finish();
                } else {
                    // 自动登录
                    autoLoginNetwork();
                }
                break;
            case 102:
                // Reached only from autoLoginNetwork after the stored login has been cleared.
                startActivity(new Intent(mContext, LoginActivity.class));
                startSlideRightInAnim();
                finish();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 自动登录
     */
    private void autoLoginNetwork() {
        // Sends the mobile number and password saved from an earlier login.
        Login login = new Login();
        LoginReq data = new LoginReq();
        data.setMobileNumber(GlobalData.getInstance().getAccount());
        data.setPassword(GlobalData.getInstance().getPassword());
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                if (isFinishing()) {
                    return;
                }
                // On an error or an empty reply, the stored login is cleared first, so the next
                // launch goes straight to the login screen instead of retrying the same
                // credentials.
                if (exp != null) {
                    showView(exp.getMessage());
                    GlobalData.getInstance().clearLoginMessage();
                    handler.sendEmptyMessage(102);
                } else {
                    LoginRsp loginRsp = (LoginRsp) Rsp;
                    if (loginRsp == null) {
                        GlobalData.getInstance().clearLoginMessage();
                        handler.sendEmptyMessage(102);
                    } else {
                        // Registers for push before saving the login. The alias is "driver_" plus
                        // the returned id; for example, id 42 gives "driver_42".
                        PushAgent mPushAgent = PushAgent.getInstance(mContext);
                        mPushAgent.enable();
                        String device_token = mPushAgent.getRegistrationId();
                        Log.e("device_token", "我的device_token=" + device_token);
                        new AddAliasTask("driver_" + loginRsp.getId(), mContext).execute();
                        PushAgent.getInstance(mContext).onAppStart();
                        // 保存登录信息
                        GlobalData.getInstance().saveLoginMessage(loginRsp);
                        // 跳转
                        startActivity(new Intent(mContext, MainActivity.class));
                        startSlideRightInAnim();
                        finish();
                    }
                }
            }
        });
        login.request(1, data, intefaceCallback);
    }

    /**
     * 请求初始化数据的接口
     */
    private void initAppDataNetwork() {
        InitAppData initAppData = new InitAppData();
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                // Code 101 is posted in every case; on an error or null reply obj stays null, so
                // startup still goes on to the login routing.
                Message message = new Message();
                message.what = 101;
                if (exp == null) {
                    InitAppDataRsp initAppDataRsp = (InitAppDataRsp) Rsp;
                    if (initAppDataRsp != null) {
                        message.obj = initAppDataRsp;
                    }
                }
                handler.sendMessage(message);
            }

        });
        initAppData.request(1, null, intefaceCallback);
    }

    /**
     * 检查版本号
     */
    private void sysInfoCheckNetwork() {
        SysInfoCheck sysInfoCheck = new SysInfoCheck();
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                if (isFinishing()) {
                    return;
                }
                // A failed or empty version check does not block startup; it moves straight on to
                // init data with 99.
                if (exp != null) {
                    handler.sendEmptyMessage(99);
                } else {
                    if (Rsp == null) {
                        handler.sendEmptyMessage(99);
                    } else {
                        final SysInfoCheckRsp sysInfoCheckRsp = (SysInfoCheckRsp) Rsp;
                        if (sysInfoCheckRsp == null) {
                            handler.sendEmptyMessage(99);
                        } else {
                            String localVersion = Utils.getVersionName(mContext);
                            Log.e("本地版本号", "" + localVersion);
                            // A comparison result of zero or below means no update dialog and
                            // startup continues; only a positive result shows a dialog.
                            if (sysInfoCheckRsp == null || Utils.compareVersion(sysInfoCheckRsp.getVersion(), localVersion) <= 0) {
                                handler.sendEmptyMessage(99);
                            } else {
                                Integer updateType = sysInfoCheckRsp.getUpdateType();
                                // An update without a type is treated as no update.
                                if (updateType == null) {
                                    handler.sendEmptyMessage(99);
                                } else {
                                    // Type 1 shows no second button, and its cancel handler does
                                    // nothing, so startup can only go on through the download.
                                    // Confirm dismisses the dialog before downloading.
                                    if (sysInfoCheckRsp.getUpdateType() == 1) {
                                        final MessageDialog dialog = new MessageDialog("发现新版本(" + sysInfoCheckRsp.getVersion() + ")",
                                                sysInfoCheckRsp.getUpdateInfo(), "建议在WIFI环境下更新", "立即更新", null);
                                        dialog.show(getSupportFragmentManager(), "dialog");
                                        dialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                                            @Override
                                            public void confirmOnClick() {
                                                dialog.dismiss();
                                                downloadApk.downloadApk(sysInfoCheckRsp.getApkUrl());
                                            }

                                            @Override
                                            public void cancelOnClick() {
                                            }
                                        });

                                    } else {
                                        // Any other type adds a decline button whose handler posts
                                        // 99 to continue startup; confirm starts the download
                                        // without dismissing the dialog.
                                        final MessageDialog dialog = new MessageDialog("发现新版本(" + sysInfoCheckRsp.getVersion() + ")",
                                                sysInfoCheckRsp.getUpdateInfo(), "建议在WIFI环境下更新", "立即更新", "谢谢,暂不");
                                        dialog.show(getSupportFragmentManager(), "dialog");
                                        dialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {

                                            @Override
                                            public void confirmOnClick() {
                                                downloadApk.downloadApk(sysInfoCheckRsp.getApkUrl());
                                            }

                                            @Override
                                            public void cancelOnClick() {
                                                handler.sendEmptyMessage(99);
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        sysInfoCheck.request(1, null, intefaceCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = true;
        // Back finishes the screen and returns true. Later callbacks then see isFinishing and
        // stop.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            startSlideLeftInAnim();
        } else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }

    @Override
    public void onDownError() {
        // A failed download closes the launch screen, which ends the startup chain.
        finishWithAnim();
    }

}
