/*
 * Holds one response's code, message and payload through plain getters and setters; T is whatever
 * type the caller binds data to, and nothing here checks code.
 */
package com.pelvovex.app.base;

/**
 * 接口返回的统一报文 {code, msg, data}；code 为 "1" 表示成功，data 按请求给出的类型解析。
 */
public class BaseBean<T> {

    // 返回码
    private String code;
    // 提示信息
    private String msg;
    // 业务数据
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
