/*
 * Stand-in for the push SDK's message entity: the fields the app reads.
 */
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    /** Set for a pass-through (custom) message; null for a notification. */
    public String custom;
    public int builder_id;
}
