/*
 * Registers an alias with the push SDK's PushAgent, under the alias type elvms_driver, on a
 * background thread. It then logs success or failure on the UI thread.
 */
package com.draradex.android.elvms.driver.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.umeng.message.PushAgent;

public class AddAliasTask extends AsyncTask<Void, Void, Boolean> {

    public static final String TAG = AddAliasTask.class.getSimpleName();
    private String alias;
    private Context context;

    public AddAliasTask(String alias, Context context) {
        this.alias = alias;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Starts false, so an exception from addAlias is reported as a failure.
        Boolean result = false;
        try {
            Log.e("目标ID", "" + alias);
            result = PushAgent.getInstance(context).addAlias(alias, "elvms_driver");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Only Boolean.TRUE counts as success. A false or null result logs the failure line.
        if (Boolean.TRUE.equals(result))
            Log.e(TAG, "alias was set successfully.注册友盟成功");
        else
            Log.e(TAG, "alias was set error.注册友盟失败");
    }

}
