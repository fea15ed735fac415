// Stand-in for a vendor channel reader (com.app.channel.reader): this build carries no channel mark, so there is none to read.
package com.app.channel.reader;

import android.content.Context;

public class ChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
