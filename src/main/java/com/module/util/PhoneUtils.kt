/*
 * Formats, checks and masks phone numbers, and maps area codes to country names. Every formatting
 * path first strips spaces and parentheses. For "55" or "Brazil" it inserts a space after two
 * digits, and for "1", "United States of America" or "Canada" it wraps the first three digits in
 * parentheses. Any other country keeps the stripped digits. The country lookup tables are read
 * lazily from resources and kept in the object's fields.
 */
package com.module.util

import android.content.Context
import android.text.TextWatcher
import android.widget.EditText
import com.module.R
import java.util.regex.Pattern

object PhoneUtils {

    /**
     * nationNames and areaCodes are parallel arrays: the code at index i belongs to the nation at
     * the same index. Both are loaded once and reused for the object's lifetime.
     */
    private var nationNames: Array<String>? = null
    private var areaCodes: Array<String>? = null

    /**
     * 格式化手机号
     * 用于手机号输入框输入事件添加格式
     */
    fun formatPhoneInput(phoneEt: EditText, watcher: TextWatcher, country: String) {
        val phoneFirstStr = phoneEt.text.toString().trim()
        var phoneStr = phoneFirstStr.replace(" ", "").replace("(", "").replace(")", "")
        // The watcher is detached so the setText calls below do not fire it again and loop. It is
        // re-attached at the end.
        phoneEt.removeTextChangedListener(watcher)
        if (country == "55" || country == "Brazil") {
            // Example: "11987654321" becomes "11 987654321", and the cursor is moved to the end.
            if (phoneStr.length >= 3) {
                val firstStr = phoneStr.substring(0, 2)
                val secondStr = phoneStr.substring(2)
                val sb = StringBuilder(firstStr).append(" ").append(secondStr)
                phoneStr = sb.toString()
                phoneEt.setText(phoneStr)
                phoneEt.setSelection(phoneStr.length)
            } else {
                phoneEt.setText(phoneStr)
                phoneEt.setSelection(phoneStr.length)
            }
        } else if (country == "United States of America" || country == "1" || country == "Canada") {
            // Example: "4155551234" becomes "(415)5551234". Fewer than four digits are written
            // back unformatted.
            if (phoneStr.length >= 4) {
                val firstStr = phoneStr.substring(0, 3)
                val secondStr = phoneStr.substring(3)
                val sb = StringBuilder("(").append(firstStr).append(")").append(secondStr)
                phoneStr = sb.toString()
                phoneEt.setText(phoneStr)
                phoneEt.setSelection(phoneStr.length)
            } else {
                phoneEt.setText(phoneStr)
                phoneEt.setSelection(phoneStr.length)
            }
        }
        // For other countries the text is not rewritten at all. The watcher is still re-attached
        // here.
        phoneEt.addTextChangedListener(watcher)
    }

    /**
     * 格式化手机号
     * 将格式化后的号码设置到输入框
     */
    fun formatPhoneText(phoneEt: EditText, country: String) {
        // Uses the same rules as formatPhoneInput but leaves the listeners alone. Any attached
        // TextWatcher therefore fires on the setText below.
        val phoneFirstStr = phoneEt.text.toString().trim()
        var phoneStr = phoneFirstStr.replace(" ", "").replace("(", "").replace(")", "")
        if (country == "55" || country == "Brazil") {
            if (phoneStr.length >= 3) {
                val firstStr = phoneStr.substring(0, 2)
                val secondStr = phoneStr.substring(2)
                val sb = StringBuilder(firstStr).append(" ").append(secondStr)
                phoneStr = sb.toString()
            }
        } else if (country == "United States of America" || country == "1" || country == "Canada") {
            if (phoneStr.length >= 4) {
                val firstStr = phoneStr.substring(0, 3)
                val secondStr = phoneStr.substring(3)
                val sb = StringBuilder("(").append(firstStr).append(")").append(secondStr)
                phoneStr = sb.toString()
            }
        }
        // This runs for every country, so the text is always replaced, at least by its stripped
        // form.
        phoneEt.setText(phoneStr)
    }

    /**
     * 格式化手机号
     * 返回格式化后的号码
     */
    fun formatPhoneNumber(phoneNumber: String, country: String): String {
        var phoneStr = phoneNumber.replace(" ", "").replace("(", "").replace(")", "")
        if (country == "55" || country == "Brazil") {
            // Example: "119" becomes "11 9". Two digits or fewer are returned stripped but
            // unformatted.
            if (phoneStr.length >= 3) {
                val firstStr = phoneStr.substring(0, 2)
                val secondStr = phoneStr.substring(2)
                val sb = StringBuilder(firstStr).append(" ").append(secondStr)
                phoneStr = sb.toString()
            }
        } else if (country == "United States of America" || country == "1" || country == "Canada") {
            if (phoneStr.length >= 4) {
                val firstStr = phoneStr.substring(0, 3)
                val secondStr = phoneStr.substring(3)
                val sb = StringBuilder("(").append(firstStr).append(")").append(secondStr)
                phoneStr = sb.toString()
            }
        }
        return phoneStr
    }

