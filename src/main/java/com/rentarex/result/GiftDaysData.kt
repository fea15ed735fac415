/*
 * Pairs one product code with a mutable ArrayList of FreeProduct entries.
 */
package com.rentarex.result

data class GiftDaysData(
        var  productCode: String,
        var  freeProductList:ArrayList<FreeProduct>
)
