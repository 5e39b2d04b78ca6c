package com.galratix.u_world.entity.event;

/**
 * 合成记录事件
 */
public class ComposeHistoryEvent {

}