    /**
     * 去除号码中的空格和括号，号码过短时返回空字符串
     */
    fun trimPhoneForCountry(phoneStr: String, country: String): String {
        var editable = phoneStr.trim()
        editable = editable.replace(" ", "")
        editable = editable.replace("(", "")
        editable = editable.replace(")", "")
        // Returns an empty string for Brazilian input of three or fewer digits. For example, "11
        // 9" strips to "119" and yields "".
        if (country == "55" || country == "Brazil") {
            if (editable.length <= 3) {
                return ""
            }
        } else if (country == "United States of America" || country == "1" || country == "Canada") {
            // For North American input the minimum is six digits. For example, "(415)55" strips to
            // "41555", which has five, so it yields "".
            if (editable.length <= 5) {
                return ""
            }
        }
        return editable
    }

    /**
     * 验证手机号
     * @param mobile 手机号码
     */
    fun isValidMobile(mobile: String, nation : String): Boolean {
        if (mobile.isNotEmpty() && nation.isNotEmpty()) {
            // For China the number must be exactly 11 characters and match the pattern starting
            // with 1. Any other length returns false.
            if (nation == "China" || nation == "86") {
                if (mobile.length == 11) {
                    val regex = "^1[3|4|5|6|7|8|9][0-9]\\d{8}\$"
                    val pattern : Pattern = Pattern.compile(regex)
                    return pattern.matcher(mobile).matches()
                }
            } else {
                val phoneLength = mobile.length
                // Other nations only get a length check of 6 to 17 characters inclusive. The
                // characters themselves are not checked.
                if (phoneLength in 6..17) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 号码脱敏
     */
    fun maskPhone(phone: String, areaCode: String, mask: Boolean = true): String {
        val stringBuilder = StringBuilder()
        if (areaCode.isNotEmpty()) {
            // Pads the area code with zeros to four characters after the plus sign. For example,
            // "86" gives "+0086 " and "1" gives "+0001 ".
            when (areaCode.length) {
                1 -> {
                    stringBuilder.append("+000")
                }
                2 -> {
                    stringBuilder.append("+00")
                }
                3 -> {
                    stringBuilder.append("+0")
                }
                else -> {
                    stringBuilder.append("+")
                }
            }
            stringBuilder.append(areaCode + " ")
        }
        if (phone.isNotEmpty()) {
            // The three characters at indices length-6 to length-4 are masked. For example,
            // "13812345678" has size 8, so indices 5 to 7 become "13812***678". Numbers of three
            // or fewer characters are left unmasked, and with mask false the number is copied
            // unchanged.
            val size = phone.length - 3
            for (i in phone.indices) {
                if (i <= size - 1 && size - 3 <= i) {
                    if (mask) {
                        stringBuilder.append("*")
                    } else {
                        stringBuilder.append(phone[i])
                    }
                } else {
                    stringBuilder.append(phone[i])
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * 根据国家区号获取国家名称
     * context Context
     * areaCode 国家区号
     * */
    fun getNationByAreaCode(context: Context, areaCode: String): String {
        if (areaCode.isEmpty()) return ""
        if (nationNames == null) {
            nationNames = context.resources.getStringArray(R.array.nation)
        }
        if (areaCodes == null) {
            areaCodes = context.resources.getStringArray(R.array.code)
        }
        // indexOf takes the first matching code. Its index is then used to pick the nation from
        // the parallel array.
        val index = areaCodes!!.indexOf(areaCode)
        // An empty string is returned for an unknown code, or when the nation array is too short
        // for the index found.
        if (index == -1 || index >= nationNames!!.size) return ""
        return nationNames!![index]
    }

    /**
     * 根据errorCode获取对应的错误提示语
     */
    fun getErrorMessage(context: Context, errorCode: String, defaultMsg: String = context.getString(R.string.system_busy)) : String{
        // Maps known server error codes to localized strings, and several codes share one message.
        // Unknown codes yield defaultMsg, which falls back to the system_busy string.
        return when(errorCode) {
            "paycore100060" -> context.getString(R.string.frequent_operation_notice)
            "portal100070" -> context.getString(R.string.frequent_operation_notice)
            "portal100072" -> context.getString(R.string.phone_verification_code_invalid)
            "aaa100003" -> context.getString(R.string.phone_number_not_exitst)
            "aaa100028" -> context.getString(R.string.change_email_token_null)
            "aaa100077" -> context.getString(R.string.email_repeat_notice)
            "aaa100080" -> context.getString(R.string.account_login_token_invalid)
            "aaa100090" -> context.getString(R.string.phone_already_bind)
            "portal100064" -> context.getString(R.string.phone_sms_system_maintenance)
            "portal100065" -> context.getString(R.string.phone_sms_limited)
            "portal100068" -> context.getString(R.string.phone_sms_already_send)
            "portal100066" -> context.getString(R.string.phone_verification_code_invalid)
            "portal100067" -> context.getString(R.string.phone_number_not_exitst)
            else -> defaultMsg
        }
    }
}
