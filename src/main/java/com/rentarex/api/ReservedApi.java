package com.rentarex.api;

/**
 * 空接口，未声明任何请求
 */
public interface ReservedApi {
}
