package com.jalbevan.bean;

/**
 * One advert as the ad service hands it out: its picture (url), what a click opens (action and
 * action_type), and is_dealer ("yes", "no" or "default"), which the renew flag filters on.
 */
public class AdInfo {
    public String ad_id;
    public String media_type;
    public String url;
    public String ad_name;
    public String action_type;
    public String action;
    public int weight;
    public int show_count;
    public String is_dealer;
    public String position;

    public AdInfo(String ad_id, String media_type, String url, String ad_name, String action_type,
                  String action, int weight, int show_count, String is_dealer, String position) {
        this.ad_id = ad_id;
        this.media_type = media_type;
        this.url = url;
        this.ad_name = ad_name;
        this.action_type = action_type;
        this.action = action;
        this.weight = weight;
        this.show_count = show_count;
        this.is_dealer = is_dealer;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public String is_dealer() {
        return is_dealer;
    }
}
