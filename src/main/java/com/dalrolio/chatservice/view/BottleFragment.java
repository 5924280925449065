/*
 * Shows the chat of the bottle that BottleView currently selects, with an input box and send
 * button that forward replies to the host through ChatServiceController. onViewCreated builds the
 * list inside a pull-down container, binds a BottleAdapter over the bottle's own chatData list and
 * registers the click, editor, text and layout listeners; onDestroy detaches them and clears the
 * fields. A global layout listener compares the container's usable height between layouts to infer
 * whether the soft keyboard is open, keeps the newest message in view, and sizes the send button
 * once. Draft text survives in a static field through saveState and onViewCreated.
 */
package com.dalrolio.chatservice.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.BottleData;
import com.dalrolio.chatservice.model.BottleView;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.util.CompatibleApiUtil;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.util.ResUtil;
import com.dalrolio.chatservice.util.ScaleUtil;
import com.dalrolio.chatservice.view.actionbar.ActionBarFragment;
import com.dalrolio.chatservice.view.listview.PullDownToLoadMoreView;

public class BottleFragment extends ActionBarFragment {

	/**
	 * Upper limit for the input, applied as a LengthFilter and shown as the denominator of the
	 * word counter, e.g. "37/500".
	 */
	private int  curMaxInputLength = 500;
	
	private RelativeLayout messagesListFrameLayout;
	private EditText mInputMsg;
	private Button mSendButton;
	private TextView wordCount;
	private ListView mMsgs;
	
	private BottleAdapter mAdapter;
	
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
	private TextWatcher textChangedListener;
	
	public ListView getmMsgs() {
		return mMsgs;
	}

	public void setmMsgs(ListView mMsgs) {
		this.mMsgs = mMsgs;
	}

	public BottleAdapter getmAdapter() {
		return mAdapter;
	}

