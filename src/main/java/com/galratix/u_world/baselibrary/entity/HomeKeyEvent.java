/*
 * Holds one home-key action code as an int, expected to be one of the two constants (1 for a
 * press, 2 for a long press); the setter does not check it.
 */
package com.galratix.u_world.baselibrary.entity;

public class HomeKeyEvent {

    /**
     * 点击home键
     */
    public final static int ACTION_HOME_KEY_PRESS = 1;

    /**
     * 长按住home键
     */
    public final static int ACTION_HOME_KEY_PRESS_LONG = 2;

    /**
     * 点击（长按）home键 1 点击； 2长按
     */
    private int homeKeyAction;


    public int getHomeKeyAction() {
        return homeKeyAction;
    }

    public void setHomeKeyAction(int homeKeyAction) {
        this.homeKeyAction = homeKeyAction;
    }

}
