/*
 * Supplies the push SDK's callbacks from a double-checked singleton. Custom silent messages are
 * only reported back to the SDK as clicked. Shown notifications are first saved to local history
 * with a timestamp, then built from a custom layout for builder_id 1 or the SDK default otherwise.
 * Tapping a notification whose action is custom opens MainActivity with the extra current set to
 * wait.
 */
package com.draradex.android.elvms.driver.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.draradex.android.elvms.driver.MainActivity;
import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.database.HistoryMessageDBManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UmengHandler {

    private static UmengHandler instance = null;

    public static UmengHandler getInstance() {
        if (instance == null) {
            // The lock is taken only while the instance is still null, and the second check stops
            // two threads from each creating one.
            synchronized (UmengHandler.class) {
                if (instance == null) {
                    instance = new UmengHandler();
                }
            }
        }
        return instance;
    }

    private UmengHandler() {

    }

    /**
     * UmengMessageHandler
     * 处理透传消息的回调类
     */
    public UmengMessageHandler getMessageHandler() {
        // Each call returns a new handler. The anonymous classes keep no state of their own.
        return new UmengMessageHandler() {
            /**
             * @param context 上下文
             * @param msg 接收到的通知消息
             * 自定义消息<custom>字段的消息处理
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                Log.e("推送", "隐式推送");
                if (msg != null) {
                    Log.e("推送", "内容");
                    // trackMsgClick is posted to the main looper, so it runs on the UI thread
                    // whatever thread delivered the message.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            UTrack.getInstance(context).trackMsgClick(msg);
                        }
                    });
                    Log.e("隐式msg.custom", msg.custom);
                }
            }

            /**
             * @param context 上下文
             * @param msg 接收到的通知消息
             * @return Notification前台显示的Notification，使用户能够看到通知
             * 自定义通知展示样式
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                //在此保存通知消息到本地
                if (msg != null) {
                    // History is saved before the notification is built. A storage error is only
                    // printed, and the notification is still returned.
                    try {
                        HistoryMessageDBManager hmdm = new HistoryMessageDBManager();
                        // The timestamp uses year-month-day and 24-hour hours:minutes:seconds in
                        // the device's default time zone.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        hmdm.saveHistoryMessage(context, msg.text, formatter.format(new Date()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // builder_id chooses the look: 1 fills the notification_view layout with title,
                // text and both icons, and any other id falls through to the SDK's default.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        // getLargeIcon and getSmallIconId are inherited from UmengMessageHandler,
                        // so both icons follow the SDK's own rules for the message.
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        Notification mNotification = builder.build();
                        //显式设置自定义的RemoteViews
                        mNotification.contentView = myNotificationView;
                        return mNotification;
                    default:
                        //其他builder_id使用默认样式
                        return super.getNotification(context, msg);
                }
            }
        };

    }

    /**
     * UmengNotificationClickHandler
     * 处理通知点击事件的回调类
     */
    public UmengNotificationClickHandler getNotifyClickHandler() {
        return new UmengNotificationClickHandler() {
            /**
             * @param context 上下文
             * @param msg 接收到的通知消息
             * 自定义点击行为
             */
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.e("推送", "显示推送");
                // FLAG_ACTIVITY_NEW_TASK is required because the context given here need not be an
                // Activity, and starting an activity from a non-Activity context without it fails.
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("current", "wait");
                context.startActivity(intent);
            }
        };
    }
}
