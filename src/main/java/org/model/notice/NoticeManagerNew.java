/*
 * Shows server-pushed notices in two TextViews and hides them again after each notice's duration.
 * A process-wide instance is configured with setSysTextView, setChannelTextView and setTvHidMode.
 * start then creates the NoteService and hands it mHandler, whose messages on the main looper read
 * the service's system and channel notes and update the views. Each view has its own
 * HideTextViewTask that sendHideMesg reposts per notice, and mLastSysNotice and mLastChannelNotice
 * suppress repeats. closeNotice releases the service and views, so start must be called again
 * afterwards.
 */
package org.model.notice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.model.util.LogUtil;

public class NoticeManagerNew {
	final static String TAG = NoticeManagerNew.class.getSimpleName();
	
	/**
	 * Visibility applied when a notice times out or the channel changes. It stays INVISIBLE unless
	 * setTvHidMode is given GONE, VISIBLE or INVISIBLE.
	 */
	private int tvHideMode = View.INVISIBLE;
	/**
	 * volatile so the double-checked locking in getInstance never publishes a half-built instance
	 * to another thread.
	 */
	private volatile static NoticeManagerNew mIstance;
	
	private NoticeManagerNew(){}
	public static NoticeManagerNew getInstance(){
		if(null == mIstance){
			synchronized(NoticeManagerNew.class){
				if(mIstance == null){
					mIstance = new NoticeManagerNew();
				}
			}
		}
		return mIstance;
	}
	
	volatile NoteService  mNoteService;
	/**
	 * One task per view, reused so that removeCallbacks in sendHideMesg can cancel that view's
	 * pending hide.
	 */
	HideTextViewTask mSysTextHideTask = new HideTextViewTask();
	HideTextViewTask mChannelHideTask = new HideTextViewTask();
	TextView mSysTextView;
	/**
	 * Starts null, and equals(null) is false, so the first system notice is never treated as a
	 * repeat.
	 */
	String mLastSysNotice ;
	
	TextView mChannelTextView;
	String mLastChannelNotice ;
	private String mChannelName;
	
	public NoticeManagerNew setSysTextView(TextView tv) {
		mSysTextView = tv;
		return this;
	}
	
	public NoticeManagerNew setChannelTextView(TextView tv,String channelname) {
		mChannelTextView = tv;
		this.setChannelName(channelname);
		return this;
	}
	
	public NoticeManagerNew setTvHidMode(int hidMode) {
		if(hidMode == View.GONE || hidMode == View.VISIBLE || hidMode == View.INVISIBLE ){
			tvHideMode = hidMode;
		}else{
			LogUtil.d(TAG, "tvHideMode user default !!");
		}		
		return this;
	}
	
	public NoticeManagerNew setChannelName(String channelName) {
		mChannelName = channelName;
		// Clearing the last channel notice lets the new channel show text identical to the
		// previous channel's.
		mLastChannelNotice = "";
		setViewVisibility(mChannelTextView, tvHideMode);	
		if(null != mNoteService){
			mNoteService.setChannelName(mChannelName);
			mNoteService.CheckChannelNote(mChannelName);
			// The channel notice message makes the handler re-read the channel note; this only
			// happens once start has created the service.
			mHandler.sendEmptyMessage(NoteService.MSG_SHOW_CHANNEL_NOTICE);
		}
		return this;
	}
	
	public NoticeManagerNew start(String sysIp, int sysPort, String sysServerId,
			String sysMachineId) {
		// Only the first call builds the service; later calls keep it and ignore their arguments
		// until closeNotice sets it back to null.
		if(null == mNoteService){
			synchronized(this){
				if(null == mNoteService){
					mNoteService = new NoteService(-1, sysIp, sysPort, sysServerId, sysMachineId, mHandler);
					mNoteService.setChannelName(mChannelName);
				}	
			}
		}
		return this;
	}
	

	public void closeNotice(){
		if(null != mNoteService){
			mNoteService.NoticeClose();
			mNoteService = null;
			// Drops queued notice messages and pending hide tasks so nothing touches the released
			// views.
			mHandler.removeCallbacksAndMessages(null);
			mSysTextView = null;
			mChannelTextView = null;
			mLastSysNotice = "";
			mLastChannelNotice = "";
			mChannelName = "";
		}
		
	}
	
