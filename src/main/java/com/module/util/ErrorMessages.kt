/*
 * Turns backend and player error codes into the text shown to the user. Each result is usually a
 * category prefix read from string resources, then a number, then a localized detail message. Some
 * details are filled in with an email value from PropertiesManager or the device serial from the
 * product registry. Codes arrive either as Strings (getErrorMessage, getErrorMessageSimple) or as
 * Ints (isErrorByCode, getErrorMessageByCode). Within each pair, the long form adds the detail and
 * the short form stops after the number. No state is shared between calls and they need no
 * particular order; every result is rebuilt from the passed Context, so it follows that Context's
 * locale.
 */
package com.module.util

import android.content.Context
import com.common.utils.config.CommonUtils
import com.module.R

/**
 * Has no fields; every function depends only on its arguments, the resource lookups and the two
 * external getters. The String-keyed pair and the Int-keyed pair are separate tables, and one
 * numeric value can map differently in each.
 */
object ErrorMessages {
    /**
     * Builds the full message by matching errorCode to a branch that concatenates prefix, number
     * and detail. For example, "aaa100017" yields the serial-category prefix, then "3", then the
     * cdn_ea3 text. isNewFormat defaults to false and only affects the
     * "portal100000"/"1"/"500"/"800"/"1000" branch and the else fallback. In both places it
     * switches between the category prefix with number 3 plus cdn_eb3, and the serial prefix with
     * number 6 plus cdn_ea6.
     */
    fun getErrorMessage(context: Context, errorCode: String, isNewFormat: Boolean = false): String {
        // Matching is exact and case-sensitive String equality, so "ea14" matches but "EA14" falls
        // to the else branch, as does any unlisted or empty code. Unknown codes therefore still
        // produce a message, the same one as "portal100000". Three branches skip the prefix/number
        // form and return a plain resource string: "portal100004", "100001" and "100002". Detail
        // strings that take a format argument receive the email, except EA17/portal200001, which
        // receives the serial number.
        return when (errorCode) {
            "25100" -> "${context.getString(R.string.error_code_play_type)}1${context.getString(R.string.cdn_ec1)}"
            "400", "20600" -> "${context.getString(R.string.error_code_play_type)}2${context.getString(R.string.cdn_ec2)}"
            "20700" -> "${context.getString(R.string.error_code_play_type)}3${context.getString(R.string.cdn_ec3)}"
            "20800" -> "${context.getString(R.string.error_code_play_type)}4${context.getString(R.string.cdn_ec4, PropertiesManager.getEmail())}"
            "20900" -> "${context.getString(R.string.error_code_play_type)}5${context.getString(R.string.cdn_ec5, PropertiesManager.getEmail())}"

            "no_macaddr" -> "${context.getString(R.string.error_code_sn_type)}8${context.getString(R.string.cdn_ea8)}"
            "aaa100083", "aaa100030", "aaa100029", "aaa100028", "aaa100027" -> "${context.getString(R.string.error_code_net_type)}2${context.getString(R.string.cdn_ee2)}"
            "EE1" -> "${context.getString(R.string.error_code_net_type)}1${context.getString(R.string.cdn_ee1)}"

            "aaa100055", "aaa100045", "aaa100044", "aaa100042", "aaa100041",
            "aaa100040", "aaa100039", "aaa100022", "aaa100011", "aaa100010",
            "aaa100003", "aaa100074" -> "${context.getString(R.string.error_code_sn_type)}1${context.getString(R.string.cdn_ea1)}"
            "aaa100004", "aaa100019" -> "${context.getString(R.string.error_code_sn_type)}2${context.getString(R.string.cdn_ea2)}"

            "aaa100017" -> "${context.getString(R.string.error_code_sn_type)}3${context.getString(R.string.cdn_ea3)}"

            "aaa100018" -> "${context.getString(R.string.error_code_sn_type)}4${context.getString(R.string.cdn_ea4)}"

            "aaa100050" -> "${context.getString(R.string.error_code_sn_type)}5${context.getString(R.string.cdn_ea5)}"
            "portal100000", "1", "500", "800", "1000" -> if (isNewFormat) {
                "${context.getString(R.string.error_code_cateory_type)}3${context.getString(R.string.cdn_eb3, PropertiesManager.getEmail())}"
            } else {
                "${context.getString(R.string.error_code_sn_type)}6${context.getString(R.string.cdn_ea6, PropertiesManager.getEmail())}"
            }
            "EA7" -> "${context.getString(R.string.error_code_sn_type)}7${context.getString(R.string.cdn_ea7)}"

            "EA9" -> "${context.getString(R.string.error_code_sn_type)}9${context.getString(R.string.cdn_ea9)}"
            "portal100040" -> "${context.getString(R.string.error_code_sn_type)}10${context.getString(R.string.cdn_ea10, PropertiesManager.getEmail())}"
            "DCS0001", "portal100052" -> "${context.getString(R.string.error_code_sn_type)}11${context.getString(R.string.cdn_ea11)}"

            "EA12" -> "${context.getString(R.string.error_code_sn_type)}12${context.getString(R.string.cdn_ea12)}"
            "portal100024" -> "${context.getString(R.string.error_code_sn_type)}13${context.getString(R.string.cdn_ea13)}"
            "ea14" -> "${context.getString(R.string.error_code_sn_type)}14${context.getString(R.string.cdn_ea14)}"

            "EA16" -> "${context.getString(R.string.error_code_sn_type)}16${context.getString(R.string.cdn_ea16)}"
            "EA17", "portal200001" -> "${context.getString(R.string.error_code_sn_type)}17${context.getString(R.string.cdn_ea17,CommonUtils.ProductRegistry.instance.getSn())}"
            "portal100053" -> "${context.getString(R.string.error_code_sn_type)}18${context.getString(R.string.cdn_ea18)}"

            "portal100056" -> "${context.getString(R.string.error_code_sn_type)}20${context.getString(R.string.cdn_ea20)}"


            "ed1" -> "${context.getString(R.string.error_code_product_type)}1${context.getString(R.string.cdn_ed1)}"
            "portal100001","ed2" -> "${context.getString(R.string.error_code_product_type)}2${context.getString(R.string.cdn_ed2,  PropertiesManager.getEmail())}"
            "ed3" -> "${context.getString(R.string.error_code_product_type)}3${context.getString(R.string.cdn_ed3,PropertiesManager.getEmail())}"

            "aaa100002", "portal100041" -> "${context.getString(R.string.error_code_product_type)}4${context.getString(R.string.cdn_ed4)}"
            "portal100042" -> "${context.getString(R.string.error_code_product_type)}5${context.getString(R.string.cdn_ed5)}"
            "portal100043" -> "${context.getString(R.string.error_code_product_type)}6${context.getString(R.string.cdn_ed6)}"
            "aaa100048" -> "${context.getString(R.string.error_code_product_type)}7${context.getString(R.string.cdn_ed7)}"

            "eb2" -> "${context.getString(R.string.error_code_cateory_type)}2${context.getString(R.string.cdn_eb2)}"
            "portal100008","portal100006" -> "${context.getString(R.string.error_code_cateory_type)}4${context.getString(R.string.cdn_eb3, PropertiesManager.getEmail())}"
            "portal100004" -> context.getString(R.string.error_no_channel)
            "portal100022","portal100002","portal100023" -> "${context.getString(R.string.error_code_cateory_type)}1${context.getString(R.string.cdn_eb1,PropertiesManager.getEmail())}"

            "aaa100080" -> "${context.getString(R.string.error_code_user_type)}9${context.getString(R.string.cdn_ef9)}"
            "portal100065" -> "${context.getString(R.string.error_code_user_type)}14${context.getString(R.string.user_ef14)}"
            "portal100064" -> "${context.getString(R.string.error_code_user_type)}13${context.getString(R.string.user_ef13)}"
            "portal100062" -> "${context.getString(R.string.error_code_user_type)}12${context.getString(R.string.user_ef12)}"
            "portal100061" -> "${context.getString(R.string.error_code_user_type)}11${context.getString(R.string.user_ef11)}"
            "EF10" -> "${context.getString(R.string.error_code_user_type)}10${context.getString(R.string.cdn_ef10)}"
            "aaa100090" -> "${context.getString(R.string.error_code_user_type)}15${context.getString(R.string.user_ef15)}"
            "portal100066" -> "${context.getString(R.string.error_code_user_type)}16${context.getString(R.string.user_ef16)}"
            "portal100068" -> "${context.getString(R.string.error_code_user_type)}17${context.getString(R.string.user_ef17)}"


            "aaa100079" -> "${context.getString(R.string.error_code_user_type)}8${context.getString(R.string.cdn_ef8)}"
            "aaa100077" -> "${context.getString(R.string.error_code_user_type)}7${context.getString(R.string.cdn_ef7)}"
            "aaa100076" -> "${context.getString(R.string.error_code_user_type)}6${context.getString(R.string.cdn_ef6)}"
            "portal100059" -> "${context.getString(R.string.error_code_user_type)}5${context.getString(R.string.cdn_ef5)}"
            "portal100058" -> "${context.getString(R.string.error_code_user_type)}4${context.getString(R.string.cdn_ef4)}"
            "portal100028" -> "${context.getString(R.string.error_code_user_type)}3${context.getString(R.string.cdn_ef3)}"
            "portal100057" -> "${context.getString(R.string.error_code_user_type)}2${context.getString(R.string.cdn_ef2)}"
            "portal100054" -> "${context.getString(R.string.error_code_user_type)}1${context.getString(R.string.cdn_ef1)}"
            "100001" -> context.getString(R.string.hardware_low)
            "100002" -> context.getString(R.string.hardware_low_4k)
            else -> if (isNewFormat) {
                "${context.getString(R.string.error_code_cateory_type)}3${context.getString(R.string.cdn_eb3, PropertiesManager.getEmail())}"
            } else {
                "${context.getString(R.string.error_code_sn_type)}6${context.getString(R.string.cdn_ea6, PropertiesManager.getEmail())}"
            }
        }
    }


