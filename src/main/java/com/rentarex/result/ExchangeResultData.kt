/*
 * Holds an exchange or authorization result whose three date strings arrive as "yyyy-MM-dd
 * HH:mm:ss" in GMT. On the first read that finds a date non-empty, its getter rewrites it in place
 * into the device zone and a language-dependent pattern. A per-property flag, set before
 * conversion, lets each rewrite run at most once, so later reads and serialization see the
 * converted text. Devices whose zone id is GMT+00:00 or UTC+00:00 keep the raw text, and any
 * exception leaves the value unchanged.
 */
package com.rentarex.result

import com.common.utils.device.DateUtils
import com.common.utils.device.LanguageUtils
import com.common.utils.log.LogUtil
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

data class ExchangeResultData(
    var authInfoList: List<AuthInfoList>?,
    var type: Int?,
    var authTime: Int?,
    var userName: String?,
    var assAuthDays: Int?
) : Serializable {

    private var isChangOffservice=false
    private var isChangeExchange=false
    /**
     * Unlike the other two flags, this one is not written by Java serialization, so it reads false
     * after deserialization.
     */
    @Transient
    private var isChangeCodeInvalid=false
    private val dateFormat1 = "yyyy-MM-dd HH:mm:ss"
    private val dateFormat2 = "yyyy-MM-dd"
    /**
     * All three getters share this formatter, which parses and formats in the device default zone.
     */
    private val formatResult = SimpleDateFormat(dateFormat1)
    private val TAG="ExchangeResultData"
    /**
     * Time comes first, then day-month-year for Portuguese or Spanish, otherwise month-day-year.
     */
    private fun getDateFormatByLang(): String {
        return if (LanguageUtils.isPortugueseOrSpanish()) {
            "HH:mm:ss dd-MM-yyyy"
        } else {
            "HH:mm:ss MM-dd-yyyy"
        }
    }

    // The date getters convert the stored GMT time once into the local time zone
    var codeInvalidTime: String? = null
        get() {
            try {
                // Null or empty text returns before the flag is set, so a value assigned later is
                // still converted.
                if (field?.length ?: 0 > 0) {

                } else {
                    return field
                }
                if (isChangeCodeInvalid) {
                    return field
                } else {
                    // The flag is set before parsing, so text that fails to parse is not retried
                    // and is returned as stored.
                    isChangeCodeInvalid = true
                }
                if (DateUtils.getTimeZoneId().equals("GMT+00:00", true) ||
                    DateUtils.getTimeZoneId().equals("UTC+00:00", true)
                ) {
                    //不处理
                } else {
                    val date: Date = formatResult.parse(field)
                    val utcTimeString = formatResult.format(date)
                    // The text is read as GMT+0 and then formatted in the device zone: 10:00:00
                    // stored, on a GMT+08:00 device, shows as 18:00:00 followed by the date in the
                    // language pattern.
                    val dateB = DateUtils.parseWithZone(utcTimeString, "GMT+0", dateFormat1)
                    if (dateB != null) {
                        field = SimpleDateFormat(getDateFormatByLang()).format(dateB)
                    }
                }
            } catch (e: Exception) {
            }
            return field
        }

    var exchangeDate: String? = null
        get() {
            try {
                if (field?.length ?: 0 > 0) {

                } else {
                    return field
                }
                if (isChangeExchange) {
                    return field
                } else {
                    isChangeExchange = true
                }
                if (DateUtils.getTimeZoneId().equals("GMT+00:00", true) ||
                    DateUtils.getTimeZoneId().equals("UTC+00:00", true)
                ) {
                    //不处理
                } else {
                    val date: Date = formatResult.parse(field)
                    val utcTimeString = formatResult.format(date)
                    val dateB = DateUtils.parseWithZone(utcTimeString, "GMT+0", dateFormat1)
                    if (dateB != null) {
                        field = SimpleDateFormat(getDateFormatByLang()).format(dateB)
                    }
                }
            } catch (e: Exception) {
            }
            return field
        }

    var offserviceDate: String? = null
        get() {
            try {
                if (field?.length ?: 0 > 0) {

                } else {
                    return field
                }
                if (isChangOffservice) {
                    return field
                } else {
                    isChangOffservice = true
                }
                isChangOffservice = true
                // Here parsing happens before the zone check, so unparseable text throws even on a
                // GMT or UTC device, and the value is still returned unchanged.
                val date: Date = formatResult.parse(field)
                LogUtil.debug(TAG,"时区转换前offservice_date= $field")
                if (DateUtils.getTimeZoneId().equals("GMT+00:00", true) ||
                    DateUtils.getTimeZoneId().equals("UTC+00:00", true)
                ) {
                    //不处理
                } else {
                    val utcTimeString = formatResult.format(date)
                    val dateB = DateUtils.parseWithZone(utcTimeString, "GMT+0", dateFormat1)
                    if (dateB != null) {
                        field = SimpleDateFormat(getDateFormatByLang()).format(dateB)

                    }
                }
            } catch (e: Exception) {
            }
            return field
        }
}
