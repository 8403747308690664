/*
 * One fuel record, filled by FuelList.toObject either alone or as each element of a
 * List<FuelListRsp>. Every field has a plain get/set pair with no checks. id is a boxed Long, and
 * all other fields are strings.
 */
package com.draradex.android.elvms.driver.interfaceclass.fuellist;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

public class FuelListRsp extends BaseVo implements ResponseInterface {
    /**
     * id is a Long, not a long, so it stays null when the JSON omits it; unboxing getId() into a
     * long then throws NullPointerException.
     */
    private Long id;
    private String plateNumber;
    private String plateColor;
    /**
     * The *Text fields hold display text as received, not parsed time or station values.
     */
    private String fuelTimeText;
    private String fuelStationText;
    private String fuelNumber;
    /**
     * price, amount and mileage are text, so a value like "7.5" must be parsed by the caller; no
     * format is enforced here.
     */
    private String price;
    private String amount;
    private String mileage;
    private String fuelTypeText;
    /**
     * Holds the picture path text exactly as received.
     */
    private String fuelPicPatch;

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getFuelNumber() {
        return fuelNumber;
    }

    public void setFuelNumber(String fuelNumber) {
        this.fuelNumber = fuelNumber;
    }

    /**
     * Can return null; see the id field.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFuelTimeText() {
        return fuelTimeText;
    }

    public void setFuelTimeText(String fuelTimeText) {
        this.fuelTimeText = fuelTimeText;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getFuelPicPatch() {
        return fuelPicPatch;
    }

    public void setFuelPicPatch(String fuelPicPatch) {
        this.fuelPicPatch = fuelPicPatch;
    }

    public String getFuelStationText() {
        return fuelStationText;
    }

    public void setFuelStationText(String fuelStationText) {
        this.fuelStationText = fuelStationText;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * No link to price or fuelNumber is kept or checked; each is set on its own.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFuelTypeText() {
        return fuelTypeText;
    }

    public void setFuelTypeText(String fuelTypeText) {
        this.fuelTypeText = fuelTypeText;
    }
}