    /**
     * Returns only prefix plus number for the same String codes, without the detail text. As a
     * result, it never calls PropertiesManager or the product registry. The exceptions are
     * "portal100004", "100001" and "100002", which still return their full resource strings
     * because they have no numbered form. isNewFormat has no default here, so callers must pass
     * it.
     */
    fun getErrorMessageSimple(context: Context, errorCode: String, isNewFormat: Boolean): String {
        // The branches mirror getErrorMessage code for code, including the same numbers and the
        // same isNewFormat fallback. A code added to or renumbered in one table needs the matching
        // change in the other. Otherwise the short and long forms shown for one error will
        // disagree, for example "portal100056" must stay at serial-category 20 in both.
        return when (errorCode) {
            "25100" -> "${context.getString(R.string.error_code_play_type)}1"
            "400", "20600" -> "${context.getString(R.string.error_code_play_type)}2"
            "20700" -> "${context.getString(R.string.error_code_play_type)}3"
            "20800" -> "${context.getString(R.string.error_code_play_type)}4"
            "20900" -> "${context.getString(R.string.error_code_play_type)}5"

            "no_macaddr" -> "${context.getString(R.string.error_code_sn_type)}8"
            "aaa100083", "aaa100030", "aaa100029", "aaa100028", "aaa100027" -> "${context.getString(R.string.error_code_net_type)}2"
            "EE1" -> "${context.getString(R.string.error_code_net_type)}1"

            "aaa100055", "aaa100045", "aaa100044", "aaa100042", "aaa100041",
            "aaa100040", "aaa100039", "aaa100022", "aaa100011", "aaa100010",
            "aaa100003", "aaa100074" -> "${context.getString(R.string.error_code_sn_type)}1"
            "aaa100004", "aaa100019" -> "${context.getString(R.string.error_code_sn_type)}2"

            "aaa100017" -> "${context.getString(R.string.error_code_sn_type)}3"

            "aaa100018" -> "${context.getString(R.string.error_code_sn_type)}4"

            "aaa100050" -> "${context.getString(R.string.error_code_sn_type)}5"
            "portal100000", "1", "500", "800", "1000" -> if (isNewFormat) {
                "${context.getString(R.string.error_code_cateory_type)}3"
            } else {
                "${context.getString(R.string.error_code_sn_type)}6"
            }
            "EA7" -> "${context.getString(R.string.error_code_sn_type)}7"

            "EA9" -> "${context.getString(R.string.error_code_sn_type)}9"
            "portal100040" -> "${context.getString(R.string.error_code_sn_type)}10"
            "DCS0001", "portal100052" -> "${context.getString(R.string.error_code_sn_type)}11"

            "EA12" -> "${context.getString(R.string.error_code_sn_type)}12"
            "portal100024" -> "${context.getString(R.string.error_code_sn_type)}13"
            "ea14" -> "${context.getString(R.string.error_code_sn_type)}14"

            "EA16" -> "${context.getString(R.string.error_code_sn_type)}16"
            "EA17", "portal200001" -> "${context.getString(R.string.error_code_sn_type)}17"
            "portal100053" -> "${context.getString(R.string.error_code_sn_type)}18"

            "portal100056" -> "${context.getString(R.string.error_code_sn_type)}20"


            "ed1" -> "${context.getString(R.string.error_code_product_type)}1"
            "portal100001","ed2" -> "${context.getString(R.string.error_code_product_type)}2"
            "ed3" -> "${context.getString(R.string.error_code_product_type)}3"

            "aaa100002", "portal100041" -> "${context.getString(R.string.error_code_product_type)}4"
            "portal100042" -> "${context.getString(R.string.error_code_product_type)}5"
            "portal100043" -> "${context.getString(R.string.error_code_product_type)}6"
            "aaa100048" -> "${context.getString(R.string.error_code_product_type)}7"

            "eb2" -> "${context.getString(R.string.error_code_cateory_type)}2"
            "portal100008","portal100006" -> "${context.getString(R.string.error_code_cateory_type)}4"
            "portal100004" -> context.getString(R.string.error_no_channel)
            "portal100022","portal100002","portal100023" -> "${context.getString(R.string.error_code_cateory_type)}1"

            "aaa100080" -> "${context.getString(R.string.error_code_user_type)}9"
            "portal100065" -> "${context.getString(R.string.error_code_user_type)}14"
            "portal100064" -> "${context.getString(R.string.error_code_user_type)}13"
            "portal100062" -> "${context.getString(R.string.error_code_user_type)}12"
            "portal100061" -> "${context.getString(R.string.error_code_user_type)}11"
            "EF10" -> "${context.getString(R.string.error_code_user_type)}10"
            "aaa100090" -> "${context.getString(R.string.error_code_user_type)}15"
            "portal100066" -> "${context.getString(R.string.error_code_user_type)}16"
            "portal100068" -> "${context.getString(R.string.error_code_user_type)}17"


            "aaa100079" -> "${context.getString(R.string.error_code_user_type)}8"
            "aaa100077" -> "${context.getString(R.string.error_code_user_type)}7"
            "aaa100076" -> "${context.getString(R.string.error_code_user_type)}6"
            "portal100059" -> "${context.getString(R.string.error_code_user_type)}5"
            "portal100058" -> "${context.getString(R.string.error_code_user_type)}4"
            "portal100028" -> "${context.getString(R.string.error_code_user_type)}3"
            "portal100057" -> "${context.getString(R.string.error_code_user_type)}2"
            "portal100054" -> "${context.getString(R.string.error_code_user_type)}1"
            "100001" -> context.getString(R.string.hardware_low)
            "100002" -> context.getString(R.string.hardware_low_4k)
            else -> if (isNewFormat) {
                "${context.getString(R.string.error_code_cateory_type)}3"
            } else {
                "${context.getString(R.string.error_code_sn_type)}6"
            }
        }
    }

