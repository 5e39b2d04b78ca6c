/*
 * Mutable holder for two boolean flags, isWIFI and netState; both are false until they are set.
 */
package com.galratix.u_world.framelibrary.entity.event;

public class NetStateEvent {

    private boolean isWIFI;
    private boolean netState;

    public boolean isWIFI() {
        return isWIFI;
    }

    public void setWIFI(boolean WIFI) {
        isWIFI = WIFI;
    }

    public boolean isNetState() {
        return netState;
    }

    public void setNetState(boolean netState) {
        this.netState = netState;
    }

}
