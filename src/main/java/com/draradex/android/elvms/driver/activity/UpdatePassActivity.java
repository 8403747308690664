/*
 * Changes the driver's password. Two password fields each have an eye icon that toggles between
 * masked and plain text, and submit sends the old and new passwords with the driver number. After
 * a reply without error, the new password replaces the stored one that StartActivity uses for
 * automatic login. If the reply carries a displayFlag, it is copied into the saved login data
 * before the screen closes.
 */
package com.draradex.android.elvms.driver.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.interfaceclass.resetpwd.Resetpwd;
import com.draradex.android.elvms.driver.interfaceclass.resetpwd.ResetpwdReq;
import com.draradex.android.elvms.driver.interfaceclass.resetpwd.ResetpwdRsp;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.ViewID;

/**
 * 修改密码
 */
public class UpdatePassActivity extends BaseActivity {
    @ViewID(id = R.id.bt_submit)
    private Button bt_submit;
    @ViewID(id = R.id.et_newPass)
    private EditText et_newPass;
    @ViewID(id = R.id.et_oldPass)
    private EditText et_oldPass;
    @ViewID(id = R.id.login_set_new_abc)
    private ImageView login_set_new_abc;
    @ViewID(id = R.id.login_set_old_abc)
    private ImageView login_set_old_abc;
    /**
     * True while the new-password field is masked; each tap on its eye icon flips it.
     */
    private boolean isHidden_new = true;// 密码是否隐藏
    /**
     * The same flag for the old-password field.
     */
    private boolean isHidden_old = true;// 密码是否隐藏

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_update_pass);
    }

    @Override
    protected void initData() {
        setDefaultTitle(this, "修改密码", R.mipmap.icon_back, null);
    }

    @Override
    protected void initListener() {
        login_set_new_abc.setOnClickListener(this);
        login_set_old_abc.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        CharSequence text;
        switch (view.getId()) {
            case R.id.login_set_old_abc:
                if (isHidden_old) {
                    // HideReturnsTransformationMethod shows the text as typed.
                    et_oldPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_oldPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden_old = isHidden_old ? false : true;
                et_oldPass.postInvalidate();
                text = et_oldPass.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.login_set_new_abc:
                if (isHidden_new) {
                    et_newPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_newPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden_new = isHidden_new ? false : true;
                et_newPass.postInvalidate();
                text = et_newPass.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.bt_submit:
                resetpwdNetwork();
                break;

            default:
                break;
        }
    }

    private void resetpwdNetwork() {
        // getText() + "" always yields a String, so the empty check is what rejects a blank field;
        // input that is only spaces passes.
        final String oldPass = et_oldPass.getText() + "";
        if (oldPass == null || oldPass.equals("")) {
            showView("请输入旧密码");
            return;
        }
        final String newPass = et_newPass.getText() + "";
        if (newPass == null || newPass.equals("")) {
            showView("请输入新密码");
            return;
        }
        Resetpwd resetpwd = new Resetpwd();
        ResetpwdReq data = new ResetpwdReq();
        data.setOldPassword(oldPass);
        data.setPassword(newPass);
        // Sends the driver number stored in GlobalData with both passwords.
        data.setNumber(GlobalData.getInstance().getNumber());
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                if (exp != null) {
                    // On error the message is shown and the screen stays open, so the user can
                    // retry.
                    showView(exp.getMessage());
                } else {
                    if (Rsp != null) {
                        ResetpwdRsp resetpwdRsp = (ResetpwdRsp) Rsp;
                        if (resetpwdRsp != null) {
                            // Updates only displayFlag in the saved login data and saves it again.
                            LoginRsp loginRsp = GlobalData.getInstance().getLoginMessage();
                            loginRsp.setDisplayFlag(resetpwdRsp.getDisplayFlag());
                            GlobalData.getInstance().saveLoginMessage(loginRsp);
                        }
                    }
                    // Stored on any reply without error, even a null one, so the next automatic
                    // login sends the new password.
                    GlobalData.getInstance().savePassword(newPass);
                    showView("操作成功");
                    finishWithAnim();
                }
            }

        });
        resetpwd.request(1, data, intefaceCallback);
    }
}
