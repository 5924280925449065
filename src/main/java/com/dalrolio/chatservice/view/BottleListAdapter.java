/*
 * Backs a list of bottles, each row showing the sender name, text and host-formatted time of the
 * bottle's last chat message, plus a head image and an unread marker. In edit mode rows can show
 * checkboxes whose state is written into each BottleItem's checked flag, and selectAll,
 * deleteBottle and deleteBottleData all work from those flags. deleteBottle sends the checked
 * UUIDs to the host joined by "|", while deleteBottleData removes the checked items from the list,
 * after which the caller must notify the adapter. dataSort orders bottles newest first by their
 * last message time.
 */
package com.dalrolio.chatservice.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.BottleData;
import com.dalrolio.chatservice.model.BottleItem;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.util.ImageUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BottleListAdapter extends ArrayAdapter<BottleItem> {
	
	private LayoutInflater mInflater;
	/**
	 * Caller's list, read and changed in place by the methods below.
	 */
	public List<BottleItem> mDatas;
    private Context mContext;
    /**
     * When true, getView shows each row's checkbox layout.
     */
    public boolean showCheckBox = false;
    public boolean selectAll	= false;
    public boolean inEditMode   = false;
    
    
    public BottleListAdapter(Fragment fragment,  int textViewResourceId,
			List<BottleItem> objects){
    	 super(fragment.getActivity(), textViewResourceId, objects);
         mContext = fragment.getActivity();
         mInflater = (LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
         mDatas = objects;
    }
    
    /**
     * Toggles the flag and copies it into every item, so a second call unchecks all; rows redraw
     * only after notifyDataSetChanged.
     */
    public void selectAll(){
    	selectAll = !selectAll;
    	for(int i=0;i<mDatas.size();i++){
    		mDatas.get(i).checked = selectAll;
    	}
    	
    }
    
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public BottleItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount(){
    	return 2;
    }
    
    public void deleteBottleData(){
       // i-- tests the same index again after a removal shifts the next item into it: for [a✓, b✓,
       // c], a and b are both removed at index 0 and c remains.
       for(int i=0;i<mDatas.size();i++){
    	   if(mDatas.get(i).checked){
    		   mDatas.remove(i);
    		   i--;
    	   }
       }
    }
    
    public void deleteBottle(){
    	// Builds e.g. "u1|u3" from checked items u1 and u3; with none checked the string stays
    	// empty and deleteBottleCmd sends nothing.
    	String uuidList = "";
    	 for(int i=0;i<mDatas.size();i++){
      	   if(mDatas.get(i).checked){
      		if(uuidList.equals("")){
      			uuidList = uuidList + mDatas.get(i).uuid;
      		}else{
      			uuidList = uuidList+"|" + mDatas.get(i).uuid;
      		}
      	   }
         }
    	 deleteBottleCmd(uuidList);
    	
    }

    public void deleteBottleByPosition(int position){    	
    	deleteBottleCmd(mDatas.get(position).uuid);
    }
    
    public void deleteBottleCmd(String uuidList){
    	// An empty list means no host call.
    	if (uuidList.equals("")) {
			return;
		}
    	
		ChatServiceController.host.deleteBottle(uuidList);
    }
    
    /**
     * Swiping is allowed for every position.
     */
    public boolean getSwipEnableByPosition(int position){
    
    	return true;
    }
    
    public void dataSort() {
        System.out.println("mData sort!");
        if (!mDatas.isEmpty() && mDatas != null) {
            // Sorts descending by the last message's time, so each item needs at least one chat
            // message for get(size-1).
            Collections.sort(mDatas, new Comparator<BottleItem>() {
                public int compare(BottleItem lhs, BottleItem rhs) {                
                    long t1 = lhs.chatData.get(lhs.chatData.size()-1).time;
                    long t2 = rhs.chatData.get(rhs.chatData.size()-1).time;
                    if (t1 == t2)
                        return 0;
                    return t1 > t2 ? -1 : 1;
                }
            });
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BottleItem bottleItem = mDatas.get(position);
        ViewHolder viewHolder = new ViewHolder();
        
		if ( convertView == null){
	
			convertView = mInflater.inflate(R.layout.db__bottle_list_item, parent,false);
			
			viewHolder.mDate =  (TextView)convertView.findViewById(R.id.bottle_item_time);
			viewHolder.mMsg = (TextView)convertView.findViewById(R.id.bottle_item_msg);
			viewHolder.mSendName = (TextView)convertView.findViewById(R.id.bottle_item_name);
			viewHolder.mPicImage = (ImageView)convertView.findViewById(R.id.bottle_item_icon);
			viewHolder.mCheckBox = (CheckBox)convertView.findViewById(R.id.bottle_item_checkBox);
			viewHolder.mCheckBoxLayout = (LinearLayout)convertView.findViewById(R.id.channel_item_checkbox_layout);			
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The listener is replaced before setChecked so that, on a recycled row, the checked value
		// goes to this row's item and not the one the row showed before.
		viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bottleItem.checked = isChecked;			
			}
		});
		
		 // Row content comes from the newest entry, the last element of chatData.
		 BottleData lastChatData = bottleItem.chatData.get(bottleItem.chatData.size()-1);
		
		 viewHolder.mDate.setText(ChatServiceController.host.getBottleTimeStr(lastChatData.time));
		
		viewHolder.mMsg.setText(lastChatData.msg);
		viewHolder.mSendName.setText(lastChatData.senderName);
		viewHolder.mCheckBoxLayout.setVisibility(showCheckBox?View.VISIBLE:View.GONE);
    	viewHolder.mCheckBox.setChecked(bottleItem.checked);
		
		UserInfo user = new UserInfo();
		user.uid = bottleItem.senderUid;
		user.headPicVer = bottleItem.senderPic;
		ImageUtil.setHeadImage(mContext, String.valueOf(bottleItem.senderPic), viewHolder.mPicImage,user);
		
		// Only whether there are unread messages is shown; the count itself is not written here.
		if(bottleItem.unreadMsgCount>0){
			convertView.findViewById(R.id.db_unread_count_layout).setVisibility(View.VISIBLE);
		}
		else{
			convertView.findViewById(R.id.db_unread_count_layout).setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private final class ViewHolder{
		TextView mMsg;
		TextView mSendName;
		TextView mDate;
		ImageView mPicImage;
		CheckBox mCheckBox;
		LinearLayout mCheckBoxLayout;
	}
}
