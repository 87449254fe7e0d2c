/*
 * Plain holder for a reply's code, message and data; AbsBaseRequest also builds one with code -1
 * when the exchange fails.
 */
package com.galravex.lib.network.net.bean;

/**
 * 服务器回复 {code, msg, data}
 */
public class ResponseBean<T> {
    public int code;
    public String msg;
    public T data;

    public ResponseBean(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
