/*
 * Fills nine VodCategoryActivity fields from router extras: one boolean, three ints and five
 * Strings, each under its own key. For every parser returned by TheRouter.getParserList, in order,
 * autowiredInject parses all nine keys and writes only the non-null results. A field keeps its
 * earlier value when nothing supplies it, and when several parsers return values the last one
 * wins. The cast on each result throws ClassCastException if a parser returns a boxed type other
 * than the one named.
 */
package com.prinolix.ui.activity;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

public class VodCategoryActivity__TheRouter__Autowired {

    public static final String TAG = "Created by generator, and APT Version is 1.1.1.";
    public static final String THEROUTER_APT_VERSION = "1.1.1";

    public static void autowiredInject(VodCategoryActivity target) {
        java.util.List<AutowiredParser> parserList = TheRouter.getParserList();
        for (AutowiredParser parser : parserList) {
            // A null Boolean skips the write, so restrictMode is not forced to false when no
            // parser returns a value for extra_restrict.
            java.lang.Boolean field_isRestrict_boolean = (java.lang.Boolean) parser.parse("boolean", target, new AutowiredItem("boolean", "extra_restrict", 0, "", "com.prinolix.ui.activity.VodCategoryActivity", "isRestrict", false, "No desc."));
            if (field_isRestrict_boolean != null) {
                target.restrictMode = field_isRestrict_boolean;
            }
            // Type strings name primitives ("int") while results come back boxed. If the target
            // field is primitive, assigning a null would throw on unboxing, and the null check
            // prevents that.
            java.lang.Integer field_mCategoryIndex_int = (java.lang.Integer) parser.parse("int", target, new AutowiredItem("int", "extra_category_index", 0, "", "com.prinolix.ui.activity.VodCategoryActivity", "mCategoryIndex", false, "No desc."));
            if (field_mCategoryIndex_int != null) {
                target.categoryIndex = field_mCategoryIndex_int;
            }
            // extra_column_id and extra_parent_column_id are separate keys. For example, values 10
            // and 3 set columnId to 10 and parentColumnId to 3, while a null for either leaves
            // that one field as it was.
            java.lang.Integer field_mColumnId_int = (java.lang.Integer) parser.parse("int", target, new AutowiredItem("int", "extra_column_id", 0, "", "com.prinolix.ui.activity.VodCategoryActivity", "mColumnId", false, "No desc."));
            if (field_mColumnId_int != null) {
                target.columnId = field_mColumnId_int;
            }
            java.lang.Integer field_mParentColumnId_int = (java.lang.Integer) parser.parse("int", target, new AutowiredItem("int", "extra_parent_column_id", 0, "", "com.prinolix.ui.activity.VodCategoryActivity", "mParentColumnId", false, "No desc."));
            if (field_mParentColumnId_int != null) {
                target.parentColumnId = field_mParentColumnId_int;
            }
            // The String keys from here on never clear a field: an empty string is assigned as it
            // is, and only null is skipped.
            java.lang.String field_mCategorySelectedAlias_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_category_selected_alias", 0, "", "com.prinolix.ui.activity.VodCategoryActivity", "mCategorySelectedAlias", false, "No desc."));
            if (field_mCategorySelectedAlias_java_lang_String != null) {
                target.selectedAlias = field_mCategorySelectedAlias_java_lang_String;
            }
            java.lang.String field_vodType_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_category_type", 0, "", "com.prinolix.ui.activity.VodCategoryActivity", "vodType", false, "No desc."));
            if (field_vodType_java_lang_String != null) {
                target.categoryType = field_vodType_java_lang_String;
            }
            java.lang.String field_mColumnCode_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_column_code", 0, "", "com.prinolix.ui.activity.VodCategoryActivity", "mColumnCode", false, "No desc."));
            if (field_mColumnCode_java_lang_String != null) {
                target.columnCode = field_mColumnCode_java_lang_String;
            }
            java.lang.String field_mColumnName_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_column_name", 0, "", "com.prinolix.ui.activity.VodCategoryActivity", "mColumnName", false, "No desc."));
            if (field_mColumnName_java_lang_String != null) {
                target.columnName = field_mColumnName_java_lang_String;
            }
            // This is the same extra_play_entrance key that TopicActivity and VodDetailsActivity
            // read, so a single extra under it fills whichever of these screens receives it.
            java.lang.String field_mPlayEntrance_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "extra_play_entrance", 0, "", "com.prinolix.ui.activity.VodCategoryActivity", "mPlayEntrance", false, "No desc."));
            if (field_mPlayEntrance_java_lang_String != null) {
                target.playEntrance = field_mPlayEntrance_java_lang_String;
            }
        }

    }

}
