/*
 * Describes a product by code, name and preAuthDays; no field may be null.
 */
package com.rentarex.result

data class FreeProduct(

        var productCode: String,

        var preAuthDays: Int,

        var productName: String
)
