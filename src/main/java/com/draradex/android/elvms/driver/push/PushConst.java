/*
 * Holds push-related string constants, where HOME is the key for the home page.
 */
package com.draradex.android.elvms.driver.push;

public class PushConst {

    /**
     * 首页
     */
    public static final String HOME = "home";
}
