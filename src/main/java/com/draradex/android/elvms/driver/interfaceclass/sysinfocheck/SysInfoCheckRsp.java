/*
 * Read-only latest-version info. updateType is a boxed Integer, so a missing value gives null.
 * Comparing getUpdateType() == 1 then unboxes null and throws, while equals or a prior null check
 * avoids that.
 */
package com.draradex.android.elvms.driver.interfaceclass.sysinfocheck;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

/**
 * 服务器上的最新版本信息
 */
public class SysInfoCheckRsp extends BaseVo implements ResponseInterface {
    private String version;
    /**
     * 1 强制升级，其他为可选升级
     */
    private Integer updateType;
    private String updateInfo;
    private String apkUrl;

    public String getVersion() {
        return version;
    }

    public Integer getUpdateType() {
        return updateType;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
