/*
 * Removes an alias of type elvms_driver through PushAgent off the UI thread. Only a successful
 * removal is logged.
 */
package com.draradex.android.elvms.driver.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.umeng.message.PushAgent;

public class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {

    public static final String TAG = RemoveAliasTask.class.getSimpleName();
    private String alias;
    private Context context;

    public RemoveAliasTask(String alias, Context context) {
        this.alias = alias;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays false if removeAlias throws, so failures produce no log line.
        Boolean result = false;
        try {
            result = PushAgent.getInstance(context).removeAlias(alias, "elvms_driver");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (Boolean.TRUE.equals(result))
            Log.e(TAG, "alias was remove successfully.");
    }

}
