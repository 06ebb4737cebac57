/*
 * Response beans extend this class, so every reply exposes the result code and message next to its
 * own fields.
 */
package com.synerel.housekeeper.msjy.bean;

/**
 * 接口返回的公共部分：result 0 成功，1 失败（msg），97 登录失效
 */
public class BaseResponse {
    /**
     * A new object holds 0, the success code, until a value is set.
     */
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