    /**
     * Despite its name, it returns a String, not a Boolean. For a known Int code it gives prefix
     * plus number with no detail; for any other code it gives an empty string, so isEmpty() on the
     * result shows whether the code has an entry. It takes no isNewFormat flag, because none of
     * its outputs vary with it.
     */
    fun isErrorByCode(context: Context, code: Int): String {
        // Values listed together share one prefix and number. An Int not listed in any branch,
        // including 0 and negatives, reaches the else branch.
        return when (code) {
            // The Int 400 maps to play-category number 7 here. In the String-keyed functions,
            // "400" maps to play number 2 instead, so the same digits give different numbers
            // depending on which table handles them.
            400, 31403, 32403, 21000 ->  "${context.getString(R.string.error_code_play_type)}7"
            // 21100 is grouped with 401 here. getErrorMessageByCode lists 21100 in its own branch
            // but still gives play number 8, so both tables agree on its number.
            401, 21100, 31401, 31410, 32410 -> "${context.getString(R.string.error_code_play_type)}8"
            // 503-style service codes all map to play number 10.
            503, 21300, 31503 -> "${context.getString(R.string.error_code_play_type)}10"
            10021 -> "${context.getString(R.string.error_code_play_type)}21"
            10023 -> "${context.getString(R.string.error_code_play_type)}22"
            // 404 and its related codes map to play number 9, while the long form picks the detail
            // by isNewFormat.
            404, 21200, 31406, 31404, 32404 -> "${context.getString(R.string.error_code_play_type)}9"
            25200, 31000, 20174 -> "${context.getString(R.string.error_code_play_type)}6"
            25400, 20172, 61703 -> "${context.getString(R.string.error_code_play_type)}12"
            31500, 25600 -> "${context.getString(R.string.error_code_play_type)}14"
            25500 -> "${context.getString(R.string.error_code_play_type)}13"
            25700, 20173 -> "${context.getString(R.string.error_code_play_type)}15"
            // 20600 to 20900 and 25100 receive the same play numbers (2, 3, 4, 5, 1) as the String
            // codes "20600" to "20900" and "25100" in the String-keyed functions. This keeps a
            // code consistent whichever table reports it.
            20800 -> "${context.getString(R.string.error_code_play_type)}4"
            20700 -> "${context.getString(R.string.error_code_play_type)}3"
            20600 -> "${context.getString(R.string.error_code_play_type)}2"
            20900 -> "${context.getString(R.string.error_code_play_type)}5"
            25100 -> "${context.getString(R.string.error_code_play_type)}1"
            32500 -> "${context.getString(R.string.error_code_play_type)}17"
            32412, 32502 -> "${context.getString(R.string.error_code_play_type)}18"
            51111 -> "${context.getString(R.string.error_code_play_type)}20"
            // Matches the isNewFormat=false result of the String-keyed functions, namely
            // serial-category number 6. There is no flag here, so the category-3 variant never
            // comes out of this function.
            1, 800, 500, 1000 -> "${context.getString(R.string.error_code_sn_type)}6"
            // The pcdn codes are consecutive: 40000 to 40004 become numbers 1 to 5, which is the
            // code minus 39999. For example, 40002 gives the pcdn prefix followed by "3".
            40000 -> "${context.getString(R.string.error_code_pcdn_type)}1"
            40001 -> "${context.getString(R.string.error_code_pcdn_type)}2"
            40002 -> "${context.getString(R.string.error_code_pcdn_type)}3"
            40003 -> "${context.getString(R.string.error_code_pcdn_type)}4"
            // 40004 is the last listed code; 40005 and anything else unlisted yields "".
            40004 -> "${context.getString(R.string.error_code_pcdn_type)}5"
            
            else -> ""
        }
    }

