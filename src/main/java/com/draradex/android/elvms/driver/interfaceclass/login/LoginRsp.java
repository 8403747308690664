/*
 * Holds the signed-in driver's profile: id, number, name, a display flag and an optional nested
 * vehicle. displayFlag is the only field with a setter, so callers can change it in place after
 * acting on it. vehicleInfo may be null, so callers of getVehicleInfo check it before reading the
 * plate.
 */
package com.draradex.android.elvms.driver.interfaceclass.login;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;
import com.draradex.android.elvms.driver.interfaceclass.ResponseInterface;

/**
 * 登录返回的司机信息
 */
public class LoginRsp extends BaseVo implements ResponseInterface {
    private Long id;
    /**
     * 司机编号，之后的请求都带上它
     */
    private String number;
    private String name;
    /**
     * 1 提示修改初始密码
     */
    private int displayFlag;
    /**
     * 当前绑定车辆，未绑定时为空
     */
    private VehicleInfo vehicleInfo;

    public Long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getDisplayFlag() {
        return displayFlag;
    }

    public void setDisplayFlag(int displayFlag) {
        this.displayFlag = displayFlag;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    /**
     * 绑定车辆
     */
    public static class VehicleInfo {
        /**
         * Plate number and color are both strings; the color is a string code, not an int.
         */
        private String plateNumber;
        /**
         * 车牌颜色 1蓝色
         */
        private String plateColor;

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getPlateColor() {
            return plateColor;
        }
    }
}
