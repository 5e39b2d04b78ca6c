/*
 * Reports the result of a city list load: how the list was obtained, whether the load worked, the
 * province tree as CityListEntity items, and an error code and message. The error fields have
 * setters but no getters here, so receivers can read only the type, the success flag and the list.
 */
package com.galratix.u_world.entity.event;

import com.galratix.u_world.entity.CityListEntity;

import java.util.List;

/**
 * 城市列表获取结果事件
 */
public class CityListEvent {

    // 1 网络获取，2 本地缓存获取
    private int getType;
    private boolean success;
    private List<CityListEntity> cityList;
    private String errorCode;
    private String errorMsg;

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<CityListEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListEntity> cityList) {
        this.cityList = cityList;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