    /**
     * Long form of isErrorByCode. It returns the same prefix and number for each listed code,
     * followed by a detail string, and returns "" for unlisted codes. isNewFormat only matters in
     * the 404, 25400, 25700 and 40000–40003 branches, where true replaces the usual detail with
     * cdn_ec1.
     */
    fun getErrorMessageByCode(context: Context, code: Int, isNewFormat: Boolean): String {
        // Branch order does not change results, because each code appears in only one branch of
        // this when.
        return when (code) {
            // The detail is cdn_ec7, the same whichever format is asked for.
            400, 31403, 32403, 21000 ->  "${context.getString(R.string.error_code_play_type)}7${context.getString(R.string.cdn_ec7)}"
            // 21100 is not in this group, unlike in isErrorByCode; it is handled on its own
            // further down with identical output.
            401, 31401, 31410, 32410 -> "${context.getString(R.string.error_code_play_type)}8${context.getString(R.string.cdn_ec8)}"
            503, 21300, 31503 -> "${context.getString(R.string.error_code_play_type)}10${context.getString(R.string.cdn_ec10)}"
            // 10021 and 10023 both use the cdn_ec21 detail, formatted with the email. The only
            // difference in their results is the number, 21 versus 22.
            10021 -> "${context.getString(R.string.error_code_play_type)}21${context.getString(R.string.cdn_ec21, PropertiesManager.getEmail())}"
            10023 -> "${context.getString(R.string.error_code_play_type)}22${context.getString(R.string.cdn_ec21, PropertiesManager.getEmail())}"
            // With isNewFormat true, the detail becomes cdn_ec1 and the number stays 9. For
            // example, 31404 gives play prefix + "9" + cdn_ec1 text instead of play prefix + "9" +
            // cdn_ec9 text.
            404, 21200, 31406, 31404, 32404 -> if(isNewFormat) "${context.getString(R.string.error_code_play_type)}9${context.getString(R.string.cdn_ec1)}" else "${context.getString(R.string.error_code_play_type)}9${context.getString(R.string.cdn_ec9)}"
            25200, 31000, 20174 -> "${context.getString(R.string.error_code_play_type)}6${context.getString(R.string.cdn_ec6)}"
            // Same flag pattern as the 404 group: number 12 is kept and only the detail switches
            // from cdn_ec12 to cdn_ec1.
            25400, 20172, 61703 -> if(isNewFormat) "${context.getString(R.string.error_code_play_type)}12${context.getString(R.string.cdn_ec1)}" else "${context.getString(R.string.error_code_play_type)}12${context.getString(R.string.cdn_ec12)}"
            // 31500 and 25600 need the email to format cdn_ec14, so PropertiesManager.getEmail()
            // is called on this path.
            31500, 25600 -> "${context.getString(R.string.error_code_play_type)}14${context.getString(R.string.cdn_ec14, PropertiesManager.getEmail())}"
            25500 -> "${context.getString(R.string.error_code_play_type)}13${context.getString(R.string.cdn_ec13, PropertiesManager.getEmail())}"
            // Same flag pattern again: number 15, with the detail either cdn_ec1 or cdn_ec15.
            25700, 20173 -> if(isNewFormat)  "${context.getString(R.string.error_code_play_type)}15${context.getString(R.string.cdn_ec1)}" else   "${context.getString(R.string.error_code_play_type)}15${context.getString(R.string.cdn_ec15)}"
            // These five codes produce text identical to the full String-keyed getErrorMessage for
            // the same digits, email arguments included.
            20800 -> "${context.getString(R.string.error_code_play_type)}4${context.getString(R.string.cdn_ec4, PropertiesManager.getEmail())}"
            20700 -> "${context.getString(R.string.error_code_play_type)}3${context.getString(R.string.cdn_ec3)}"
            20600 -> "${context.getString(R.string.error_code_play_type)}2${context.getString(R.string.cdn_ec2)}"
            20900 -> "${context.getString(R.string.error_code_play_type)}5${context.getString(R.string.cdn_ec5, PropertiesManager.getEmail())}"
            // The result matches the 401 group exactly, play number 8 with cdn_ec8, even though it
            // is a separate branch.
            21100 -> "${context.getString(R.string.error_code_play_type)}8${context.getString(R.string.cdn_ec8)}"
            25100 -> "${context.getString(R.string.error_code_play_type)}1${context.getString(R.string.cdn_ec1)}"
            // This detail comes from error_code_sn_string2 rather than a cdn_ec* string, although
            // the prefix is play-category. 32412 and 32502 below reuse that detail with number 18.
            32500 -> "${context.getString(R.string.error_code_play_type)}17${context.getString(R.string.error_code_sn_string2)}"
            32412, 32502 -> "${context.getString(R.string.error_code_play_type)}18${context.getString(R.string.error_code_sn_string2)}"
            // 51111 maps to play number 20 with cdn_ec20 and no format argument.
            51111 -> "${context.getString(R.string.error_code_play_type)}20${context.getString(R.string.cdn_ec20)}"
            // The prefix and number match the String fallback (serial-category 6), but the detail
            // is cdn_ec8 rather than cdn_ea6. That makes the text differ from getErrorMessage("1")
            // even though both are labelled serial 6.
            1, 500, 800, 1000 -> "${context.getString(R.string.error_code_sn_type)}6${context.getString(R.string.cdn_ec8)}"
            
            // With isNewFormat true, the detail for pcdn number 1 switches to cdn_ec1. Otherwise
            // it is cdn_ep1.
            40000 -> {
                // The flag is read on each call, so the same code can give two texts within one
                // session.
                if (isNewFormat) {
                    "${context.getString(R.string.error_code_pcdn_type)}1${context.getString(R.string.cdn_ec1)}"
                } else {
                    "${context.getString(R.string.error_code_pcdn_type)}1${context.getString(R.string.cdn_ep1)}"
                }
            }
            
            // Same structure as 40000, for pcdn number 2. Both variants share their detail strings
            // with 40000; only the number differs.
            40001 -> {
                // When false, cdn_ep1 is used here too, even though the code is 40001.
                if (isNewFormat) {
                    "${context.getString(R.string.error_code_pcdn_type)}2${context.getString(R.string.cdn_ec1)}"
                } else {
                    "${context.getString(R.string.error_code_pcdn_type)}2${context.getString(R.string.cdn_ep1)}"
                }
            }
            
            // pcdn number 3, with the same cdn_ec1/cdn_ep1 choice as 40000 and 40001.
            40002 -> {
                // The flag picks only the detail string; the prefix and number 3 stay fixed.
                if (isNewFormat) {
                    "${context.getString(R.string.error_code_pcdn_type)}3${context.getString(R.string.cdn_ec1)}"
                } else {
                    "${context.getString(R.string.error_code_pcdn_type)}3${context.getString(R.string.cdn_ep1)}"
                }
            }
            
            // pcdn number 4, the last pcdn code whose detail depends on isNewFormat.
            40003 -> {
                // The false branch still uses cdn_ep1, so codes 40000 to 40003 look alike in the
                // old format apart from their number.
                if (isNewFormat) {
                    "${context.getString(R.string.error_code_pcdn_type)}4${context.getString(R.string.cdn_ec1)}"
                } else {
                    "${context.getString(R.string.error_code_pcdn_type)}4${context.getString(R.string.cdn_ep1)}"
                }
            }
            
            // 40004 ignores isNewFormat and always uses the cdn_ec2 detail, unlike 40000 to 40003.
            // The else branch after it returns "" for any unlisted Int, mirroring isErrorByCode.
            40004 -> "${context.getString(R.string.error_code_pcdn_type)}5${context.getString(R.string.cdn_ec2)}"

            else -> ""
        }
    }
}
