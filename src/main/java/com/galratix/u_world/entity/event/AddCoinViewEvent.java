/*
 * Event object carrying one success flag, set by the constructor and changeable later through its
 * setter.
 */
package com.galratix.u_world.entity.event;

/**
 * 添加 U力值控件事件
 */
public class AddCoinViewEvent {

    private boolean addSuccess;

    public AddCoinViewEvent(boolean addSuccess){
        this.addSuccess = addSuccess;
    }

    public boolean isAddSuccess() {
        return addSuccess;
    }

    public void setAddSuccess(boolean addSuccess) {
        this.addSuccess = addSuccess;
    }
}
