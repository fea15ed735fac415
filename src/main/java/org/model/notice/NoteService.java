/*
 * Periodically fetches a notice as JSON over HTTP, parses it with Gson into a NoteInfo, and posts
 * MSG_SHOW_NOTICE to the caller's Handler so that thread can read the result through the getters.
 * The constructor starts a Timer, and each tick runs setRequsetUrl, then downloadNoteInfo, then
 * CheckChannelNote, then executeInfo on the timer thread, so fetching and parsing happen off the
 * Handler's thread. If a fetch returns nothing, the request is retried once against the backup
 * address, and that address stays in use for later ticks. NoticeClose stops the timer and clears
 * the stored notices.
 */
package org.model.notice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.model.util.AddressManager;
import org.model.util.HttpFetcher;
import org.model.util.LogUtil;

public class NoteService {

    /**
     * Static, so the server in use is shared by every instance in the process; each constructor
     * resets it to the main address.
     */
    public static String NOTICE_SERVER;
    public static String NOTICE_SERVER_MAIN;
    public static String NOTICE_SERVER_SECOND;
    /**
     * Also static: building a second service replaces this reference, and NoticeClose cancels
     * whichever timer it holds at that moment.
     */
    public static Timer mTimer;

    public static final String TEST_SERVER = "192.168.1.16:7000";

    /**
     * The five %s slots are filled in order with server, package, version code, sn and user id;
     * setRequsetUrl may append a language parameter.
     */
    public static final String NOTICE_URL = "http://%s/notice/api/get_notice?pkg=%s&v=%s&sn=%s&userId=%s";
    public static final String NOTICE_URL_EN = "http://%s/notice/api/get_notice?pkg=%s&v=%s&language=en";

    public final String TAG = "NoteService";

    private String mPackageName;
    private int mAppVerCode;
    private String mSn;
    private String mUserId;

    /**
     * The 20-minute default applies when the constructor gets zero or a negative value, giving a
     * period of 20 * 60 * 1000 = 1,200,000 ms.
     */
    public int mLoopTime = 20; //请求间隔时间（分钟）
    private NoteInfo noteInfo = new NoteInfo();
    private Handler mHandler = null;
    /**
     * Volatile because it is written on the timer thread after each parse and read on the
     * Handler's thread through hasChannelNote and getChannelNote.
     */
    private volatile NoteInner CurChannelNotice = null;
    /**
     * Cleared on the first empty fetch and never set again, so failover to the backup address
     * happens at most once per instance.
     */
    private boolean isChangeServer = true;
    private String mChannelName;//频道名字


    public interface OnNoteInfoDataListener {
        void OnNoteInfoDataReceived(NoteInfo result);
    }