	/**
	 * Bound to the main looper, so every view change here runs on the UI thread whatever thread
	 * posts the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Messages arriving after closeNotice are ignored.
			if(null == mNoteService){
				return;
			}
			long time;
			String info;
			switch(msg.what){
			case NoteService.MSG_SHOW_NOTICE: //系统提示
				if(!mNoteService.hasSystemNote()){
					break;
				}
				NoteInfo sysNoteInfo = mNoteService.getSystemNote();
				info = sysNoteInfo.getInfo();
				time = sysNoteInfo.getDuration();
				LogUtil.d(TAG, "systemNote:  " + info + "  time : " + time + "   mLastSysNotice : " + mLastSysNotice);
				// An empty system note falls through to the channel note. The channel view is used
				// only when that text is non-empty, differs from the last channel notice and the
				// view is set.
				if(TextUtils.isEmpty(info)){
					if(mNoteService.hasChannelNote()){
						NoteInner channelNote = mNoteService.getChannelNote();
						// The timer thread may have cleared the note since hasChannelNote.
						if (channelNote == null) break;
						info = channelNote.getInfo();
						time = channelNote.getDuration();
						LogUtil.d(TAG, "channel :  info  " + info + "  time : " + time + "   mLastChannelNotice : " + mLastChannelNotice);
						if(TextUtils.isEmpty(info)){
							break;
						}else{
							//如果频道公告与上一次的频道公告一致则不做处理
							if(info.equals(mLastChannelNotice)){
								break;
							}
							if(!setViewVisibility(mChannelTextView, View.VISIBLE)){
								break;
							}
						}
					}else{
						break;
					}

				}else{
					//如果系统公告与上一次的公告一致则不做处理
					if(info.equals(mLastSysNotice)){
						if(mNoteService.hasChannelNote()){
							NoteInner channelNote = mNoteService.getChannelNote();
							// The timer thread may have cleared the note since hasChannelNote.
							if (channelNote == null) break;
							info = channelNote.getInfo();
							time = channelNote.getDuration();
							LogUtil.d(TAG, "channel :  info  " + info + "  time : " + time + "   mLastChannelNotice : " + mLastChannelNotice);
							if(TextUtils.isEmpty(info)){
								break;
							}else{
								//如果频道公告与上一次的频道公告一致则不做处理
								if(info.equals(mLastChannelNotice)){
									break;
								}
								if(!setViewVisibility(mChannelTextView, View.VISIBLE)){
									break;
								}
							}
						}else{
							break;
						}
						
					}else{
						if(setViewVisibility(mSysTextView, View.VISIBLE)){
							mSysTextView.setText(info);	
							//定时隐藏
							sendHideMesg(mSysTextView, mSysTextHideTask, time);
							mLastSysNotice = info;
						}else{
							// Without a system view, the system notice borrows the channel view,
							// and a new channel notice below can then replace it.
							if(setViewVisibility(mChannelTextView, View.VISIBLE)){
								mChannelTextView.setText(info);	
								//定时隐藏
								sendHideMesg(mChannelTextView, mChannelHideTask, time);
								mLastSysNotice = info;
							}
						}
						
						if(!mNoteService.hasChannelNote()){
							break;
						}else{
							NoteInner channelNote = mNoteService.getChannelNote();
							// The timer thread may have cleared the note since hasChannelNote.
							if (channelNote == null) break;
							info = channelNote.getInfo();
							time = channelNote.getDuration();
							LogUtil.d(TAG, "channel :  info  " + info + "  time : " + time + "   mLastChannelNotice : " + mLastChannelNotice);
							if(TextUtils.isEmpty(info)){
								break;
							}else{
								//如果频道公告与上一次的频道公告一致则不做处理
								if(info.equals(mLastChannelNotice)){
									break;
								}
								if(!setViewVisibility(mChannelTextView, View.VISIBLE)){
									break;
								}
							}
						}
					}
				}
				// Reached only when info and time hold a channel note and mChannelTextView was
				// checked non-null.
				mChannelTextView.setText(info);
				sendHideMesg(mChannelTextView, mChannelHideTask, time);
				mLastChannelNotice = info;
				break;
			case NoteService.MSG_SHOW_CHANNEL_NOTICE://频道提示
				// Channel messages also require a system note to be present before the channel
				// note is read.
				if(!mNoteService.hasSystemNote()){
					break;
				}
				if(!mNoteService.hasChannelNote()){
					break;
				}
				NoteInner noteInner = mNoteService.getChannelNote();
				// The timer thread may have cleared the note since hasChannelNote.
				if (noteInner == null) break;
				info = noteInner.getInfo();
				time =noteInner.getDuration();
				
				//如果频道公告为空或与上一次的频道公告一致则不做处理
				if(TextUtils.isEmpty(info)){
					break;
				}
				if(info.equals(mLastChannelNotice)){
					break;
				}
				if(!setViewVisibility(mChannelTextView, View.VISIBLE)){
					break;
				}
				mChannelTextView.setText(info);
				sendHideMesg(mChannelTextView, mChannelHideTask, time);
				mLastChannelNotice = info;
				break;
			}
		};
	};
		
	
	/**
	 * Duration is in seconds: 5 posts the hide 5000 ms later, while 0 or less leaves the view
	 * visible. Any earlier hide for the same view is cancelled first, so a new notice restarts its
	 * timer.
	 */
	final void  sendHideMesg(TextView tv,HideTextViewTask task,long time){
		task.setTextView(tv, tvHideMode);
		mHandler.removeCallbacks(task);
		if(time > 0){
			mHandler.postDelayed(task, time * 1000);
		}
	}
	
	
	/**
	 * Returns whether the view exists, which callers use to decide whether text may be set.
	 */
	final boolean setViewVisibility(View view,int state)
	{
		if(view!=null)
		{
			view.setVisibility(state);
		}
		return view!=null;
	}
	
	/**
	 * Hides one TextView using the view and mode stored by the latest sendHideMesg; a null view
	 * makes it do nothing.
	 */
	static class HideTextViewTask implements Runnable {
		private TextView mTv;
		private int mTvHideMode;
		@Override
		public void run() {
			if(null != mTv){
				mTv.setVisibility(mTvHideMode);
			}
			
		}
		
		void setTextView(TextView tv,int hideMode) {
			mTv = tv;
			mTvHideMode = hideMode;
		} ;
	}
}
