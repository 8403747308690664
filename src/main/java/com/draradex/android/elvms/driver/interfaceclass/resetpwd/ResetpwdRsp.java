/*
 * Reply holder for a password reset with a single int display flag, which reads 0 until it is set
 * because a primitive cannot be null.
 */
package com.draradex.android.elvms.driver.interfaceclass.resetpwd;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

public class ResetpwdRsp extends BaseVo implements RequestInterface {
    private int displayFlag;

    public int getDisplayFlag() {
        return displayFlag;
    }

    public void setDisplayFlag(int displayFlag) {
        this.displayFlag = displayFlag;
    }
}
