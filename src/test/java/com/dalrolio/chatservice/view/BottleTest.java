/*
 * Robolectric tests of the bottle chat screen and of the bottle list adapter. Each test first
 * builds the IF activity so that ChatServiceController has a host. It then fills the shared
 * BottleView with one bottle of four messages and opens BottleActivity. Host calls are observed
 * through log lines tagged "ChatServiceHost", one line per call with its name and arguments.
 */
package com.dalrolio.chatservice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.BottleData;
import com.dalrolio.chatservice.model.BottleItem;
import com.dalrolio.chatservice.model.BottleView;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.UserManager;

import org.hcg.IF.IF;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BottleTest {
	private ActivityController<BottleActivity> controller;
	private BottleFragment fragment;

	/**
	 * Builds one message; time is in seconds, and senderPic stays 0.
	 */
	private static BottleData message(boolean self, long time, String msg, String sender, String uid) {
		BottleData data = new BottleData();
		data.isSelfMsg = self;
		data.time = time;
		data.msg = msg;
		data.senderName = sender;
		data.senderUid = uid;
		return data;
	}

	/**
	 * Every bottle has serverId 7, which the title shows as "Drift Bottle #7", sender u2, and one
	 * message "from <uuid>" at the given time.
	 */
	private static BottleItem bottle(String uuid, long time, int unread) {
		BottleItem item = new BottleItem();
		item.uuid = uuid;
		item.serverId = 7;
		item.senderUid = "u2";
		item.unreadMsgCount = unread;
		item.chatData.add(message(false, time, "from " + uuid, "Bob", "u2"));
		return item;
	}

	@Before
	public void open() {
		// setup runs create, start and resume, so IF.onCreate has installed the host before the
		// bottle screen sends anything.
		Robolectric.buildActivity(IF.class).setup();
		// The singletons outlive a test, so every field the screen reads is set anew here.
		ConfigManager.getInstance().scaleFontandUI = false;
		UserManager.getInstance().setCurrentUserId("u1");
		BottleItem item = bottle("b1", 1000, 0);
		// The times 1000, 1060, 11000 and 11100 seconds leave gaps of 60, 9940 and 100, which give
		// the date pattern that the date test checks.
		item.chatData.add(message(false, 1060, "still there?", "Bob", "u2"));
		item.chatData.add(message(true, 11000, "yes", "Ann", "u1"));
		item.chatData.add(message(true, 11100, "hello", "Ann", "u1"));
		BottleView.getInstance().bottles = new ArrayList<BottleItem>(Arrays.asList(item));
		BottleView.getInstance().currentBottleUUId = "b1";
		launch();
		// Drops the log lines written while opening, so hostLog holds only the test's own calls.
		ShadowLog.clear();
	}

	private void launch() {
		controller = Robolectric.buildActivity(BottleActivity.class).setup();
		// The fragment is read from the activity's public field, which must be set by the time
		// setup returns.
		fragment = controller.get().fragment;
	}

	private View row(int position) {
		// Builds a fresh row, since convertView is null, against the message list as parent.
		return fragment.getmAdapter().getView(position, null, fragment.getmMsgs());
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private EditText input() {
		return (EditText) fragment.getView().findViewById(R.id.db__messageText);
	}

	private Button sendButton() {
		return (Button) fragment.getView().findViewById(R.id.db__sendMessageBtn);
	}

	private String hostLog() {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChatServiceHost")) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void openShowsTitleSendTextAndRows() {
		assertEquals("Drift Bottle #7", text(controller.get().getWindow().getDecorView(), R.id.db__titleLabel));
		assertEquals("Send", sendButton().getText().toString());
		View other = row(0);
		assertEquals(View.VISIBLE, other.findViewById(R.id.msg_layout_left).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.msg_layout_right).getVisibility());
		assertEquals("Bob", text(other, R.id.nameLabel_left));
		assertEquals("from b1", text(other, R.id.messageText_left));
		assertNotNull(((ImageView) other.findViewById(R.id.headImage_left)).getDrawable());
		View own = row(2);
		assertEquals(View.GONE, own.findViewById(R.id.msg_layout_left).getVisibility());
		assertEquals("yes", text(own, R.id.messageText_right));
	}

	@Test
	public void dateShownUnlessWithin180SecondsOfRowBefore() {
		View first = row(0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.msg_date).getVisibility());
		// Seconds times 1000 gives the epoch milliseconds that Date takes; the format uses the
		// default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1000 * 1000L)), text(first, R.id.msg_date));
		// Row 1 is 60 s after row 0, within 180 s, so it has no date; row 2 is 9940 s later and
		// shows one; row 3 is 100 s later and has none.
		assertEquals(View.GONE, row(1).findViewById(R.id.msg_date).getVisibility());
		assertEquals(View.VISIBLE, row(2).findViewById(R.id.msg_date).getVisibility());
		assertEquals(View.GONE, row(3).findViewById(R.id.msg_date).getVisibility());
	}

	@Test
	public void sendHandsTheReplyToTheHostAndClearsInput() {
		// An empty input sends nothing.
		sendButton().performClick();
		assertEquals("", hostLog());
		input().setText("hi");
		assertTrue(sendButton().isEnabled());
		assertEquals(1f, sendButton().getAlpha(), 0);
		sendButton().performClick();
		// The reply goes to bottle b1 and to its sender u2, not to the current user.
		assertEquals("replyBottleChatContent b1 u2 hi\n", hostLog());
		assertEquals("", input().getText().toString());
		assertFalse(sendButton().isEnabled());
		assertEquals(0.5f, sendButton().getAlpha(), 0);
		input().setText("again");
		// The keyboard's send action takes the same path as the button.
		input().onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("replyBottleChatContent b1 u2 hi\nreplyBottleChatContent b1 u2 again\n", hostLog());
	}

	@Test
	public void longInputShowsCounterAndStopsAt500() {
		TextView counter = (TextView) fragment.getView().findViewById(R.id.wordCountTextView);
		// Two lines keep the counter hidden; three lines show it with the character count, since
		// "a\nb\nc" is 5 characters.
		input().setText("a\nb");
		// Idles the main looper so that any posted update has run before the check.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, counter.getVisibility());
		input().setText("a\nb\nc");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, counter.getVisibility());
		assertEquals("5/500", counter.getText().toString());
		input().setText(new String(new char[600]).replace('\0', 'x'));
		// A longer text is cut to the 500 limit.
		assertEquals(500, input().getText().length());
	}

	@Test
	public void headTapShowsTheSideOwnPlayer() {
		row(0).findViewById(R.id.headImageContainer_left).performClick();
		row(2).findViewById(R.id.headImageContainer_right).performClick();
		// Each head opens the player on its own side: left is Bob (u2), right is Ann (u1).
		assertEquals("doHostAction showBottlePlayerInfo u2\ndoHostAction showBottlePlayerInfo u1\n", hostLog());
	}

	@Test
	public void draftIsKeptForTheNextOpen() {
		input().setText("draft");
		controller.pause().stop().destroy();
		launch();
		assertEquals("draft", input().getText().toString());
		// Leaves an empty draft saved for the tests that follow.
		input().setText("");
		controller.pause();
	}

	@Test
	public void keyboardFollowedAndListKeptAtLastMessage() {
		View root = fragment.getView();
		// A layout 800 pixels high and then 400 is read by the fragment as the keyboard opening.
		root.layout(0, 0, 480, 800);
		fragment.checkFirstGlobalLayout();
		root.layout(0, 0, 480, 400);
		// Moved to the top first, so the check below shows the fragment itself scrolling to the
		// last row, 3.
		fragment.getmMsgs().setSelection(0);
		fragment.checkFirstGlobalLayout();
		ShadowLooper.idleMainLooper();
		assertEquals(3, fragment.getmMsgs().getSelectedItemPosition());
		root.layout(0, 0, 480, 800);
		// Growing back counts as a keyboard change, and shrinking again counts as the keyboard
		// showing.
		fragment.checkFirstGlobalLayout();
		assertTrue(fragment.isKeyBoradChange);
		root.layout(0, 0, 480, 400);
		fragment.checkFirstGlobalLayout();
		assertTrue(fragment.isKeyBoradShowing);
	}

	@Test
	public void scalingSizesSendButtonAndTextsOnce() {
		float textSize = input().getTextSize();
		controller.pause().stop().destroy();
		ConfigManager.getInstance().scaleFontandUI = true;
		ConfigManager.scaleRatio = 2;
		launch();
		Button send = sendButton();
		int width = send.getLayoutParams().width;
		assertTrue(width > 0);
		// The button keeps a 173 by 84 shape: with integer division, a width of 346 gives a height
		// of 168.
		assertEquals(width * 84 / 173, send.getLayoutParams().height);
		assertEquals(2 * textSize, input().getTextSize(), 0.01);
		// A second pass must not scale again, so the size stays double.
		fragment.adjustHeight();
		assertEquals(2 * textSize, input().getTextSize(), 0.01);
		assertFalse(fragment.inited);
		// inited becomes true within 500 ms of main looper time, through the timer.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(fragment.inited);
	}

	@Test
	public void newMessageRefreshesListAtLastRow() {
		BottleView.getInstance().getCurrentBottle().chatData.add(message(false, 300000, "new", "Bob", "u2"));
		fragment.notifyDataSetChanged();
		assertEquals(5, fragment.getmAdapter().getCount());
		// The list moves to the new last row, index 4.
		assertEquals(4, fragment.getmMsgs().getSelectedItemPosition());
	}

	private BottleListAdapter listAdapter(BottleItem... items) {
		// A mutable list, because deleting and sorting change mDatas.
		return new BottleListAdapter(fragment, android.R.layout.simple_list_item_1, new ArrayList<BottleItem>(Arrays.asList(items)));
	}

	@Test
	public void bottleListRowShowsLastMessageBadgeAndCheckbox() {
		BottleItem unread = bottle("a", 5000, 2);
		BottleItem read = bottle("b", 6000, 0);
		BottleListAdapter adapter = listAdapter(unread, read);
		View view = adapter.getView(0, null, fragment.getmMsgs());
		assertEquals("from a", text(view, R.id.bottle_item_msg));
		assertEquals("Bob", text(view, R.id.bottle_item_name));
		assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(5000 * 1000L)), text(view, R.id.bottle_item_time));
		// Two unread messages show the badge; the checkbox stays hidden until showCheckBox is set.
		assertEquals(View.VISIBLE, view.findViewById(R.id.db_unread_count_layout).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.channel_item_checkbox_layout).getVisibility());
		adapter.showCheckBox = true;
		// Passing the old view reuses it for position 1, so the test also checks that a recycled
		// row is reset.
		view = adapter.getView(1, view, fragment.getmMsgs());
		assertEquals(View.GONE, view.findViewById(R.id.db_unread_count_layout).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.channel_item_checkbox_layout).getVisibility());
		// Only the bottle of the clicked row is marked.
		view.findViewById(R.id.bottle_item_checkBox).performClick();
		assertTrue(read.checked);
		assertFalse(unread.checked);
	}

	@Test
	public void selectAndDeleteBottles() {
		BottleItem a = bottle("a", 1, 0), b = bottle("b", 2, 0), c = bottle("c", 3, 0);
		BottleListAdapter adapter = listAdapter(a, b, c);
		// With nothing checked, no host call is made.
		adapter.deleteBottle();
		assertEquals("", hostLog());
		adapter.selectAll();
		assertTrue(a.checked && b.checked && c.checked);
		// selectAll toggles, so all checked becomes all unchecked.
		adapter.selectAll();
		assertFalse(a.checked || b.checked || c.checked);
		a.checked = true;
		c.checked = true;
		adapter.deleteBottle();
		adapter.deleteBottleByPosition(1);
		// Checked uuids are joined by "|" in list order; deleteBottleByPosition sends a single
		// uuid whatever is checked.
		assertEquals("deleteBottle a|c\ndeleteBottle b\n", hostLog());
		adapter.deleteBottleData();
		// deleteBottleData removes the checked bottles locally; b was never checked, so it stays.
		assertEquals(Arrays.asList(b), adapter.mDatas);
	}

	@Test
	public void sortPutsNewestLastMessageFirst() {
		BottleItem old = bottle("old", 100, 0), newest = bottle("newest", 300, 0), middle = bottle("middle", 200, 0);
		BottleListAdapter adapter = listAdapter(old, newest, middle);
		adapter.dataSort();
		// Ordered by last message time, newest first: 300, 200, 100.
		assertEquals(Arrays.asList(newest, middle, old), adapter.mDatas);
	}
}
