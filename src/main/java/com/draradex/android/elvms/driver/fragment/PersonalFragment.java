/*
 * Shows the driver's profile page, with the app version, the name and the bound vehicle plate,
 * plus links to the trip, message-history and settings screens and a manual update check. onResume
 * refills the header from the stored login data every time the page comes back to the foreground.
 * The update check asks the server for its latest version and compares it with the installed one.
 * When the server's version is newer, it shows a MessageDialog whose confirm action passes the APK
 * URL to the DownloadApk helper created in initData.
 */
package com.draradex.android.elvms.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.activity.HistoryMessageActivity;
import com.draradex.android.elvms.driver.activity.SetActivity;
import com.draradex.android.elvms.driver.activity.TripItemActivity;
import com.draradex.android.elvms.driver.base.BaseFragment;
import com.draradex.android.elvms.driver.dialog.MessageDialog;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.interfaceclass.sysinfocheck.SysInfoCheck;
import com.draradex.android.elvms.driver.interfaceclass.sysinfocheck.SysInfoCheckRsp;
import com.draradex.android.elvms.driver.util.DownloadApk;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.Utils;
import com.draradex.android.elvms.driver.util.ViewID;

public class PersonalFragment extends BaseFragment {
    @ViewID(id = R.id.ll_tripitem)
    private LinearLayout ll_tripitem;

    @ViewID(id = R.id.ll_history_message)
    private LinearLayout ll_history_message;

    @ViewID(id = R.id.ll_set)
    private LinearLayout ll_set;

    @ViewID(id = R.id.ll_header)
    private LinearLayout ll_header;

    @ViewID(id = R.id.ll_version_update)
    private LinearLayout ll_version_update;

    @ViewID(id = R.id.tv_version)
    private TextView tv_version;

    @ViewID(id = R.id.tv_name)
    private TextView tv_name;

    @ViewID(id = R.id.tv_lab)
    private TextView tv_lab;

    @ViewID(id = R.id.tv_number)
    private TextView tv_number;

    private View rootView = null;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused; it is detached from any previous parent because a view can
        // belong to only one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal, container,
                    false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Created in initData with the host activity and used by the confirm actions of both update
     * dialogs.
     */
    private DownloadApk downloadApk;

    @Override
    protected void initData() {
        downloadApk = new DownloadApk(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The version label is set from the installed app on each resume.
        tv_version.setText(Utils.getVersionName(mContext));
        // Without login data the whole header is hidden; it is refreshed on every resume, so
        // changes to the stored login show up.
        LoginRsp data = GlobalData.getInstance().getLoginMessage();
        if (data != null) {
            tv_name.setText(data.getName());
            // A plate is shown only when vehicle info exists and its plate number is not the empty
            // string.
            if (data.getVehicleInfo() != null && !"".equals(data.getVehicleInfo().getPlateNumber())) {
                tv_lab.setText("当前绑定车辆为");
                //1:蓝色
                tv_number.setText(data.getVehicleInfo().getPlateNumber());
                // Plate colour "1" gets the blue plate background; any other value, including
                // null, gets the orange one.
                if ("1".equals(data.getVehicleInfo().getPlateColor())) {
                    tv_number.setBackgroundResource(R.mipmap.icon_carid_blue);
                } else {
                    tv_number.setBackgroundResource(R.mipmap.icon_carid_orange);
                }
                tv_number.setVisibility(View.VISIBLE);
            } else {
                tv_lab.setText("当前暂未绑定车辆");
                tv_number.setVisibility(View.GONE);
            }
            ll_header.setVisibility(View.VISIBLE);
        } else {
            ll_header.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        ll_history_message.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        ll_tripitem.setOnClickListener(this);
        ll_version_update.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tripitem:
                startActivity(new Intent(mContext, TripItemActivity.class));
                startSlideRightInAnim();
                break;
            case R.id.ll_history_message:
                startActivity(new Intent(mContext, HistoryMessageActivity.class));
                startSlideRightInAnim();
                break;
            case R.id.ll_set:
                startActivity(new Intent(mContext, SetActivity.class));
                startSlideRightInAnim();
                break;
            case R.id.ll_version_update:
                // Only this entry goes to the network instead of opening a screen.
                sysInfoCheckNetwork();
                break;
        }
    }

    /**
     * 报文获取最新的版本信息
     */
    private void sysInfoCheckNetwork() {
        SysInfoCheck sysInfoCheck = new SysInfoCheck();
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback
                .setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {

                    @Override
                    public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                        // A failed request shows the exception's message; a null response shows
                        // the service-error string instead.
                        if (exp != null) {
                            showView(exp.getMessage());
                        } else {
                            if (Rsp != null) {
                                final SysInfoCheckRsp rsp = (SysInfoCheckRsp) Rsp;
                                if (rsp != null) {
                                    //获取本地版本号
                                    String versionName = Utils.getVersionName(mContext);
                                    Log.e("本地版本号", versionName + "");

                                    //获取服务器版本号
                                    if (Utils.compareVersion(rsp.getVersion(), versionName) > 0) {
                                        // A null update type shows no dialog at all, even though a
                                        // newer version exists.
                                        if (rsp.getUpdateType() != null) {
                                            // Type 1 is a forced update: the dialog is built with
                                            // a null cancel label and an empty cancel action, so
                                            // confirming to download is the only action it wires
                                            // up.
                                            if (rsp.getUpdateType() == 1) {//强制升级
                                                final MessageDialog dialog = new MessageDialog("发现新版本(" + rsp.getVersion() + ")", rsp.getUpdateInfo(), "建议在WIFI环境下更新", "立即更新", null);
                                                // Shown through the child fragment manager, so the
                                                // dialog belongs to this fragment.
                                                dialog.show(getChildFragmentManager(),"dialog");
                                                dialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                                                    @Override
                                                    public void confirmOnClick() {
                                                        // Dismisses first, then starts the download from the
                                                        // URL in the response.
                                                        dialog.dismiss();
                                                        //下载
                                                        downloadApk.downloadApk(rsp.getApkUrl());
                                                    }

                                                    @Override
                                                    public void cancelOnClick() {
                                                    }
                                                });
                                            } else {
                                                // Any other non-null type is optional: a cancel
                                                // label is given, and cancel simply dismisses the
                                                // dialog.
                                                final MessageDialog dialog = new MessageDialog("发现新版本(" + rsp.getVersion() + ")", rsp.getUpdateInfo(),  "建议在WIFI环境下更新", "立即更新","谢谢,暂不");
                                                dialog.show(getChildFragmentManager(),"dialog");
                                                dialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                                                    @Override
                                                    public void confirmOnClick() {
                                                        //下载
                                                        dialog.dismiss();
                                                        downloadApk.downloadApk(rsp.getApkUrl());
                                                    }

                                                    @Override
                                                    public void cancelOnClick() {
                                                        dialog.dismiss();

                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        showView("已是最新版本！");
                                    }
                                }
                            } else {
                                showView(getResources().getString(R.string.tip_service_exception));
                            }
                        }
                    }
                });

        // The request carries no body; the callback above handles the failure, empty and success
        // outcomes.
        sysInfoCheck.request(1,null, intefaceCallback);
    }
}
