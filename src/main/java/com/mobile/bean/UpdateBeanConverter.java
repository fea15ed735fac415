/*
 * Turns a Retrofit response body into an UpdateBean. It hands the body's byte stream to
 * UpdateParser.parse and returns whatever that produces.
 */
package com.mobile.bean;

import com.mobile.update.UpdateParser;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class UpdateBeanConverter implements Converter<ResponseBody, UpdateBean> {

    @Override
    public UpdateBean convert(ResponseBody value) {
        InputStream stream = value.byteStream();
        UpdateBean updateBean = UpdateParser.parse(stream);
        return updateBean;
    }
}
