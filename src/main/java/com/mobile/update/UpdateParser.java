package com.mobile.update;

import android.util.Xml;

import com.mobile.bean.UpdateBean;
import com.mobile.bean.UpdateException;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the upgrade server's answer, an XML document whose elements carry the update's fields
 * (versionName, versionCode, note, url, md5, forceUpdate, defaultDownloadUrl). An answer without
 * a url offers no update: null.
 */
public final class UpdateParser {

    public static UpdateBean parse(InputStream stream) {
        UpdateBean bean = new UpdateBean();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                } else if (event == XmlPullParser.TEXT && name != null) {
                    String text = parser.getText().trim();
                    switch (name) {
                        case "versionName": bean.setVersionName(text); break;
                        case "versionCode": bean.setVersionCode(Integer.parseInt(text)); break;
                        case "note": bean.setNote(text); break;
                        case "url": bean.setUrl(text); break;
                        case "md5": bean.setMd5(text); break;
                        case "forceUpdate": bean.setForceUpdate(Integer.parseInt(text)); break;
                        case "defaultDownloadUrl": bean.setDefaultDownloadUrl(text); break;
                        default:
                    }
                }
            }
        } catch (Exception e) {
            throw new UpdateException("unreadable update answer: " + e);
        }
        return bean.getUrl() == null || bean.getUrl().isEmpty() ? null : bean;
    }
}
