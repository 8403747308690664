/*
 * Holds the fuel data reply: a list of vehicles with their own fuel texts, a list of fuel
 * stations, and several top-level strings such as the date and the mileage photo flag. Vehicles
 * and stations are non-static inner classes that have only getters and setters.
 */
package com.draradex.android.elvms.driver.interfaceclass.initfueldata;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

import java.util.List;

public class InitFuelDataRsp extends BaseVo implements ResponseInterface {
    /**
     * Each entry describes one vehicle by its plate number, together with that vehicle's own fuel
     * type and unit texts.
     */
    private List<PlateNumber> vehicles;
    private String fuelTypeText;
    private String fuelTimeText;
    /**
     * Its lowercase spelling differs from fuelUnitText in PlateNumber, so any name-based mapping
     * treats the two as separate keys.
     */
    private String fuelunittext;
    private String date;
    private String cmPatch;
    /**
     * Kept as a String rather than a boolean, so its values are whatever text the reply carries.
     */
    private String mileagePhotoFlag;
    /**
     * Each entry pairs a station id with its display name.
     */
    private List<FuelStations> fuelStations;

    public List<PlateNumber> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<PlateNumber> vehicles) {
        this.vehicles = vehicles;
    }

    public String getFuelTypeText() {
        return fuelTypeText;
    }

    public void setFuelTypeText(String fuelTypeText) {
        this.fuelTypeText = fuelTypeText;
    }

    public String getFuelTimeText() {
        return fuelTimeText;
    }

    public void setFuelTimeText(String fuelTimeText) {
        this.fuelTimeText = fuelTimeText;
    }

    public String getFuelunittext() {
        return fuelunittext;
    }

    public void setFuelunittext(String fuelunittext) {
        this.fuelunittext = fuelunittext;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCmPatch() {
        return cmPatch;
    }

    public void setCmPatch(String cmPatch) {
        this.cmPatch = cmPatch;
    }

    public String getMileagePhotoFlag() {
        return mileagePhotoFlag;
    }

    public void setMileagePhotoFlag(String mileagePhotoFlag) {
        this.mileagePhotoFlag = mileagePhotoFlag;
    }

    public List<FuelStations> getFuelStations() {
        return fuelStations;
    }

    public void setFuelStations(List<FuelStations> fuelStations) {
        this.fuelStations = fuelStations;
    }


    public class PlateNumber {
        private String plateNumber;
        private String fuelTypeText;
        private String fuelUnitText;
        /**
         * Log is an inner class of PlateNumber and has only a name field.
         */
        private Log log     ;
        /**
         * This is a primitive int, so unlike the String fields it has no null state and starts at
         * 0.
         */
        private int firstFlag;

        public String getFuelUnitText() {
            return fuelUnitText;
        }

        public void setFuelUnitText(String fuelUnitText) {
            this.fuelUnitText = fuelUnitText;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public Log getLog() {
            return log;
        }

        public void setLog(Log log) {
            this.log = log;
        }

        public String getFuelTypeText() {
            return fuelTypeText;
        }

        public void setFuelTypeText(String fuelTypeText) {
            this.fuelTypeText = fuelTypeText;
        }

        public int getFirstFlag() {
            return firstFlag;
        }

        public void setFirstFlag(int firstFlag) {
            this.firstFlag = firstFlag;
        }

        /**
         * The class is package-private, so code outside this package cannot name the type, even
         * though getLog is public.
         */
        class Log{
            private String name ;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }


    public class FuelStations{
        /**
         * This is a boxed Long, so a station without an id holds null rather than 0.
         */
        private Long id;
        private String  name;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
