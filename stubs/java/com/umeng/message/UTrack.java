/*
 * Stand-in for the push SDK's click tracker: counts the clicks it is told of.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;
    private int clicks;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /**
     * Only counts here; the SDK reports the click.
     */
    public void trackMsgClick(UMessage msg) {
        clicks++;
    }

    public int getClicks() {
        return clicks;
    }
}
