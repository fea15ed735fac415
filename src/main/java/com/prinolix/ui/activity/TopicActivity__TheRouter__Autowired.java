/*
 * Fills six TopicActivity fields from router extras: one int and five Strings. autowiredInject
 * takes TheRouter's parser list and goes through each parser in list order, parsing every key and
 * assigning only non-null results. A field keeps its prior value when no parser supplies its key,
 * and the last parser with a value wins. An empty parser list changes nothing.
 */
package com.prinolix.ui.activity;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

public class TopicActivity__TheRouter__Autowired {

    public static final String TAG = "Created by generator, and APT Version is 1.1.1.";
    public static final String THEROUTER_APT_VERSION = "1.1.1";

    /**
     * The method keeps no state of its own; calling it again re-parses every key and overwrites
     * fields with any non-null results.
     */
    public static void autowiredInject(TopicActivity target) {
        java.util.List<AutowiredParser> parserList = TheRouter.getParserList();
        for (AutowiredParser parser : parserList) {
            // "int" is requested but the result is cast to Integer, so a null result leaves
            // topicColumnId unchanged instead of being unboxed. For example, a parser returning 42
            // for extra_topic_column_id sets topicColumnId to 42.
            java.lang.Integer field_columnId_int = (java.lang.Integer) parser.parse("int", target, new AutowiredItem("int", "extra_topic_column_id", 0, "", "com.prinolix.ui.activity.TopicActivity", "columnId", false, "No desc."));
            if (field_columnId_int != null) {
                target.topicColumnId = field_columnId_int;
            }
            // Each String key below follows the same null check. The name recorded in the item
            // (mPlayEntrance) differs from the field written (playEntrance).
            java.lang.String field_mPlayEntrance_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_play_entrance", 0, "", "com.prinolix.ui.activity.TopicActivity", "mPlayEntrance", false, "No desc."));
            if (field_mPlayEntrance_java_lang_String != null) {
                target.playEntrance = field_mPlayEntrance_java_lang_String;
            }
            java.lang.String field_mTopicAlias_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_topic_alias", 0, "", "com.prinolix.ui.activity.TopicActivity", "mTopicAlias", false, "No desc."));
            if (field_mTopicAlias_java_lang_String != null) {
                target.topicAlias = field_mTopicAlias_java_lang_String;
            }
            java.lang.String field_backgroundUrl_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_topic_background", 0, "", "com.prinolix.ui.activity.TopicActivity", "backgroundUrl", false, "No desc."));
            if (field_backgroundUrl_java_lang_String != null) {
                target.topicBackground = field_backgroundUrl_java_lang_String;
            }
            java.lang.String field_mTopicName_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_topic_name", 0, "", "com.prinolix.ui.activity.TopicActivity", "mTopicName", false, "No desc."));
            if (field_mTopicName_java_lang_String != null) {
                target.topicName = field_mTopicName_java_lang_String;
            }
            java.lang.String field_posterUrl_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_topic_poster", 0, "", "com.prinolix.ui.activity.TopicActivity", "posterUrl", false, "No desc."));
            if (field_posterUrl_java_lang_String != null) {
                target.topicPoster = field_posterUrl_java_lang_String;
            }
        }

    }

}
