/*
 * Fills fifteen VodDetailsActivity fields from router extras: four booleans, two ints, eight
 * Strings and one long. autowiredInject walks TheRouter's parser list in order, parses every key
 * for each parser and stores only non-null results. A field keeps whatever value it had when no
 * parser returns one, and the last parser to return a value for a key decides it. Several keys
 * (extra_column_id, extra_restrict, extra_play_entrance) match those read for VodCategoryActivity,
 * so one extra under those keys fills either screen when passed to it.
 */
package com.prinolix.ui.activity;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

public class VodDetailsActivity__TheRouter__Autowired {

    public static final String TAG = "Created by generator, and APT Version is 1.1.1.";
    public static final String THEROUTER_APT_VERSION = "1.1.1";

    /**
     * Each call makes the parser count times fifteen parse calls. With two parsers, 30 parse calls
     * run and each field may be written twice.
     */
    public static void autowiredInject(VodDetailsActivity target) {
        java.util.List<AutowiredParser> parserList = TheRouter.getParserList();
        for (AutowiredParser parser : parserList) {
            // isFree and isRestrict come from extra_free and extra_restrict. A null result skips
            // the write, so neither field is reset to false.
            java.lang.Boolean field_isFree_boolean = (java.lang.Boolean) parser.parse("boolean", target, new AutowiredItem("boolean", "extra_free", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "isFree", false, "No desc."));
            if (field_isFree_boolean != null) {
                target.isFree = field_isFree_boolean;
            }
            java.lang.Boolean field_isRestrict_boolean = (java.lang.Boolean) parser.parse("boolean", target, new AutowiredItem("boolean", "extra_restrict", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "isRestrict", false, "No desc."));
            if (field_isRestrict_boolean != null) {
                target.isRestrict = field_isRestrict_boolean;
            }
            // The boolean keys extra_ts and extra_voice go to isTs and isFormVoice. The item names
            // carry an m prefix that the written fields lack.
            java.lang.Boolean field_mIsTs_boolean = (java.lang.Boolean) parser.parse("boolean", target, new AutowiredItem("boolean", "extra_ts", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "mIsTs", false, "No desc."));
            if (field_mIsTs_boolean != null) {
                target.isTs = field_mIsTs_boolean;
            }
            java.lang.Boolean field_mIsFormVoice_boolean = (java.lang.Boolean) parser.parse("boolean", target, new AutowiredItem("boolean", "extra_voice", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "mIsFormVoice", false, "No desc."));
            if (field_mIsFormVoice_boolean != null) {
                target.isFormVoice = field_mIsFormVoice_boolean;
            }
            java.lang.Integer field_mColumnId_int = (java.lang.Integer) parser.parse("int", target, new AutowiredItem("int", "extra_column_id", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "mColumnId", false, "No desc."));
            if (field_mColumnId_int != null) {
                target.columnId = field_mColumnId_int;
            }
            // extra_itemPosition uses camel case, unlike most keys here, so a sender must match
            // that exact string. For example, 3 under that key sets voiceItemPosition to 3.
            java.lang.Integer field_voiceItemPosition_int = (java.lang.Integer) parser.parse("int", target, new AutowiredItem("int", "extra_itemPosition", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "voiceItemPosition", false, "No desc."));
            if (field_voiceItemPosition_int != null) {
                target.voiceItemPosition = field_voiceItemPosition_int;
            }
            // Content id is read as a String. If a parser returns any other type for
            // extra_content_id, the cast throws ClassCastException.
            java.lang.String field_mContentId_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_content_id", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "mContentId", false, "No desc."));
            if (field_mContentId_java_lang_String != null) {
                target.contentId = field_mContentId_java_lang_String;
            }
            java.lang.String field_mPlayEntrance_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_play_entrance", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "mPlayEntrance", false, "No desc."));
            if (field_mPlayEntrance_java_lang_String != null) {
                target.playEntrance = field_mPlayEntrance_java_lang_String;
            }
            java.lang.String field_mPlayType_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_play_type", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "mPlayType", false, "No desc."));
            if (field_mPlayType_java_lang_String != null) {
                target.playType = field_mPlayType_java_lang_String;
            }
            // The voice keys (extra_searchWord, extra_title, and extra_startTime below) use
            // camel-case suffixes, unlike the snake_case keys elsewhere.
            java.lang.String field_voiceSearchWord_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_searchWord", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "voiceSearchWord", false, "No desc."));
            if (field_voiceSearchWord_java_lang_String != null) {
                target.voiceSearchWord = field_voiceSearchWord_java_lang_String;
            }
            java.lang.String field_voiceTitle_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_title", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "voiceTitle", false, "No desc."));
            if (field_voiceTitle_java_lang_String != null) {
                target.voiceTitle = field_voiceTitle_java_lang_String;
            }
            // extra_type and extra_play_type are distinct keys feeding type and playType, and
            // neither falls back to the other when null.
            java.lang.String field_mType_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_type", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "mType", false, "No desc."));
            if (field_mType_java_lang_String != null) {
                target.type = field_mType_java_lang_String;
            }
            // The two event keys are read independently, so one may be set while the other keeps
            // its prior value.
            java.lang.String field_mUmengEventCategory_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_umeng_event_category", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "mUmengEventCategory", false, "No desc."));
            if (field_mUmengEventCategory_java_lang_String != null) {
                target.umengEventCategory = field_mUmengEventCategory_java_lang_String;
            }
            java.lang.String field_mUmengEventKey_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_umeng_event_key", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "mUmengEventKey", false, "No desc."));
            if (field_mUmengEventKey_java_lang_String != null) {
                target.umengEventKey = field_mUmengEventKey_java_lang_String;
            }
            // This is the only long here, and the result is cast to Long, so a parser returning an
            // Integer for extra_startTime would throw ClassCastException. For example, 90000L sets
            // voiceStartTime to 90000.
            java.lang.Long field_voiceStartTime_long = (java.lang.Long) parser.parse("long", target, new AutowiredItem("long", "extra_startTime", 0, "", "com.prinolix.ui.activity.VodDetailsActivity", "voiceStartTime", false, "No desc."));
            if (field_voiceStartTime_long != null) {
                target.voiceStartTime = field_voiceStartTime_long;
            }
        }

    }

}
