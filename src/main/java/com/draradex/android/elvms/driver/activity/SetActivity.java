/*
 * Settings screen offering a password change and logout. Logout disables push, removes the
 * driver_<id> alias registered at login, and clears the stored login message, account and password
 * in GlobalData. It then opens LoginActivity, deletes all stored history messages and finishes
 * this screen.
 */
package com.draradex.android.elvms.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.database.HistoryMessageDBManager;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.push.RemoveAliasTask;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.ViewID;

/**设置
 */

public class SetActivity extends BaseActivity {

    @ViewID(id = R.id.ll_update_pass)
    private LinearLayout ll_update_pass;
    @ViewID(id = R.id.tv_logout)
    private TextView tv_logout;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_set);
    }

    @Override
    protected void initData() {
        setDefaultTitle(this,"设置", R.mipmap.icon_back,null);
    }

    @Override
    protected void initListener() {
        ll_update_pass.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.ll_update_pass:
                // Password change is a separate screen; this activity stays on the back stack
                // beneath it.
                startActivity(new Intent(mContext, UpdatePassActivity.class));
                startSlideRightInAnim();
                break;

            case R.id.tv_logout:
                PushAgent mPushAgent = PushAgent.getInstance(mContext);
                // Push is disabled before the alias is removed and the session is cleared.
                mPushAgent.disable();
                // The login response is read before it is cleared below because the alias needs
                // its id. This requires a stored login message, which LoginActivity saves on
                // success.
                LoginRsp loginRsp = GlobalData.getInstance().getLoginMessage();
                new RemoveAliasTask("driver_"+loginRsp.getId(),mContext).execute();
                // Clearing the login message, account and password removes what LoginActivity
                // saved on a successful login.
                GlobalData.getInstance().saveLoginMessage(null);
                GlobalData.getInstance().saveAccount("");
                GlobalData.getInstance().savePassword("");
                startActivity(new Intent(mContext,LoginActivity.class));
                // Removes all history messages from the local database through
                // HistoryMessageDBManager.
                HistoryMessageDBManager db = new HistoryMessageDBManager();
                db.deleteHistoryMessageAll(mContext);
                startSlideRightInAnim();
                // Finishing means Back from the login screen cannot return to settings.
                finish();
                break;
        }
    }
}