    /**
     * NoticeInfo 对外接口，按 loopTime（分钟）定时请求公告
     */
    public NoteService(int loopTime, String packageName, int appVerCode, String sn, String userId, Handler handler) {
        mPackageName = packageName;
        mAppVerCode = appVerCode;
        mSn = sn;
        mUserId = userId;
        NOTICE_SERVER_MAIN = AddressManager.getMainAddress();
        NOTICE_SERVER_SECOND = AddressManager.getBackupAddress();
        NOTICE_SERVER = NOTICE_SERVER_MAIN;
        mHandler = handler;
        if (loopTime > 0) {
            mLoopTime = loopTime;
        }

        // A delay of 0 makes the first fetch start at once on the timer thread; later ticks follow
        // every mLoopTime minutes.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                setRequsetUrl(mPackageName, mAppVerCode, mSn, mUserId);
            }

        }, 0, mLoopTime * 60 * 1000);

    }

    private void downloadNoteInfo(String url) {
        String noticeJson = HttpFetcher.fetch(url);
        // The retry is recursive: setRequsetUrl rebuilds the URL with the backup server and calls
        // back into this method, where the flag is now false so it cannot recurse again;
        // afterwards this call still holds its own empty result and returns below.
        if (TextUtils.isEmpty(noticeJson) && isChangeServer) {
            isChangeServer = false;
            NOTICE_SERVER = NOTICE_SERVER_SECOND;
            setRequsetUrl(mPackageName, mAppVerCode, mSn, mUserId);
        }

        if (TextUtils.isEmpty(noticeJson)) {
            LogUtil.d(TAG, "notice is null");
            return;
        }

        LogUtil.d(TAG, "notice=" + noticeJson);

        Gson gson = new Gson();
        try {
            noteInfo = gson.fromJson(noticeJson, NoteInfo.class);

            if (noteInfo != null) {
                LogUtil.d(TAG, "noteInfo:" + noteInfo.toString());
            }
            // The channel match is refreshed before the message is sent, so the handler reads a
            // CurChannelNotice that matches the new noteInfo.
            CheckChannelNote(mChannelName);
            executeInfo();


        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void executeInfo() {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_SHOW_NOTICE);
            mHandler.sendMessage(msg);
        }
    }

    private void setRequsetUrl(String packageName, int appVerCode, String sn, String userId) {

        String language = Locale.getDefault().getLanguage();
        String requestURL = NOTICE_URL;
        // An empty language leaves the parameter off, so the server returns its default content.
        if (!TextUtils.isEmpty(language)) {//语言缺省 走默认中文内容
            requestURL = NOTICE_URL + "&language=" + language;
        }

        // Example: server "a:80", package "p", version 3, sn "s", user "" and language "en" give a
        // path ending get_notice?pkg=p&v=3&sn=s&userId=&language=en.
        String url = String.format(Locale.US, requestURL, NOTICE_SERVER, packageName, appVerCode, sn, userId);
        LogUtil.d(TAG, "url: " + url);
        downloadNoteInfo(url);
    }

    /**
     * Timer.cancel lets a tick that is already running finish, so that tick may still set noteInfo
     * and post a message after this returns.
     */
    public void NoticeClose() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        noteInfo = null;
        CurChannelNotice = null;
    }

    /**
     * Message codes that this class and NoticeManager use on the Handler; this class itself sends
     * only MSG_SHOW_NOTICE.
     */
    public static final int MSG_SHOW_NOTICE = 64;
    public static final int MSG_HIDE_NOTICE = 80;
    public static final int MSG_SHOW_CHANNEL_NOTICE = 96;

    /**
     * 设置频道名字
     */
    public void setChannelName(String name) {
        mChannelName = name;
    }

    /**
     * 判断频道是否有公告信息
     */
    public boolean hasChannelNote() {
        return CurChannelNotice != null;
    }

    /**
     * 获取频道对应的公告信息
     */
    public NoteInner getChannelNote() {
        return CurChannelNotice;
    }

    /**
     * 获取系统公告信息
     */
    public NoteInfo getSystemNote() {
        return noteInfo;
    }

    /**
     * 判断系统是否有公告
     */
    public boolean hasSystemNote() {
        // A notice counts as present only when its status is the string "1"; any other status, or
        // no parsed notice, reads as none.
        if (noteInfo != null && noteInfo.getStatus() != null && noteInfo.getStatus().equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Stores the first inner notice, in list order, whose channel list contains strChannel
     * exactly, or null if none does. An empty channel name, no parsed notice or no inner list
     * return early and keep the previous match.
     */
    public void CheckChannelNote(String strChannel) {
        if (TextUtils.isEmpty(strChannel)) {
            return;
        }

        if (noteInfo == null) {
            return;
        }

        List<NoteInner> ListInner = noteInfo.getInner();
        if (ListInner == null) {
            return;
        }

        NoteInner found = null;
        for (int i = 0; i < ListInner.size(); i++) {
            List<String> Listnotec = ListInner.get(i).getChannels();
            if (Listnotec != null && Listnotec.size() > 0) {
                // The channels are copied into an array because binarySearch needs sorted input.
                // Example: channels ["b","a"] sort to ["a","b"], searching "b" returns 1, a match,
                // and a negative result means absent.
                String channelItem[] = new String[Listnotec.size()];
                for (int j = 0; j < Listnotec.size(); j++) {
                    channelItem[j] = Listnotec.get(j);
                }
                Arrays.sort(channelItem);//升序排序
                int index = Arrays.binarySearch(channelItem, strChannel); //字典顺序 小于0 不在
                if (index >= 0) {
                    found = ListInner.get(i);
                    break;
                }
            }
        }
        CurChannelNotice = found;
    }
}
