/*
 * Carries a driver's problem report for a task: task identifiers, a free-text reason, a category
 * code, and the same deadhead flag, income amounts, settlement amount, ticket photo and ticket
 * list that SubmitOrderReq carries. Every scalar field is a string with a plain getter and setter.
 * Codes and amounts are stored as given, so checking their values is left to callers or the
 * server.
 */
package com.draradex.android.elvms.driver.interfaceclass.submitquestion;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailRsp;

import java.util.List;

/**
 * Implements RequestInterface so a BaseInterface can accept it. Because the fields repeat
 * SubmitOrderReq, a field added to one class is not added to the other.
 */
public class SubmitQuestionReq extends BaseVo implements RequestInterface {

    /**
     * 任务编号
     */
    private String number;

    /**
     * 任务单id
     */
    private String taskNumber;

    /**
     * 反馈原因
     */
    private String reason;

    /**
     * 类别 1任务未完成 2任务单状态修正 3大巴售票/取票站,高铁订票/取票站异常情况
     */
    private String type;

    /**
     * 大巴、高铁是否空放 0空放 1非空放
     */
    private String isDeadHead;

    /**
     * 大巴上车总额
     */
    private String smallIncome;

    /**
     * 乘客小费
     */
    private String selfSmallIncome;

    /**
     * 托运行李收益
     */
    private String luggageIncome;

    /**
     * 司机填的结算金额
     */
    private String settleAmount;

    /**
     * 大巴、高铁售票站索票照片
     */
    private String ticketPhoto;

    /**
     * 大巴、高铁订单详情
     */
    private List<DetailRsp.TicketDetails> ticketDetails;

    public String getTicketPhoto() {
        return ticketPhoto;
    }

    public void setTicketPhoto(String ticketPhoto) {
        this.ticketPhoto = ticketPhoto;
    }

    public String getSmallIncome() {
        return smallIncome;
    }

    public void setSmallIncome(String smallIncome) {
        this.smallIncome = smallIncome;
    }

    public String getSelfSmallIncome() {
        return selfSmallIncome;
    }

    public void setSelfSmallIncome(String selfSmallIncome) {
        this.selfSmallIncome = selfSmallIncome;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Returns the stored list reference, so changes made through it alter this request.
     */
    public List<DetailRsp.TicketDetails> getTicketDetails() {
        return ticketDetails;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are
     * visible here.
     */
    public void setTicketDetails(List<DetailRsp.TicketDetails> ticketDetails) {
        this.ticketDetails = ticketDetails;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Free text; empty, null or very long values are stored without any check.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getType() {
        return type;
    }

    /**
     * The field comment lists codes 1, 2 and 3; a value such as "4" or "abc" is still accepted
     * unchanged.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getIsDeadHead() {
        return isDeadHead;
    }

    /**
     * Per the field comment, 0 means deadhead and 1 means not, and nothing enforces those two
     * values.
     */
    public void setIsDeadHead(String isDeadHead) {
        this.isDeadHead = isDeadHead;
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

    /**
     * Set on its own, with no link to the income fields above; they are not summed or compared.
     */
    public void setSettleAmount(String settleAmount) {
        this.settleAmount = settleAmount;
    }
}
