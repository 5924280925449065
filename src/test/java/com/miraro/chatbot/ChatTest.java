/*
 * Drives ChatMainActivity under Robolectric against a SupportChatServer that startServer seeds for
 * "device-1", the ANDROID_ID it sets, and starts on a loopback port before each test; stopServer
 * closes it after. Replies arrive on socket threads and reach the list only when the main looper
 * runs, so rows() alternates sleeping and idling the looper until enough rows show. The last tests
 * call CBStartCommand, ResponseData, ProcessTask and CommonUtils directly.
 */
package com.miraro.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import chatserver.SupportChatServer;

import com.miraro.chatbot.core.ResponseData;
import com.miraro.chatbot.core.sfsapi.NetSFS;
import com.miraro.chatbot.core.sfsapi.ProcessTask;
import com.miraro.chatbot.net.command.CBStartCommand;
import com.miraro.chatbot.utils.CommonUtils;
import com.miraro.chatbot.view.ProcessImageView;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private SupportChatServer server;

	/**
	 * Reads the arguments as key, value pairs, all stored as UTF strings, so object("type", "faq",
	 * "isLike", "1") stores isLike as the string "1"; an odd count fails on keysAndValues[i + 1].
	 */
	private static ISFSObject object(String... keysAndValues) {
		ISFSObject object = new SFSObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			object.putUtfString(keysAndValues[i], keysAndValues[i + 1]);
		}
		return object;
	}

	/**
	 * timeMillis 1000 comes back as the VIP row's timeStamp "1000"; an answer without alicekm gets
	 * an empty rating.
	 */
	private static ISFSObject answer(String msg, ISFSObject alicekm) {
		ISFSObject record = object("msg", msg);
		record.putLong("timeMillis", 1000L);
		if (alicekm != null) {
			record.putSFSObject("alicekm", alicekm);
		}
		return record;
	}

	@Before
	public void startServer() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");
		// The client replaces "_" by the online count, which is 1 once this test's client logs in.
		server = new SupportChatServer("_ players online");
		// Added as question, answer, then VIP, yet the restored conversation lists the VIP record
		// first.
		server.addRecord("device-1", object("question", "How do I build?"), false);
		ISFSObject answer = answer("Tap the castle", object("type", "faq", "isLike", "1"));
		answer.putSFSObject("url", object("title", "Guide", "content", "https://guide"));
		answer.putSFSObject("url2", object("title", "Video", "content", "v", "type", "1", "id", "7"));
		SFSArray actions = new SFSArray();
		actions.addSFSObject(object("action", "a1", "reply", "r1"));
		actions.addSFSObject(object("action", "a2", "reply", "r2"));
		answer.putSFSArray("actions", actions);
		server.addRecord("device-1", answer, false);
		server.addRecord("device-1", answer("VIP hello", null), true);
		// Must come before any activity opens, so that the activity connects to this test's port.
		NetSFS.setServer("127.0.0.1", server.start());
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	private ChatMainActivity open(boolean vip) {
		return Robolectric.buildActivity(ChatMainActivity.class,
				new Intent().putExtra(ChatMainActivity.EXTRA_VIP_CHAT, vip)).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> rows(ChatMainActivity chat, int count) throws Exception {
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		// Waits at most 250 × 20 ms, about 5 s, then returns whatever rows exist, so a timeout
		// shows up as a wrong size in the caller's assertion.
		for (int i = 0; i < 250 && list.getAdapter().getCount() < count; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		List<Map<String, String>> rows = new CopyOnWriteArrayList<Map<String, String>>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add((Map<String, String>) list.getAdapter().getItem(i));
		}
		return rows;
	}

	private static int visibility(ChatMainActivity chat, int id) {
		return chat.findViewById(id).getVisibility();
	}

	private static void assertConversationShown(ChatMainActivity chat) {
		assertEquals(View.GONE, visibility(chat, R.id.chat_progress));
		assertEquals(View.GONE, visibility(chat, R.id.chat_web));
		assertEquals(View.VISIBLE, visibility(chat, R.id.chat_list));
	}

	@Test
	public void connectsAndRestoresTheConversation() throws Exception {
		ChatMainActivity chat = open(false);
		List<Map<String, String>> rows = rows(chat, 4);
		assertEquals(4, rows.size());
		assertEquals("VIP hello", rows.get(0).get("msg"));
		assertEquals("1 players online", rows.get(1).get("msg"));
		assertEquals("How do I build?", rows.get(2).get("msg"));
		Map<String, String> answer = rows.get(3);
		assertEquals("Tap the castle", answer.get("msg"));
		// Link titles join with "\n", action names with "|" and replies with "\n"; a faq answer
		// with isLike "1" reads "Liked".
		assertEquals("Guide\nVideo", answer.get("links"));
		assertEquals("a1|a2", answer.get("actionStr"));
		assertEquals("r1\nr2", answer.get("replies"));
		assertEquals("Liked", answer.get("rating"));
		assertConversationShown(chat);
	}

	@Test
	public void vipChatShowsTheVipRecords() throws Exception {
		ChatMainActivity chat = open(true);
		List<Map<String, String>> rows = rows(chat, 1);
		assertEquals(1, rows.size());
		assertEquals("VIP hello", rows.get(0).get("msg"));
		assertEquals("1000", rows.get(0).get("timeStamp"));
		assertConversationShown(chat);
	}

	@Test
	public void completeSendsFeedbackLogsOutAndClosesTheConversation() throws Exception {
		ChatMainActivity chat = open(false);
		rows(chat, 4);
		// Clears the NetSFS lines from connecting, so the wait below ends on the logout line.
		ShadowLog.clear();
		((android.widget.EditText) chat.findViewById(R.id.chat_feedback)).setText("Thanks");
		chat.findViewById(R.id.chat_feedback_send).performClick();
		for (int i = 0; i < 250 && ShadowLog.getLogsForTag("NetSFS").isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("logout", ShadowLog.getLogsForTag("NetSFS").get(0).msg);
		// Completing stores the feedback and drops the user's records, so a new activity restores
		// only the welcome, with the count back at 1.
		assertEquals("Thanks", server.feedback.get(0));
		List<Map<String, String>> rows = rows(open(false), 1);
		assertEquals(1, rows.size());
		assertEquals("1 players online", rows.get(0).get("msg"));
	}

	@Test
	public void noServerKeepsProgressAndLogsTheFailure() throws Exception {
		// The client's connect then fails, and it logs the CONNECTION event with success=false.
		server.stop();
		ChatMainActivity chat = open(false);
		// The looper is not idled here, so only a line logged off the main looper ends the wait
		// early.
		for (int i = 0; i < 250 && ShadowLog.getLogsForTag("NetSFS").isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertTrue(ShadowLog.getLogsForTag("NetSFS").get(0).msg.startsWith("connection {success=false"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, visibility(chat, R.id.chat_progress));
		assertEquals(0, rows(chat, 0).size());
	}

	@Test
	public void restoreRatingStatesAndEmptyQuestion() throws Exception {
		server.stop();
		ChatMainActivity chat = open(false);
		SFSArray msgs = new SFSArray();
		msgs.addSFSObject(object("question", ""));
		msgs.addSFSObject(answer("plain", null));
		msgs.addSFSObject(answer("faq", object("type", "faq")));
		msgs.addSFSObject(answer("liked", object("type", "faq", "isLike", "1")));
		msgs.addSFSObject(answer("disliked", object("type", "faq", "isLike", "2")));
		msgs.addSFSObject(answer("other", object("type", "faq", "isLike", "5")));
		msgs.addSFSObject(answer("not faq", object("type", "link", "isLike", "1")));
		ISFSObject response = new SFSObject();
		response.putSFSArray("msgs", msgs);
		// Hands a restore response straight to the command; it has no f_msg, and the six rows
		// checked below hold no welcome row.
		new CBStartCommand("").handleResponse(new ResponseData(response));
		// Seven records give six rows, so the empty question adds none; no alicekm gives "", faq
		// without isLike or with "5" gives "Not rated yet", "1" gives "Liked", "2" gives
		// "Disliked", and a non-faq type gives "" whatever isLike says.
		String[] states = { "", "Not rated yet", "Liked", "Disliked", "Not rated yet", "" };
		List<Map<String, String>> rows = rows(chat, 6);
		assertEquals(6, rows.size());
		for (int i = 0; i < states.length; i++) {
			assertEquals(states[i], rows.get(i).get("rating"));
		}
	}

	@Test
	public void responseDataReadsMissingKeysAsEmpty() {
		// Absent keys read as null for strings and objects but as an empty list for arrays; a null
		// source has no keys.
		ResponseData data = new ResponseData(new SFSObject());
		assertNull(data.getUtfString("msg"));
		assertNull(data.getObject("url"));
		assertTrue(data.getArray("msgs").isEmpty());
		assertFalse(new ResponseData(null).containsKey("msg"));
	}

	@Test
	public void uploadProgressOnlyGrowsAndEndsAt101() throws Exception {
		final List<Integer> shown = new CopyOnWriteArrayList<Integer>();
		ProcessImageView view = new ProcessImageView(RuntimeEnvironment.getApplication(), null) {
			@Override
			public void setProgress(int progress) {
				shown.add(progress);
				super.setProgress(progress);
			}
		};
		// Set before the task starts, so the first value shown is 40.
		CommonUtils.setFileProcess("shot.png", 40);
		Thread task = new Thread(new ProcessTask(view, "shot.png"));
		task.start();
		while (shown.isEmpty()) {
			Thread.sleep(10);
		}
		// Lowered after the first show; the task must never show 20, and the 700 ms sleep gives it
		// time to read this value.
		CommonUtils.setFileProcess("shot.png", 20);
		Thread.sleep(700);
		// 100 ends the task: it shows 101 last and resets the file's progress to 0.
		CommonUtils.setFileProcess("shot.png", 100);
		// Bounded at 5 s, so a task that never ends fails the checks below instead of hanging the
		// test.
		task.join(5000);
		assertEquals(40, (int) shown.get(0));
		assertFalse(shown.contains(20));
		assertEquals(101, (int) shown.get(shown.size() - 1));
		assertEquals(0, CommonUtils.getFileProcess("shot.png"));
	}
}
