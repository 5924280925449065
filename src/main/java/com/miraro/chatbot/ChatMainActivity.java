/*
 * Each message arrives as a string map. The map is enriched with the keys that the row layout
 * binds (msg, links, replies, rating) and appended to rows, which the list shows through a
 * SimpleAdapter. onCreate registers the activity with ElvaServiceController before anything is
 * sent, then hands the start or VIP command to NetSFS, which holds it until login. The refresh
 * methods are called by response handlers that NetSFS posts to the UI thread, and
 * notifyDataSetChanged needs that thread.
 */
package com.miraro.chatbot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.sfsapi.NetSFS;
import com.miraro.chatbot.core.sfsapi.RunTask2;
import com.miraro.chatbot.net.command.CBCompletedCommand;
import com.miraro.chatbot.net.command.CBStartCommand;
import com.miraro.chatbot.net.command.CBVipChatCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The support chat: it connects, restores the conversation (or the VIP chat, with
 * EXTRA_VIP_CHAT) and shows it as a list of messages.
 */
public class ChatMainActivity extends Activity {
	public static final String EXTRA_VIP_CHAT = "vipChat";

	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private String[] ratingStates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main);
		// Must come before the send below: both the device id used at login and VipChatResponse
		// read currentActivity.
		ElvaServiceController.getInstance().currentActivity = this;
		ratingStates = getResources().getStringArray(R.array.chat_rating_states);
		// The keys map one to one onto the row's views; a key missing from a row's map shows empty
		// text.
		adapter = new SimpleAdapter(this, rows, R.layout.chat_msg_item,
				new String[] { "msg", "links", "replies", "rating" },
				new int[] { R.id.chat_msg, R.id.chat_links, R.id.chat_replies, R.id.chat_rating });
		((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
		final EditText feedback = (EditText) findViewById(R.id.chat_feedback);
		findViewById(R.id.chat_feedback_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the text as it stands on every tap; the field is not cleared.
				NetSFS.getInstance().send(new CBCompletedCommand(feedback.getText().toString()));
			}
		});
		// Without the extra, the default false starts a normal chat with an empty argument.
		NetSFS.getInstance().send(getIntent().getBooleanExtra(EXTRA_VIP_CHAT, false) ? new CBVipChatCommand()
				: new CBStartCommand(""));
		new Thread(new RunTask2()).start();
	}

	public void refreshMsgListFromAnnouce(Map<String, String> contentMap) {
		addRow(contentMap);
	}

	public void refreshMsgListFromClient(Map<String, String> contentMap) {
		addRow(contentMap);
	}

	/**
	 * An answer: its link titles and its replies are shown one a line, its commentStatus as the
	 * rating state.
	 */
	public void refreshMsgListFromServr(Map<String, String> contentMap) {
		// The status is an index into chat_rating_states, e.g. "1" picks its second entry.
		String status = contentMap.get("commentStatus");
		if (status != null) {
			contentMap.put("rating", ratingStates[Integer.parseInt(status)]);
		}
		String links = "";
		// Null or empty titles are skipped: "A" and "" give "A", while "A" and "B" give "A\nB".
		for (String title : new String[] { contentMap.get("urlTitle"), contentMap.get("url2Title") }) {
			if (title != null && !title.equals("")) {
				links = links.equals("") ? title : links + "\n" + title;
			}
		}
		contentMap.put("links", links);
		String replies = contentMap.get("replyStr");
		// "x|y" becomes the two lines "x" and "y"; a missing replyStr gives empty text.
		contentMap.put("replies", replies == null ? "" : replies.replace("|", "\n"));
		addRow(contentMap);
	}

	private void addRow(Map<String, String> contentMap) {
		// The caller's map itself is stored, so later changes to it show on the next refresh.
		rows.add(contentMap);
		adapter.notifyDataSetChanged();
	}

	public void removeProgressMain() {
		findViewById(R.id.chat_progress).setVisibility(View.GONE);
	}

	public void hideWebView() {
		findViewById(R.id.chat_web).setVisibility(View.GONE);
	}

	public void showConversation() {
		findViewById(R.id.chat_list).setVisibility(View.VISIBLE);
	}
}
