/*
 * Checked IOException that carries a return code and an error message as strings, both of which
 * can be replaced after construction.
 */
package com.rentarex.converterFactory.bean;

import java.io.IOException;

/**
 * Because it extends IOException, it can be thrown from Retrofit's Converter.convert, which
 * declares IOException.
 */
public class ResultException extends IOException {
    private String returnCode;          //返回码
    private String errorMessage;        //错误信息


    /**
     * The message is kept only in errorMessage and is not passed to super, so getMessage() returns
     * null for these exceptions.
     */
    public ResultException(String returnCode, String errorMessage) {
        this.returnCode = returnCode;
        this.errorMessage = errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
