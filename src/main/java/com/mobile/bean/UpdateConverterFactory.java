/*
 * Returns a new UpdateBeanConverter for every response body Retrofit asks about, ignoring the type
 * and annotations, so every response parses as update data.
 */
package com.mobile.bean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class UpdateConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new UpdateBeanConverter();
    }
}
