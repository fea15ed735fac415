// Stand-in for an R8-renamed channel reader (com.a.a.a.g): the same answer as ChannelReader.
package com.a.a.a;

import android.content.Context;

import com.app.channel.reader.ChannelReader;

public class g {
    public static String a(Context context) {
        return ChannelReader.getChannel(context);
    }
}
