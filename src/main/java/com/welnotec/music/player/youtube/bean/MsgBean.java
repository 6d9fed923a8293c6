/*
 * Pairs a message string with an arbitrary attached object payload.
 */
package com.welnotec.music.player.youtube.bean;

public class MsgBean {

    public String msg;
    public Object obj;

    public MsgBean(String msg, Object obj) {
        this.msg = msg;
        this.obj = obj;
    }
}
