/*
 * Unchecked exception carrying the server's error code and message; the message also becomes the
 * exception's own getMessage text.
 */
package com.pelmevia.common.net;

/**
 * 服务器返回的错误（status 不是 200）
 */
public class ResultException extends RuntimeException {
    private int errCode;
    private String errMsg;

    public ResultException(int errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
