/*
 * Bean with a single string field, data, exposed through a getter and a setter.
 */
package com.rentarex.converterFactory.bean;

public class EncryptJsonBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
