/*
 * Carries the chosen province and city, each as a code and a name, through four setter and getter
 * pairs. Every field starts as null, so a receiver sees null for any part the sender did not set.
 */
package com.galratix.u_world.entity.event;

/**
 * 选择省市完成事件
 */
public class ChooseCityEvent {

    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
