// Stand-in for Umeng push's UMessage: one push message as delivered to a message handler.
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    public String ticker;
    public String title;
    public String text;
    public String custom;
}
