/*
 * Runs IF, a bottle chat and the support chat in one Robolectric test, printing what each shows
 * instead of asserting, so a wrong screen appears only in the output or as an exception. First it
 * prints IF's pay and VK sign-in intents and every log line so far. Then it fills the shared
 * BottleView and UserManager instances before building BottleActivity. Last it starts a
 * SupportChatServer, points NetSFS at its port and sets ANDROID_ID, all before ChatMainActivity
 * opens.
 */
package org.hcg.IF;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.BottleData;
import com.dalrolio.chatservice.model.BottleItem;
import com.dalrolio.chatservice.model.BottleView;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.view.BottleActivity;

import chatserver.SupportChatServer;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.core.sfsapi.NetSFS;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.Map;

import org.hcg.stac.empire.pay.PayItemData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the game engine's part and no more, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Throws if nothing was started, since the shadow then gives a null intent.
	 */
	private static void print(String what, Intent intent) {
		System.out.println(what + ": " + intent.getComponent().getClassName() + " " + intent.getExtras());
	}

	@Test
	public void start() throws Exception {
		IF game = Robolectric.buildActivity(IF.class).setup().get();
		game.platformPay.pay(new PayItemData(500, "4.99"));
		print("pay", shadowOf(game).getNextStartedActivity());
		game.publishImpl.trackEvent("first_pay");
		game.publishImpl.loginSNS("vk");
		print("VK sign-in", shadowOf(game).getNextStartedActivity());
		// ShadowLog is not cleared here, so this prints every line logged since the test began.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println("log " + item.tag + ": " + item.msg);
		}

		BottleItem bottle = new BottleItem();
		bottle.uuid = "bottle-1";
		bottle.serverId = 12;
		bottle.senderUid = "player-2";
		bottle.chatData.add(message(false, 1765800000, "Anyone out there?", "Sailor"));
		bottle.chatData.add(message(true, 1765803600, "Hello from kingdom 3!", "Captain"));
		bottle.chatData.add(message(false, 1765803660, "Nice to meet you", "Sailor"));
		BottleView.getInstance().bottles.add(bottle);
		// The bottle is made current and player-1 becomes the current user, matching the senderUid
		// that message() gives the player's own lines.
		BottleView.getInstance().currentBottleUUId = bottle.uuid;
		UserManager.getInstance().setCurrentUserId("player-1");
		BottleActivity bottleScreen = Robolectric.buildActivity(BottleActivity.class).setup().get();
		System.out.println("bottle screen: " + bottleScreen.fragment.getTitleLabel().getText());
		ListView rows = bottleScreen.fragment.getmMsgs();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build each row afresh; a row counts as the
			// player's own when its right-hand layout is visible.
			View row = rows.getAdapter().getView(i, null, rows);
			boolean own = row.findViewById(R.id.msg_layout_right).getVisibility() == View.VISIBLE;
			System.out.println((own ? "  right " : "  left  ") + text(row, R.id.msg_date) + " "
					+ text(row, own ? R.id.nameLabel_right : R.id.nameLabel_left) + ": "
					+ text(row, own ? R.id.messageText_right : R.id.messageText_left));
		}

		SupportChatServer server = new SupportChatServer("Welcome! _ players are asking for help now.");
		server.addRecord("device-1", chatRecord("question", "How do I get more gold?"), false);
		ISFSObject answer = chatRecord("msg", "Finish quests and open the daily chest.");
		answer.putLong("timeMillis", 1765800000000L);
		answer.putSFSObject("alicekm", chatRecord("type", "faq"));
		answer.putSFSObject("url", chatRecord("title", "Gold guide", "content", "https://example.org/gold"));
		server.addRecord("device-1", answer, false);
		NetSFS.setServer("127.0.0.1", server.start());
		// "device-1" is the key the records were added under.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		ListView chatRows = (ListView) chat.findViewById(com.miraro.chatbot.R.id.chat_list);
		// Waits up to 250 × 20 ms for the welcome, question and answer rows, idling the looper so
		// that replies reach the list.
		for (int i = 0; i < 250 && chatRows.getAdapter().getCount() < 3; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("support chat:");
		for (int i = 0; i < chatRows.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) chatRows.getAdapter().getItem(i);
			// Only rows with links, here the answer, also print their replies and rating.
			System.out.println("  " + row.get("msg") + (row.containsKey("links") ? " | links: " + row.get("links")
					+ " | replies: " + row.get("replies") + " | " + row.get("rating") : ""));
		}
		server.stop();
	}

	private static ISFSObject chatRecord(String... keysAndValues) {
		ISFSObject object = new SFSObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			object.putUtfString(keysAndValues[i], keysAndValues[i + 1]);
		}
		return object;
	}

	/**
	 * senderUid follows self: the player's own lines get player-1, the others player-2.
	 */
	private static BottleData message(boolean self, long time, String msg, String sender) {
		BottleData data = new BottleData();
		data.isSelfMsg = self;
		data.time = time;
		data.msg = msg;
		data.senderName = sender;
		data.senderUid = self ? "player-1" : "player-2";
		return data;
	}

	/**
	 * A hidden view reads as "", so each printed line shows only the visible side's date, name and
	 * text.
	 */
	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}
}
