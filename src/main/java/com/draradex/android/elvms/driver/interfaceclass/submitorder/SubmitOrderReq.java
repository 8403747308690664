/*
 * Carries what a driver submits when closing a task: task identifiers, the deadhead flag, several
 * income amounts, the settlement amount, a ticket photo and a list of ticket details. All fields
 * are plain strings except the ticket list, which reuses the TicketDetails type from DetailRsp. No
 * field is checked or derived from another.
 */
package com.draradex.android.elvms.driver.interfaceclass.submitorder;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailRsp;

import java.util.List;

/**
 * Implements RequestInterface so a BaseInterface can accept it. SubmitQuestionReq carries the same
 * fields plus reason and type.
 */
public class SubmitOrderReq extends BaseVo implements RequestInterface {

    /**
     * 任务编号
     */
    private String number;

    /**
     * 任务单id
     */
    private String taskNumber;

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

    public String getTicketPhoto() {
        return ticketPhoto;
    }

    public void setTicketPhoto(String ticketPhoto) {
        this.ticketPhoto = ticketPhoto;
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this request.
     */
    public List<DetailRsp.TicketDetails> getTicketDetails() {
        return ticketDetails;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later edits to that list show up here;
     * null is accepted.
     */
    public void setTicketDetails(List<DetailRsp.TicketDetails> ticketDetails) {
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

    public String getIsDeadHead() {
        return isDeadHead;
    }

    /**
     * Per the field comment, 0 means deadhead and 1 means not, but any string, null included, is
     * stored unchanged.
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
     * Set on its own: nothing here sums smallIncome, selfSmallIncome and luggageIncome or checks
     * that they match this amount.
     */
    public void setSettleAmount(String settleAmount) {
        this.settleAmount = settleAmount;
    }
}
