/*
 * Binds a list of BottleData messages to chat rows for a ListView. Each row inflates the same
 * layout and shows either the left half (messages from others, view type 0) or the right half (the
 * user's own messages, type 1), caching that half's views in a ViewHolder kept as the row's tag. A
 * date row appears only when a message is at least 180 seconds after the one before it, and
 * tapping a head image asks the host to show that player's info. The adapter reads the caller's
 * list directly, so the caller must call notifyDataSetChanged after changing it.
 */
package com.dalrolio.chatservice.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.BottleData;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BottleAdapter extends ArrayAdapter<BottleData>{
	private LayoutInflater mInflater;
	/**
	 * Caller's list, read directly by every override below.
	 */
	private List<BottleData> mDatas;
    private Context mContext;
    
    public BottleAdapter(Fragment fragment,  int textViewResourceId,
			List<BottleData> objects){
    	 super(fragment.getActivity(), textViewResourceId, objects);
         mContext = fragment.getActivity();
         mInflater = (LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
         mDatas = objects;

    }
    
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public BottleData getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * isSelfMsg picks the row side: 1 for own messages, 0 for others, and getView branches on this
     * value.
     */
    @Override
    public int getItemViewType(int position){
    	BottleData bottleData = mDatas.get(position);
    	return bottleData.isSelfMsg?1:0;
    }
    
    /**
     * Two types, so a recycled row is only handed back for a row of the same side; left/right
     * visibility is set only at inflation, and the row would otherwise show the wrong half.
     */
    @Override
    public int getViewTypeCount(){
    	return 2;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final BottleData bottleData = mDatas.get(position);
        ViewHolder viewHolder = new ViewHolder();
        
		if ( convertView == null){
			if(this.getItemViewType(position)==0){
			convertView = mInflater.inflate(R.layout.db__bottle_msg_txt, parent,false);
			convertView.findViewById(R.id.msg_layout_left).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.msg_layout_right).setVisibility(View.GONE);
			
			viewHolder.mDate =  (TextView)convertView.findViewById(R.id.msg_date);
			viewHolder.mMsg = (TextView)convertView.findViewById(R.id.messageText_left);
			viewHolder.mSendName = (TextView)convertView.findViewById(R.id.nameLabel_left);
			viewHolder.mPicImage = (ImageView)convertView.findViewById(R.id.headImage_left);
			}
			else{
				convertView = mInflater.inflate(R.layout.db__bottle_msg_txt, parent,false);
				convertView.findViewById(R.id.msg_layout_right).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.msg_layout_left).setVisibility(View.GONE);
				
				
				viewHolder.mDate =  (TextView)convertView.findViewById(R.id.msg_date);
				viewHolder.mMsg = (TextView)convertView.findViewById(R.id.messageText_right);
				viewHolder.mSendName = (TextView)convertView.findViewById(R.id.nameLabel_right);
				viewHolder.mPicImage = (ImageView)convertView.findViewById(R.id.headImage_right);
			}
			
			convertView.setTag(viewHolder);
		}else{
			// A reused row keeps its holder, which already points at the right side's views
			// because recycling stays within one view type.
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The date row is hidden when this message's time is less than 60*3 = 180 seconds after
		// the previous row's time. Otherwise the full timestamp is shown.
		if((position>0)&&(bottleData.time-mDatas.get(position-1).time<60*3)){			
			viewHolder.mDate.setVisibility(View.GONE);
		}else{
			viewHolder.mDate.setVisibility(View.VISIBLE);
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			// time is in seconds; multiplying by 1000L does the math in long and gives the
			// milliseconds Date expects, e.g. 1,000,000 s becomes 1,000,000,000 ms.
			viewHolder.mDate.setText(df.format(new Date(bottleData.time*1000L)));
		}
		
		// Rows from others open the sender's info; own rows open the current user's.
		String playerUid =  this.getItemViewType(position) == 0 ? bottleData.senderUid : UserManager.getInstance().getCurrentUserId();
		// The listener is replaced on every bind, so a recycled row always opens the uid of the
		// row it now shows.
		convertView.findViewById(this.getItemViewType(position) == 0 ? R.id.headImageContainer_left : R.id.headImageContainer_right).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				ChatServiceController.doHostAction("showBottlePlayerInfo",playerUid,"","",true);				
			}
		});
		
		viewHolder.mMsg.setText(bottleData.msg);
		viewHolder.mSendName.setText(bottleData.senderName);
		// The head image is built from the message's sender fields on both sides; senderPic is
		// passed both as headPicVer and as a string argument.
		UserInfo user = new UserInfo();
		user.uid = bottleData.senderUid;
		user.headPicVer = bottleData.senderPic;
		ImageUtil.setHeadImage(mContext, String.valueOf(bottleData.senderPic), viewHolder.mPicImage,user);
		
		return convertView;
	}
	
	/**
	 * Holds the views of whichever half was made visible at inflation.
	 */
	private final class ViewHolder{

		TextView mMsg;
		TextView mSendName;
		TextView mDate;
		ImageView mPicImage;
		
	}
	

}
