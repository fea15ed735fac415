/*
 * Drives two TextViews from a NoteService. The service's timer thread posts MSG_SHOW_NOTICE to
 * mHandler after each fetch, and the handler shows the channel notice or else the system notice,
 * then schedules a hide after the notice's duration. When no standalone view is given, a system
 * notice with a type goes to the registered listener instead. Hidden views take tvHideMode.
 * CloseNotice stops the service and drops the handler.
 */
package org.model.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.model.util.LogUtil;

public class NoticeManager {
    public static final String TAG = "NoticeManager";
    /**
     * This visibility is applied whenever a view is hidden; it starts as INVISIBLE and only the
     * three View constants are accepted.
     */
    private int tvHideMode = View.INVISIBLE;

    private TextView tv_notice;//单独的公告显示view
    private TextView mLiveTextView;


    /**
     * This is the last duration shown, in seconds, and it is not reset between messages, so a pass
     * that sets no duration still schedules a hide with the earlier value.
     */
    private long time;
    NoteService notice = null;
    private NoticeLinstener mNoticeListener;

    //公告展示的回调函数，业务层可以自行处理
    public interface NoticeLinstener {
        void notice(String text, long time, String type);
    }

    /**
     * mHandler's field initializer runs before this body, so the handler is already non-null when
     * it is handed to the service; -1 keeps the 20-minute default and the user id is sent as an
     * empty string.
     */
    public NoticeManager(Context context, TextView notice, String packageName, int appVerCode, TextView livetv, String sn) {
        tv_notice = notice;
        mLiveTextView = livetv;
        this.notice = new NoteService(-1, packageName, appVerCode, sn, "", mHandler); //初始化，建立公告请求服务
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so handleMessage and
     * the view updates run there even though messages come from the timer thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NoteService.MSG_SHOW_NOTICE:
                    // With no system notice (status not "1"), both views are hidden even if a
                    // channel notice matched.
                    if (notice == null || !notice.hasSystemNote()) {
                        if (tv_notice != null)//全局隐藏
                            tv_notice.setVisibility(tvHideMode);

                        if (mLiveTextView != null)
                            mLiveTextView.setVisibility(tvHideMode);

                        break;
                    }
                    //1.系统全局公告显示
                    //2.有频道公告，才显示滚动栏
                    if (tv_notice != null)
                        tv_notice.setVisibility(View.VISIBLE);

                    if (mLiveTextView != null)
                        mLiveTextView.setVisibility(View.VISIBLE);

                    // A channel notice takes priority over the system notice; an empty channel
                    // text hides both views instead of falling back.
                    if (notice.hasChannelNote()) {
                        NoteInner innercontext = notice.getChannelNote();


                        if (innercontext != null && !innercontext.getInfo().equals("")) {
                            if (tv_notice != null)
                                tv_notice.setText(innercontext.getInfo());
                            if (mLiveTextView != null)
                                mLiveTextView.setText(innercontext.getInfo());
                            time = innercontext.getDuration(); //公告显示时长（秒）
                        } else {
                            if (tv_notice != null)
                                tv_notice.setVisibility(tvHideMode);
                            if (mLiveTextView != null)
                                mLiveTextView.setVisibility(tvHideMode);
                        }
                    } else {
                        // Without a channel match, the live view stays hidden and only the
                        // standalone view can show the system notice.
                        if (mLiveTextView != null)
                            mLiveTextView.setVisibility(tvHideMode);

                        if (notice != null && notice.getSystemNote() != null && notice.getSystemNote().getInfo() != null && !notice.getSystemNote().getInfo().equals("")) {//显示系统公告
                            LogUtil.d(TAG, "显示公告");
                            if (tv_notice != null) {
                                tv_notice.setText(notice.getSystemNote().getInfo());
                                time = notice.getSystemNote().getDuration();
                            } else {
                                // With no standalone view, the listener gets the text, duration
                                // and type, and only when the type is non-empty.
                                if (notice.getSystemNote().getType() != null && !notice.getSystemNote().getType().equals("")) {
                                    if (mNoticeListener != null) {
                                        mNoticeListener.notice(notice.getSystemNote().getInfo(),
                                                notice.getSystemNote().getDuration(),
                                                notice.getSystemNote().getType());
                                    }
                                }
                            }
                        } else {
                            LogUtil.d(TAG, "不显示公告");
                            if (tv_notice != null) {
                                tv_notice.setVisibility(tvHideMode);
                            }
                        }
                    }
                    // Example: a duration of 15 posts the runnable after 15,000 ms, and it sends
                    // MSG_HIDE_NOTICE; removing the previous callback first means only the newest
                    // timer fires.
                    if (time > 0) {
                        mHandler.removeCallbacks(runnable);
                        mHandler.postDelayed(runnable, time * 1000);
                    }
                    break;
                case NoteService.MSG_HIDE_NOTICE:
                    if (tv_notice != null) {
                        tv_notice.setVisibility(tvHideMode);
                    }
                    if (mLiveTextView != null)
                        mLiveTextView.setVisibility(tvHideMode);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 主动执行获取频道公告消息
     */
    public void CheckChannelNotice(String ChannelName) {
        // This updates the channel match at once, but the views change only on the next
        // MSG_SHOW_NOTICE, because no message is sent here.
        if (notice != null) {
            notice.CheckChannelNote(ChannelName);
        }
    }

    /**
     * 注销消息
     */
    public void CloseNotice() {
        // Only the first call does anything; after mHandler is cleared, a hide runnable still
        // queued fails inside run and its catch absorbs the exception.
        if (notice != null) {
            notice.NoticeClose();
            notice = null;
            mHandler = null;
        }
    }

    Runnable runnable = new Runnable() {
        // 延迟后执行的动作
        public void run() {
            try {
                // The runnable sends a message instead of hiding the views itself, so the
                // MSG_HIDE_NOTICE case holds the hide logic.
                Message msg = mHandler.obtainMessage(NoteService.MSG_HIDE_NOTICE);
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public void addNoticeLinstener(NoticeLinstener lis) {
        mNoticeListener = lis;
    }

    /**
     * 设置公告隐藏模式
     * View.GONE
     * View.INVISIBLE
     * View.VISIBLE
     */
    public void setTvHidMode(int mode) {
        // Any other value is logged and ignored, and the current mode is kept.
        if (mode == View.GONE || mode == View.VISIBLE || mode == View.INVISIBLE) {
            tvHideMode = mode;
        } else {
            LogUtil.d(TAG, "tvHideMode user default !!");
        }
    }

}
