/*
 * Mutable record of integer flags, codes and a port, plus a redirect URL whose CDN type and IPv6
 * variant may be null.
 */
package com.rentarex.result

data class GetPlayUrlResult(

    var rst_flag: Int,
    var code_desc: String,
    var mark: String,
    var redirect_url: String,
    var result_code: Int,
    var rst_port: Int,
    var cdn_type: String?,
    var redirect_url_ipv6: String?

)
