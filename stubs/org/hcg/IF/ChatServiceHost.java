// Stand-in for the game engine's side of the chat service, which is not rebuilt: it logs each call
// and formats the bottle time.
package org.hcg.IF;

import android.util.Log;

import com.dalrolio.chatservice.host.IHost;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatServiceHost implements IHost {
	private static final String TAG = "ChatServiceHost";

	@Override
	public void deleteBottle(String uuidList) {
		Log.i(TAG, "deleteBottle " + uuidList);
	}

	@Override
	public String getBottleTimeStr(long time) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time * 1000L));
	}

	@Override
	public void replyBottleChatContent(String uuid, String toUid, String msg) {
		Log.i(TAG, "replyBottleChatContent " + uuid + " " + toUid + " " + msg);
	}

	@Override
	public void doHostAction(String action, String uid, String name, String attachmentId, boolean returnToChatAfterPopup) {
		Log.i(TAG, "doHostAction " + action + " " + uid);
	}
}
