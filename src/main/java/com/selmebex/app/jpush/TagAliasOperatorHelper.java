/*
 * Keeps this device's JPush alias in step with the stored member mobile. setAlias sets the alias
 * to that mobile, or deletes it when no mobile is stored or pushes are switched off. Result
 * callbacks report back: on an alias failure, message 100 is posted to the handler 30 seconds
 * later, and the handler repeats the same set-or-delete decision. The other callbacks only
 * assemble a log string. A static counter supplies the sequence number passed with each request.
 */
package com.selmebex.app.jpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;

public class TagAliasOperatorHelper {
	private static final String TAG = "JIGUANG-TagAliasHelper";
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static TagAliasOperatorHelper mInstance;
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					String alias = SpUtils.getInstance().getStringValue("member_mobile","");
					MyLog.d("===alias====>:" + alias);
					// An empty mobile means no user, so the alias is deleted instead of set; so it is
					// when the user has switched pushes off.
					if (TextUtils.isEmpty(alias) || !SpUtils.getInstance().getBooleanValue("push_on_off", true)) {
						JPushInterface.deleteAlias(ProjectInit.getApplicationContext(), sequence++);
					}else{
						JPushInterface.setAlias(ProjectInit.getApplicationContext(), sequence, alias);
					}
					break;
				default:
			}
		}
	};

	private TagAliasOperatorHelper() {
	}

	/**
	 * The outer null check skips the lock once the instance exists, and the inner check stops two
	 * threads that both saw null from each creating one.
	 */
	public static TagAliasOperatorHelper getInstance() {
		if (mInstance == null) {
			synchronized (TagAliasOperatorHelper.class) {
				if (mInstance == null) {
					mInstance = new TagAliasOperatorHelper();
				}
			}
		}
		return mInstance;
	}

	private Context context;
	/**
	 * The argument is ignored and the application context from ProjectInit is stored instead.
	 */
	public void init(Context context) {
		this.context = ProjectInit.getApplicationContext();
	}
	/**
	 * Static, so it is shared by every request. setAlias sends its current value and then advances
	 * it: the first call sends 1 and leaves 2.
	 */
	private static int sequence = 1;

	public void setAlias() {

		String alias = SpUtils.getInstance().getStringValue("member_mobile","");
		MyLog.d(TAG, "============>:" + alias);
		// With pushes switched off ("push_on_off") the alias is deleted, as with no user.
		if (TextUtils.isEmpty(alias) || !SpUtils.getInstance().getBooleanValue("push_on_off", true)) {
			JPushInterface.deleteAlias(ProjectInit.getApplicationContext(), sequence++);
		}else{
			JPushInterface.setAlias(ProjectInit.getApplicationContext(), sequence++, alias);
		}

	}

	/**
	 * Called with the result of a tag operation. A zero error code counts as success, and anything
	 * else appends the code to the log text.
	 */
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		int sequence = jPushMessage.getSequence();
		String logs ="action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags();
		
		logs += "tags size:"+jPushMessage.getTags().size();
		init(context);
		if (jPushMessage.getErrorCode() == 0) {
			logs += "action - modify tag Success,sequence:" + sequence;
		}else{
			logs += "Failed to modify tags";
			if(jPushMessage.getErrorCode() == 6018){
				//tag数量超过限制,需要先清除一部分再add
				logs += ", tags is exceed limit need to clean";
			}
			logs += ", errorCode:" + jPushMessage.getErrorCode();
		}
	}

	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		int sequence = jPushMessage.getSequence();
		String logs ="action - onCheckTagOperatorResult, sequence:" + sequence + ",checktag:" + jPushMessage.getCheckTag();
		
		init(context);
		if (jPushMessage.getErrorCode() == 0) {
			logs += ("modify tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult());
		}else{
			logs +=("Failed to modify tags, errorCode:" + jPushMessage.getErrorCode());
		}
	}

	/**
	 * A nonzero error code logs the code and schedules a retry. The delay is 1000 * 30 = 30000 ms,
	 * and every later failure schedules another, so a failing alias is retried every 30 seconds.
	 */
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		int sequence = jPushMessage.getSequence();
		String logs ="action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias();
		init(context);
		if (jPushMessage.getErrorCode() == 0) {
			logs += "action - modify alias Success,sequence:" + sequence;
		} else {
			logs += ("Failed to modify alias, errorCode:" + jPushMessage.getErrorCode());
			//出现问题重新调用
			MyLog.e(TAG, "===onAliasOperatorResult errorCode====" + jPushMessage.getErrorCode() );
			// Message.obtain takes a message from the shared pool instead of allocating a new one.
			Message message = Message.obtain();
			message.what = 100;
			mHandler.sendMessageDelayed(message,1000 * 30);
		}
	}

	/**
	 * Called with the result of a mobile-number operation. Like the tag callbacks, it only builds
	 * log text and never retries.
	 */
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		int sequence = jPushMessage.getSequence();
		String logs ="action - onMobileNumberOperatorResult, sequence:" + sequence + ",mobileNumber:" + jPushMessage.getMobileNumber();
		
		init(context);
		if (jPushMessage.getErrorCode() == 0) {
			logs += "action - set mobile number Success,sequence:" + sequence;
		} else {
			logs += ("Failed to set mobile number, errorCode:" + jPushMessage.getErrorCode());

		}
	}
}