	public void setmAdapter(BottleAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	/**
	 * Static, so the draft outlives this fragment: saveState writes it and onViewCreated puts it
	 * back into the input.
	 */
	private static String savedText = "";	
	/**
	 * Refreshes rows after the current bottle's chatData changed, then selects index size-1 to
	 * show the newest message.
	 */
	public void notifyDataSetChanged(){
		mAdapter.notifyDataSetChanged();
		this.mMsgs.setSelection(BottleView.getInstance().getCurrentBottle().chatData.size() - 1);
	}
	/**
	 * When set, the next keyboard-driven shrink skips the scroll to the last line once and clears
	 * the flag.
	 */
	public static boolean rememberPosition = false;
	/**
	 * Send button aspect when UI scaling is on: height = width * 84/173, so a 346-pixel-wide
	 * button gets 168.
	 */
	private static final int sendButtonBaseWidth = 173;
	private static final int sendButtonBaseHeight = 84;
	
	/**
	 * Counter for steady layouts after a height rise; see checkFirstGlobalLayout.
	 */
	private int keyBoardChangeCount = 0;
    /**
     * -1 until the first layout with a positive usable height records it.
     */
    private int oldChatFragmentHeight = -1;
    private boolean isSystemBarResized = false;
    public boolean isKeyBoradShowing = false;
    public boolean isKeyBoradChange = false;
    private boolean isKeyBoardFirstShowed = false;
    /**
     * Set once the send button has a nonzero width, so adjustHeight does its work a single time.
     */
    private boolean adjustSizeCompleted = false;
    
    private boolean lazyLoading = true;

	public BottleFragment(){
		isKeyBoardFirstShowed = false;
		
		System.out.println("BottleFragment");

	}
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	System.out.println("BottleFragment onCreate");
        super.onCreate(savedInstanceState);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		System.out.println("BottleFragment onCreateView");
		// Stored here because the list views built in onViewCreated and gotoLastLine use activity.
		activity = (BottleActivity)getActivity();
		return inflater.inflate(ResUtil.getId(this, "layout", "db__drift_bottle_chat"), container, false);
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		System.out.println("BottleFragment onViewCreated");
		super.onViewCreated(view, savedInstanceState);		
		
		mInputMsg = (EditText)view.findViewById(R.id.db__messageText);
		mSendButton = (Button)view.findViewById(R.id.db__sendMessageBtn);
		wordCount = (TextView)view.findViewById(R.id.wordCountTextView);
		messagesListFrameLayout = (RelativeLayout)view.findViewById(R.id.db__messagesListLayout);
		mSendButton.setText(LanguageManager.getLangByKey("105302"));
		
		// The title comes from a language key filled in with the current bottle's serverId.
		getTitleLabel().setText(LanguageManager.getLangByKey("DriftBottle_ChatTitle", ""+BottleView.getInstance().getCurrentBottle().serverId));
		mInputMsg.setText(savedText);
		
		PullDownToLoadMoreView pullDownToLoadListView =new PullDownToLoadMoreView(activity);
		pullDownToLoadListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pullDownToLoadListView.setTopViewInitialize(true);
		pullDownToLoadListView.setAllowPullDownRefersh(false);
		pullDownToLoadListView.setBottomViewWithoutScroll(false);
		pullDownToLoadListView.setListViewLoadListener(null);
		
		// The list is built in code and placed inside the pull-down container, which has pull-down
		// refresh and its load listener turned off.
		mMsgs = new ListView(activity);
		mMsgs.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mMsgs.setVerticalFadingEdgeEnabled(false);
		mMsgs.setCacheColorHint(0);
		mMsgs.setDivider(null);					
		mMsgs.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		mMsgs.setKeepScreenOn(true);
			
		
		// initDatas must follow the ListView creation because it sets the adapter on mMsgs.
		initDatas();
		gotoLastLine();	
		
		pullDownToLoadListView.addView(mMsgs);
		messagesListFrameLayout.addView(pullDownToLoadListView);
		
		mSendButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String msg = mInputMsg.getText().toString();
				// Empty input is ignored, so this path never calls sendMsg with an empty string.
				if(!msg.equals("")){
					sendMsg(msg);
				}				
			}
		});
			
		mInputMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME send key goes through the button click so it gets the same empty check;
				// returning false leaves the event unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEND){
					mSendButton.performClick();
				}
				return false;
			}
		});
		
		
		textChangedListener = new TextWatcher() {
			// Refreshing the send button on every edit keeps it disabled while the input is empty.
			public void onTextChanged(CharSequence s, int start,int count, int after) {	
				refreshSendButton();				
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			public void afterTextChanged(Editable s) {	
				// The counter update is posted to run after this callback returns, since
				// refreshWordCount also replaces the input's filters.
				mInputMsg.post(new Runnable() {					
					@Override
					public void run() {					
						refreshWordCount();
					}
				});
				
			}
		};
		mInputMsg.addTextChangedListener(textChangedListener);
		
		// Runs on every layout of the list container, tracking height changes from the soft
		// keyboard and finishing the one-time send button sizing.
		onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {			
			@Override
			public void onGlobalLayout() {
				checkFirstGlobalLayout();
				adjustHeight();
				
			}
		};
		
	   // Registration happens last, after the views it reads exist; the activity then gets a
	   // reference to this fragment, which onDestroy clears again.
	   messagesListFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
	   ((BottleActivity)getActivity()).fragment = this;
	}
	
	
	
	@SuppressWarnings("deprecation")
	private void refreshWordCount(){
		// Guarded because the posted call can run after onDestroy has set mInputMsg to null.
		if(mInputMsg != null && wordCount != null){
			
			// The counter appears only once the text wraps past two lines.
			if(mInputMsg.getLineCount() > 2){
				wordCount.setVisibility(View.VISIBLE);
			}else{
				wordCount.setVisibility(View.GONE);
			}
			
			wordCount.setText(mInputMsg.getText().length()+"/"+curMaxInputLength);
			setMaxInputLength();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void refreshSendButton(){
		if(mInputMsg.getText().length() == 0){
			mSendButton.setEnabled(false);
			CompatibleApiUtil.getInstance().setButtonAlpha(mSendButton,false);
		}else{
			mSendButton.setEnabled(true);
			CompatibleApiUtil.getInstance().setButtonAlpha(mSendButton,true);
		}
	}
	
	private void setMaxInputLength(){
		mInputMsg.setFilters(new InputFilter[] {new InputFilter.LengthFilter(curMaxInputLength)});
	}
	
	@Override
	public void saveState(){
		savedText = mInputMsg.getText().toString();
	}
	
	/**
	 * Sends the text as a reply to the current bottle, addressed by its UUID and the bottle
	 * sender's uid, then clears the input, which makes the watcher disable the button. It always
	 * returns null, and the new message is not added to the list here.
	 */
	public BottleData sendMsg(String msg){
		
		ChatServiceController.host.replyBottleChatContent(BottleView.getInstance().currentBottleUUId, BottleView.getInstance().getCurrentBottle().senderUid,
			msg);
		mInputMsg.setText("");
		
		return null;
	}
	
	private void initDatas(){
		 // The adapter wraps the current bottle's chatData list itself, so later changes to that
		 // list appear after notifyDataSetChanged.
		 mAdapter = new BottleAdapter(this, android.R.layout.simple_list_item_1 ,BottleView.getInstance().getCurrentBottle().chatData);
		 mMsgs.setAdapter(mAdapter);	
	}
	
	@Override
	public void onResume(){
		System.out.println("BottleFragment onResume");
		super.onResume();		
	}
	
	@Override
	public void onStop(){
		 System.out.println("BottleFragment onStop");
		 super.onStop();

	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onDestroy(){
		System.out.println("BottleFragment onDestroy");
		
		// Listeners are detached before the fields they use are set to null.
		getMemberSelectButton().setOnClickListener(null);
		
		mInputMsg.setOnEditorActionListener(null);
		mInputMsg.removeTextChangedListener(textChangedListener);
		textChangedListener = null;
		
		// removeOnGlobalLayoutListener exists only from Jelly Bean, so the call is guarded by SDK
		// level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			messagesListFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		}
		
		onGlobalLayoutListener = null;
		
		messagesListFrameLayout.removeAllViews();
		messagesListFrameLayout = null;
		mMsgs = null;
		mInputMsg = null;
		mSendButton.setOnClickListener(null);
		mSendButton = null;
		mAdapter = null;
		
		((BottleActivity)getActivity()).fragment = null;
		
		super.onDestroy();
	}
	
	/**
	 * Compares the current usable height with the last recorded one: a drop counts as the keyboard
	 * opening, a rise as it closing, and an equal height advances the change counter. For example,
	 * 1200 then 700 scrolls to the last line, and marks the keyboard showing only if a rise was
	 * seen before.
	 */
	public void checkFirstGlobalLayout(){
		    //catch sip bar pull down or exit
		    
		    if (oldChatFragmentHeight == -1 && computeUsableHeight() > 0){
		        // The first positive height only sets the baseline; no other branch of this chain
		        // runs on that layout.
		        oldChatFragmentHeight = computeUsableHeight();
		    }
		    else{
		        if (oldChatFragmentHeight > computeUsableHeight()){
		            oldChatFragmentHeight = computeUsableHeight();

		        	// The showing flag is set only after a rise has been seen once, so the very
		        	// first shrink does not mark the keyboard as showing.
		        	if (isKeyBoardFirstShowed){
		        		isKeyBoradShowing = true;
		        	}

		            if (!rememberPosition)
		                gotoLastLine();
		            else
		            	rememberPosition = false;
		            
		        }
		        else if (oldChatFragmentHeight == computeUsableHeight()){
		            // After a rise, each layout with unchanged height adds one; on the second one
		            // the change flag is cleared.
		            if (isKeyBoradChange)
		                keyBoardChangeCount ++;
		            
		            if (keyBoardChangeCount == 2)
		                isKeyBoradChange = false;
		        }
		        else if (oldChatFragmentHeight < computeUsableHeight()){
		            // A taller area means the keyboard closed: reset the counter, record the new
		            // height and clear the showing flag.
		            keyBoardChangeCount = 0;
		            isKeyBoradChange = true;
		            oldChatFragmentHeight = computeUsableHeight();
		            isKeyBoradShowing = false;
		            isKeyBoardFirstShowed = true;

		        }
		    }
		    
		    // after the first shrink, keep the list scrolled to the last message
		    int usableHeightNow = computeUsableHeight();
	        // usableHeight is seeded with the first positive height.
	        if (usableHeight == -1 && usableHeightNow > 0)
	        	usableHeight = usableHeightNow;
	        
	        // The first drop only sets isSystemBarResized and leaves usableHeight as it was; each
	        // later layout below it scrolls and stores the new height. With 1200 stored, a layout
	        // at 1150 only sets the flag, and the next one at 700 scrolls and stores 700.
	        if(usableHeight!=-1 && usableHeight>usableHeightNow){
	        	if(!isSystemBarResized ){
	        		isSystemBarResized = true;
	        	}
	        	else{
	        		mMsgs.setSelection(mAdapter.getCount() - 1);
	        		usableHeight = usableHeightNow;
	        	}
	        	
	        
	        }
	        
	        
	}
	/**
	 * Runs on the UI thread and checks mMsgs and mAdapter again there, since it can execute after
	 * onDestroy has set them to null; resetting the adapter and then selecting count-1 jumps to
	 * the newest row. Exceptions are only logged.
	 */
	private void gotoLastLine(){	
		if(activity!=null){
			activity.runOnUiThread(new Runnable() {
			
					@Override
					public void run() {
						try{
							if(mMsgs!=null){
								if(mAdapter != null){
									mMsgs.setAdapter(mAdapter);
									mMsgs.setSelection(mAdapter.getCount() - 1);
								}
							}
						}catch(Exception e){
							LogUtil.printException(e);
						}
						
					}
				});
		}
	}
	
	/**
	 * Called on each global layout but acts only once, on the first layout where the send button
	 * has been measured (width not 0).
	 */
	public void adjustHeight(){		
		if(ConfigManager.getInstance().scaleFontandUI == false){
			if(mSendButton.getWidth() != 0 && !adjustSizeCompleted){			
				adjustSizeCompleted = true;
			}
		}else{
			if(mSendButton.getWidth() != 0 && !adjustSizeCompleted){			
				
				// Division in double gives about 0.486; integer division would give 0.
				double sendButtonRatio = sendButtonBaseHeight/(double)sendButtonBaseWidth;
				
				
				mSendButton.setLayoutParams(new LinearLayout.LayoutParams(mSendButton.getWidth(),
						(int)(mSendButton.getWidth()*sendButtonRatio)));				
				
				ScaleUtil.adjustTextSize(mSendButton, ConfigManager.scaleRatio);
				ScaleUtil.adjustTextSize(mInputMsg, ConfigManager.scaleRatio);
				ScaleUtil.adjustTextSize(wordCount, ConfigManager.scaleRatio);
				
				adjustSizeCompleted = true;
				
				// With scaling on, the first sizing pass also calls onBecomeVisible while
				// lazyLoading is true.
				if(lazyLoading){
					onBecomeVisible();					
				}
			}
		}
		
	}

	@Override
	protected void onBecomeVisible() {
		
		if(!inited){
			timerDelay = 500;
			startTimer();		
		}
	}
		
}
