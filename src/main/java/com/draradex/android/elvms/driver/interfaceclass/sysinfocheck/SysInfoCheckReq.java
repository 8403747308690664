/*
 * Holds the fields an update-check request sends: terminal type, check category, OS type, OS
 * version and current software version. Each is a string with a plain getter and setter, and no
 * value is checked.
 */
package com.draradex.android.elvms.driver.interfaceclass.sysinfocheck;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * Implements RequestInterface so a SysInfoCheck can accept it.
 */
public class SysInfoCheckReq extends BaseVo implements RequestInterface {

    /**
     * 请求的终端类型（App/CP/PB）
     */
    private String terminalType;

    /**
     * 检查的类别（W全软件 L本地业务）
     */
    private String checkType;

    /**
     * 请求的终端类型（App/CP/PB）
     */
    public String getTerminalType() {
        return terminalType;
    }

    /**
     * 请求的终端类型（App/CP/PB）
     */
    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * 检查的类别（W全软件 L本地业务）
     */
    public String getCheckType() {
        return checkType;
    }

    /**
     * 检查的类别（W全软件 L本地业务）
     */
    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    /**
     * App:AndroidPB:PDACP:Cpanel
     */
    private String reqOsType;

    public String getReqOsType() {
        return reqOsType;
    }

    /**
     * Any string is stored; the field comment's list of values is not enforced.
     */
    public void setReqOsType(String reqOsType) {
        this.reqOsType = reqOsType;
    }

    /**
     * 主版本号.次版本号.修订号
     */
    private String reqOsVer;

    public String getReqOsVer() {
        return reqOsVer;
    }

    /**
     * The major.minor.patch form in the field comment is not checked, so "12" or an empty string
     * is stored as is.
     */
    public void setReqOsVer(String reqOsVer) {
        this.reqOsVer = reqOsVer;
    }


    /**
     * 终端当前的软件版本号
     */
    private String reqSoftVer;

    public String getReqSoftVer() {
        return reqSoftVer;
    }

    /**
     * Stored as text, so nothing here compares it against a newer version.
     */
    public void setReqSoftVer(String reqSoftVer) {
        this.reqSoftVer = reqSoftVer;
    }
}
