/*
 * Stand-in for the push SDK's agent. It keeps the agent's state (enabled, registration id,
 * aliases, the registered handlers) and plays the push service's part: deliver() hands a message
 * to the registered message handler while push is enabled, click() hands a tapped notification's
 * message to the registered click handler.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    /**
     * Random here; the SDK gets the id from the push service.
     */
    private final String registrationId = UUID.randomUUID().toString().replace("-", "");
    private final Set<String> aliases = new HashSet<String>();
    private boolean enabled;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Empty here; the SDK reports the app start.
     */
    public void onAppStart() {
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public synchronized boolean addAlias(String alias, String type) {
        return aliases.add(type + ":" + alias);
    }

    public synchronized boolean removeAlias(String alias, String type) {
        return aliases.remove(type + ":" + alias);
    }

    public synchronized boolean hasAlias(String alias, String type) {
        return aliases.contains(type + ":" + alias);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The push service's part: a message arriving for this device. */
    public void deliver(UMessage msg) {
        if (enabled) {
            messageHandler.handleMessage(context, msg);
        }
    }

    /** The push service's part: the user tapped the notification of msg. */
    public void click(UMessage msg) {
        clickHandler.dealWithCustomAction(context, msg);
    }
}
