/*
 * Describes a product price entry, and it is Java-serializable; every field may be null, including
 * the Float price.
 */
package com.rentarex.result

import java.io.Serializable

data class ProductPriceList(
    var productCode: String?,
    var productName: String?,
    var chargeType: String?,
    var price: Float?
):Serializable
