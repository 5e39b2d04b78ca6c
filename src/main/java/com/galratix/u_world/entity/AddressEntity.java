/*
 * A plain shipping-address holder with getters and setters.
 */
package com.galratix.u_world.entity;

/**
 * 收货地址实体，也作为EventBus事件发送
 */
public class AddressEntity {

    // 地址id，新增时为0
    private int id;
    /**
     * Field names are all lower case while the accessors use camel case. Field-based mapping sees
     * the lower-case names, so renaming a field changes it without affecting callers.
     */
    private String name;
    private String phone;
    private String address;
    private String provincecode;
    private String provincename;
    private String citycode;
    private String cityname;

    /**
     * There is no setter for id. It stays 0 unless something fills the field directly, such as
     * deserialization.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceCode() {
        return provincecode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provincecode = provinceCode;
    }

    public String getProvinceName() {
        return provincename;
    }

    public void setProvinceName(String provinceName) {
        this.provincename = provinceName;
    }

    public String getCityCode() {
        return citycode;
    }

    public void setCityCode(String cityCode) {
        this.citycode = cityCode;
    }

    public String getCityName() {
        return cityname;
    }

    public void setCityName(String cityName) {
        this.cityname = cityName;
    }
}
