/*
 * Runs the login screen: it checks that the account and password are filled in, sends them in a
 * Login request, and on success stores the credentials and login response in GlobalData before
 * opening MainActivity. Focus listeners on the two input fields switch which row has the white
 * background, and the login button clears both highlights before the request. After a successful
 * login it enables push, registers an alias built from the returned id and finishes the activity.
 * Any failure clears the stored login message and moves focus back to the account row. The Back
 * key is redirected to MainActivity with a flag extra instead of the default behaviour.
 */
package com.draradex.android.elvms.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.draradex.android.elvms.driver.MainActivity;
import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.customview.ClearEditText;
import com.draradex.android.elvms.driver.dialog.ContactManagerDialog;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.initappdata.InitAppDataRsp;
import com.draradex.android.elvms.driver.interfaceclass.login.Login;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginReq;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.push.AddAliasTask;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.ViewID;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity {

    /**
     * The two LinearLayouts are the rows that get highlighted, and the ClearEditTexts inside them
     * hold the text that LoginNetwork reads.
     */
    @ViewID(id = R.id.account_layout)
    private LinearLayout account_layout;
    @ViewID(id = R.id.account_val)
    private ClearEditText account_val;
    @ViewID(id = R.id.password_layout)
    private LinearLayout password_layout;
    @ViewID(id = R.id.password_val)
    private ClearEditText password_val;
    @ViewID(id = R.id.login_btn)
    private Button login_btn;
    @ViewID(id = R.id.tv_forgotpass)
    private TextView tv_forgotpass;
    @ViewID(id = R.id.tv_servicenumber)
    private TextView tv_servicenumber;



    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initData() {
        try {
            // Initial app data may not be loaded yet. When it is null, the service-number line
            // keeps its layout text. Any exception here is only printed, so the screen still
            // opens.
            InitAppDataRsp data = GlobalData.getInstance().getInitData();
            if (data!=null){
                // Appends the service number to a prompt telling the user to ask an administrator
                // to reset the password.
                tv_servicenumber.setText("请联系管理员重置密码，联系电话"+data.getServiceNumber());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
        login_btn.setOnClickListener(this);
        tv_forgotpass.setOnClickListener(this);
        // Focusing the account field makes its row white and the password row transparent. The
        // password listener below does the mirror image, so the focused row is the highlighted
        // one.
        account_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e(",,,", hasFocus + "");
                if (hasFocus == true) {
                    // 此处为得到焦点时的处理内容
                    account_val.onFocusChange(account_val, true);
                    password_layout.setBackgroundColor(Color.parseColor("#00000000"));
                    account_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    // 此处为失去焦点时的处理内容
                    account_val.onFocusChange(account_val, false);
                }
            }
        });
        password_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    // 此处为得到焦点时的处理内容
                    password_val.onFocusChange(account_val, true);
                    account_layout.setBackgroundColor(Color.parseColor("#00000000"));
                    password_layout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else {
                    // 此处为失去焦点时的处理内容
                    password_val.onFocusChange(account_val, false);
                }
            }
        });
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.login_btn:
                // Both rows lose their highlight before the request, so neither stays white while
                // loading is shown.
                account_layout.setBackgroundColor(Color.parseColor("#00000000"));
                password_layout.setBackgroundColor(Color.parseColor("#00000000"));
                LoginNetwork();
                break;

            case R.id.tv_forgotpass:
                // Forgot-password opens a ContactManagerDialog fragment instead of a reset flow.
                ContactManagerDialog contactManagerDialog = new ContactManagerDialog();
                contactManagerDialog.show(getSupportFragmentManager(), "dialog");
                break;
        }
    }

    /***
     * 登录接口请求
     */
    private void LoginNetwork() {
        // Concatenating with an empty string yields a String from the Editable. An empty field
        // stops the request with a prompt for the phone number and moves focus to the account row.
        final String mobile = ""+ account_val.getText();
        if (mobile==null|| "".equals(mobile)){
            showView("请输入手机号");
            account_layout.requestFocus();
            account_layout.requestFocusFromTouch();
            return;
        }
        // The same check is applied to the password: an empty value prompts for the login password
        // and focuses its row.
        final String pass = ""+ password_val.getText();
        if (pass==null|| "".equals(pass)){
            showView("请输入登录密码");
            password_layout.requestFocus();
            password_layout.requestFocusFromTouch();
            return;
        }
        Login login = new Login();
        LoginReq data = new LoginReq();
        data.setMobileNumber(mobile);
        data.setPassword(pass);
        // The callback hides the loading indicator first, whatever the outcome.
        showLoading();
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                hideLoading();
                // A request error shows its message and clears any stored login message, so no
                // earlier session is left in GlobalData.
                if (exp != null) {
                    showView(exp.getMessage());
                    GlobalData.getInstance().clearLoginMessage();
                    account_layout.requestFocus();
                    account_layout.requestFocusFromTouch();
                } else {
                    LoginRsp data = (LoginRsp) Rsp;
                    // A null response counts as a failure and shows a generic try-again-later
                    // message.
                    if (data==null){
                        GlobalData.getInstance().clearLoginMessage();
                        account_layout.requestFocus();
                        account_layout.requestFocusFromTouch();
                        showView("登录失败,请稍候再试!");
                    }else{
                        // Account, password and the login response are saved only on this path.
                        // SetActivity later reads the login message back for its id.
                        GlobalData.getInstance().saveAccount(mobile);
                        GlobalData.getInstance().savePassword(pass);
                        GlobalData.getInstance().saveLoginMessage(data);

                        // Push is enabled after the session is stored. The registration id is only
                        // logged.
                        PushAgent mPushAgent = PushAgent.getInstance(mContext);
                        mPushAgent.enable();
                        String device_token = mPushAgent.getRegistrationId();
                        Log.e("device_token","我的device_token="+device_token);

                        // Registers a push alias of the form driver_<id>, for example driver_42
                        // for id 42. SetActivity removes the same alias on logout.
                        new AddAliasTask("driver_"+data.getId(),mContext).execute();
                        PushAgent.getInstance(mContext).onAppStart();

                        // Opens MainActivity with current set to wait and finishes this screen, so
                        // Back from the main screen does not return to the login form.
                        startActivity(new Intent(mContext, MainActivity.class).putExtra("current","wait"));
                        startSlideRightInAnim();
                        finish();
                    }
                }
            }
        });
        // The result arrives only through the callback above, so nothing after this call may
        // depend on the login outcome.
        login.request(1, data, intefaceCallback);
    }




    //重写父类返回按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;

        // Back is consumed: it starts MainActivity with flag 9999, finishes this screen and
        // returns false. Every other key goes to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent mIntent = new Intent();
            mIntent.setClass(mContext, MainActivity.class);
            mIntent.putExtra("flag", 9999);
            mContext.startActivity(mIntent);
            finish();
            bRet = false;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }

        return bRet;
    }
}
