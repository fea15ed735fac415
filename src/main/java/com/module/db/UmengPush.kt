package com.module.db

import java.io.Serializable
import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

/**
 * A push message: parsed by Gson from the push's custom JSON, stored by UmengPushDao with msgId as
 * the key. status "0" is unread; messageType says what the message is about.
 */
@Table(name = "umeng_push")
class UmengPush : Serializable {
    @Column(name = "msgId", isId = true)
    var msgId: String = ""
    @Column(name = "ticker")
    var ticker: String? = null
    @Column(name = "title")
    var title: String? = null
    @Column(name = "text")
    var text: String? = null
    @Column(name = "messageTime")
    var messageTime: String? = null
    @Column(name = "status")
    var status: String? = null
    @Column(name = "messageType")
    var messageType: String? = null
    /** "1" a programme, otherwise a series. */
    @Column(name = "type")
    var type: String? = null
    @Column(name = "url")
    var url: String? = null
    @Column(name = "contentId")
    var contentId: String? = null
    @Column(name = "md")
    var md: String? = null
    @Column(name = "forceUpdate")
    var forceUpdate: Int = 0
    /** Where the other login came from (remote-login notice). */
    @Column(name = "loginIp")
    var loginIp: String? = null
    @Column(name = "loginCity")
    var loginCity: String? = null
    @Column(name = "loginCountry")
    var loginCountry: String? = null

    companion object {
        const val ALREADY_READ = "1"
        const val TYPE_ORDER = "1"
        const val TYPE_LOGIN = "2"
        const val TYPE_UPGRADE = "3"
        const val TYPE_EVENT = "4"
    }
}
