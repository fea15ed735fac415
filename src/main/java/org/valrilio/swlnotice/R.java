package org.valrilio.swlnotice;

public final class R {
    public static final class id {
        private id() {}

        public static final int notification_bar_image = 2131428703;

        public static final int notification_large_icon1 = 2131428704;

        public static final int notification_large_icon2 = 2131428705;

        public static final int notification_text = 2131428708;

        public static final int notification_title = 2131428709;

        public static final int u_push_notification_banner_image = 2131428999;

        public static final int u_push_notification_content = 2131429000;

        public static final int u_push_notification_icon = 2131429001;

        public static final int u_push_notification_title = 2131429002;

        public static final int u_push_notification_top = 2131429003;

        public static final int upush_notification1 = 2131429008;

        public static final int upush_notification2 = 2131429009;
    }

    public static final class layout {
        private layout() {}

        public static final int upush_bar_image_notification = 2131624408;

        public static final int upush_notification = 2131624409;

        public static final int upush_notification_banner = 2131624410;
    }

    public static final class string {
        private string() {}

        public static final int ad_backup = 2131820642;

        public static final int ad_main = 2131820646;

        public static final int app_name = 2131820674;

        public static final int norvanex_backup = 2131820692;

        public static final int norvanex_main = 2131820693;

        public static final int datacollect_backup = 2131820845;

        public static final int datacollect_main = 2131820846;

        public static final int dccore_backup = 2131820849;

        public static final int dccore_main = 2131820850;

        public static final int diamond_backup = 2131820947;

        public static final int diamond_main = 2131820948;

        public static final int domain_is_security = 2131820953;

        public static final int epg4b_data_backup = 2131821017;

        public static final int epg4b_data_main = 2131821018;

        public static final int epg4b_sn_backup = 2131821019;

        public static final int epg4b_sn_main = 2131821020;

        public static final int epg_backup = 2131821021;

        public static final int epg_main = 2131821022;

        public static final int gslb_backup = 2131821171;

        public static final int gslb_main = 2131821172;

        public static final int market_backup = 2131821303;

        public static final int market_main = 2131821304;

        public static final int notice_backup = 2131821443;

        public static final int notice_main = 2131821444;

        public static final int portal_backup = 2131821620;

        public static final int portal_main = 2131821621;

        public static final int scan_qr_login = 2131821709;

        public static final int upgrade_backup = 2131821777;

        public static final int upgrade_main = 2131821778;
    }

    public static final class style {
        private style() {}

        public static final int UPushNotifyActivity = 2131886628;
    }
}
