package com.galratix.u_world.entity.event;

/**
 * 用户信息事件
 */
public class UserInfoEvent {

}
