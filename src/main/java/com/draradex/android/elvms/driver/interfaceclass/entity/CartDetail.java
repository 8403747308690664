/*
 * Plain holder of nine per-trip amount and ticket fields, exposed through get/set pairs and
 * serialized by field name. The eight text fields are null until set, and isdeadhead is a
 * primitive int.
 */
package com.draradex.android.elvms.driver.interfaceclass.entity;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;

public class CartDetail extends BaseVo {
    //九公共字段开始
    private String taskNumber;
    private String selfSmallIncome;
    private String smallIncome;
    private String ticketDetails;
    private String number;
    private String luggageIncome;
    /**
     * Money values such as settleAmount and luggageIncome are kept as text, with no numeric check
     * or rounding, so callers must parse them before doing arithmetic.
     */
    private String settleAmount;
    private String photopatch;
    /**
     * As a primitive, isdeadhead reads 0 when never set, so an unset flag cannot be told apart
     * from an explicit 0.
     */
    private int isdeadhead;
    //九公共字段结束
    public String getSelfSmallIncome() {
        return selfSmallIncome;
    }

    public void setSelfSmallIncome(String selfSmallIncome) {
        this.selfSmallIncome = selfSmallIncome;
    }

    public String getSmallIncome() {
        return smallIncome;
    }

    public void setSmallIncome(String smallIncome) {
        this.smallIncome = smallIncome;
    }

    /**
     * Never null, unlike the String getters here.
     */
    public int getIsdeadhead() {
        return isdeadhead;
    }

    public void setIsdeadhead(int isdeadhead) {
        this.isdeadhead = isdeadhead;
    }

    public String getTicketDetails() {
        return ticketDetails;
    }

    public void setTicketDetails(String ticketDetails) {
        this.ticketDetails = ticketDetails;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public String getLuggageIncome() {
        return luggageIncome;
    }

    public void setLuggageIncome(String luggageIncome) {
        this.luggageIncome = luggageIncome;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public void setSettleAmount(String settleAmount) {
        this.settleAmount = settleAmount;
    }

    public String getPhotopatch() {
        return photopatch;
    }

    /**
     * Stores whatever text is given, null included; no validation is done.
     */
    public void setPhotopatch(String photopatch) {
        this.photopatch = photopatch;
    }
}
