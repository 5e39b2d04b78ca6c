package com.galratix.u_world.framelibrary.entity;

/**
 * The server's answer envelope {"code", "info", "data"}, read by HttpResponseAdapter: code and info
 * as text, data as plain maps, lists, strings, numbers and booleans.
 */
public class HttpResponseEntity {

    private String code;
    private String info;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
