/*
 * Carries what a driver reports for one refuelling stop: the order and task identifiers, plate
 * number, station ID, two photos, unit price, quantity and mileage. Each field is a plain string
 * behind a getter and setter. Nothing is parsed, validated or defaulted, so the object holds
 * exactly what callers set, and null until they do.
 */
package com.draradex.android.elvms.driver.interfaceclass.submitfuelorder;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;

/**
 * Implements RequestInterface so it can be passed to a BaseInterface handleRequest call. Price,
 * quantity and mileage are strings, so any numeric format or rounding is left to whoever fills
 * them in.
 */
public class SubmitFuelOrderReq extends BaseVo implements RequestInterface {

    /**
     * 用车单ID
     */
    private String id;

    /**
     * 车牌号码
     */
    private String plateNumber;

    /**
     * 任务编号
     */
    private String number;

    /**
     * 补能站ID
     */
    private String fsId;

    /**
     * 加油照片
     */
    private String fuelPic;

    /**
     * 里程照片
     */
    private String mileagePic;

    /**
     * 补能单价(元)
     */
    private String price;

    /**
     * 补能数量(凭证单量)
     */
    private String fuelNumber;

    /**
     * 里程数
     */
    private String mileage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFsId() {
        return fsId;
    }

    public void setFsId(String fsId) {
        this.fsId = fsId;
    }

    public String getFuelPic() {
        return fuelPic;
    }

    /**
     * Takes any string, including null or empty; this class does not check the photo value.
     */
    public void setFuelPic(String fuelPic) {
        this.fuelPic = fuelPic;
    }

    public String getMileagePic() {
        return mileagePic;
    }

    public void setMileagePic(String mileagePic) {
        this.mileagePic = mileagePic;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Stored as given with no parsing; a value such as "7.85" stays text and is never checked as a
     * number.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getFuelNumber() {
        return fuelNumber;
    }

    /**
     * Kept separate from price; nothing here multiplies the two or checks that they agree.
     */
    public void setFuelNumber(String fuelNumber) {
        this.fuelNumber = fuelNumber;
    }

    public String getMileage() {
        return mileage;
    }

    /**
     * Not compared with any earlier reading; a lower mileage than before is accepted as is.
     */
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
}
