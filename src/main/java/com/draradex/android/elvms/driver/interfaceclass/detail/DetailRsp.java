/*
 * Holds a task's full detail as scalar fields plus three lists of nested holders: ticket sections,
 * mileage sections and reportable questions. Nearly every value, amounts and mileage included, is
 * a String, so the caller must parse numbers and handle null or empty text. The list fields stay
 * null unless populated, and the getters return the stored lists themselves, so edits through them
 * change this object. The only mutators are the three count setters on TicketDetails, which let
 * entered counts be written back into the same entries.
 */
package com.draradex.android.elvms.driver.interfaceclass.detail;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

import java.util.List;

/**
 * 作业详情，已完成作业与登记初始化共用
 */
public class DetailRsp extends BaseVo implements ResponseInterface {
    private String taskNumber;
    /**
     * 0已提请待乘 1已提请调整 2审核拒收 3已完成
     */
    private int status;
    /**
     * Kept apart from the int status; nothing here derives one from the other.
     */
    private String statusText;
    /**
     * 开始时间(毫秒)
     */
    private String startDate;
    /**
     * 结束时间(毫秒)
     */
    private String endDate;
    private String plateNumber;
    private String selfNumber;
    private String startLine;
    private String endLine;
    private String contacts;
    private String contactsMobile;
    private String remark;
    /**
     * 假空驶 1为勾选
     */
    private String isDeadHead;
    /**
     * The income and amount fields are plain strings; none of them is converted, summed or checked
     * against another here.
     */
    private String luggageIncome;
    private String smallIncome;
    private String selfSmallIncome;
    private String settleAmount;
    /**
     * Stored independently of mileageDetails; nothing here compares it with the sum of the section
     * mileages.
     */
    private String totalMileage;
    /**
     * 行车路单照片地址
     */
    private String photoPatch;
    /**
     * Returned as-is by getTicketDetails, so count edits made through TicketDetails setters show
     * up here.
     */
    private List<TicketDetails> ticketDetails;
    private List<MileageDetails> mileageDetails;
    /**
     * 可申报的问题
     */
    private List<Questions> questions;

    public String getTaskNumber() {
        return taskNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getSelfNumber() {
        return selfNumber;
    }

    public String getStartLine() {
        return startLine;
    }

    public String getEndLine() {
        return endLine;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContactsMobile() {
        return contactsMobile;
    }

    public String getRemark() {
        return remark;
    }

    public String getIsDeadHead() {
        return isDeadHead;
    }

    public String getLuggageIncome() {
        return luggageIncome;
    }

    public String getSmallIncome() {
        return smallIncome;
    }

    public String getSelfSmallIncome() {
        return selfSmallIncome;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public String getPhotoPatch() {
        return photoPatch;
    }

    public List<TicketDetails> getTicketDetails() {
        return ticketDetails;
    }

    public List<MileageDetails> getMileageDetails() {
        return mileageDetails;
    }

    public List<Questions> getQuestions() {
        return questions;
    }

    /**
     * 可申报的问题
     */
    public static class Questions {
        /**
         * The reason text is kept alongside a String type, so type comparisons must use string
         * codes, not ints.
         */
        private String reason;
        /**
         * 1任务未完成 2任务单状态修正 3售票/取票站异常
         */
        private String type;

        public String getReason() {
            return reason;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 票据明细：一个区段的票价与票数，价格以分计
     */
    public static class TicketDetails {
        /**
         * 同时用作输入行的 view id
         */
        private int id;
        /**
         * Boxed, so it stays null when absent, unlike the int id above, which defaults to 0.
         */
        private Long mileageId;
        /**
         * 终点站 id
         */
        private Long endId;
        private String startStation;
        private String endStation;
        /**
         * A price of "1250" therefore means 12.50 in the main currency unit. No conversion happens
         * in this class.
         */
        private String price;
        private String halfPrice;
        /**
         * The three counts are strings too. Their setters let user input replace the received
         * values in place.
         */
        private String ticketCount;
        private String freeTicketCount;
        private String halfTicketCount;

        public int getId() {
            return id;
        }

        public Long getMileageId() {
            return mileageId;
        }

        public Long getEndId() {
            return endId;
        }

        public String getStartStation() {
            return startStation;
        }

        public String getEndStation() {
            return endStation;
        }

        public String getPrice() {
            return price;
        }

        public String getHalfPrice() {
            return halfPrice;
        }

        public String getTicketCount() {
            return ticketCount;
        }

        /**
         * Mutates this entry, so any holder of the list from getTicketDetails sees the new count.
         */
        public void setTicketCount(String ticketCount) {
            this.ticketCount = ticketCount;
        }

        public String getFreeTicketCount() {
            return freeTicketCount;
        }

        public void setFreeTicketCount(String freeTicketCount) {
            this.freeTicketCount = freeTicketCount;
        }

        public String getHalfTicketCount() {
            return halfTicketCount;
        }

        public void setHalfTicketCount(String halfTicketCount) {
            this.halfTicketCount = halfTicketCount;
        }
    }

    /**
     * 里程明细
     */
    public static class MileageDetails {
        /**
         * 终点站 id
         */
        private Long endId;
        /**
         * 0 为空驶区段
         */
        private int type;
        /**
         * Both mileage figures below are kept as strings per section; nothing here chooses between
         * them by type.
         */
        private String startStation;
        private String endStation;
        private String emptyMileage;
        private String weightMileage;

        public Long getEndId() {
            return endId;
        }

        public int getType() {
            return type;
        }

        public String getStartStation() {
            return startStation;
        }

        public String getEndStation() {
            return endStation;
        }

        public String getEmptyMileage() {
            return emptyMileage;
        }

        public String getWeightMileage() {
            return weightMileage;
        }
    }
}
