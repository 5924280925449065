/*
 * Head picture helper: every call shows the same default drawable and ignores context, headPic and
 * user, so the view is never left empty.
 */
package com.dalrolio.chatservice.util;

import android.content.Context;
import android.widget.ImageView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.UserInfo;

public class ImageUtil {
	/**
	 * Shows the built-in head picture. Custom pictures would come from the game's picture server,
	 * which is not part of this project.
	 */
	public static void setHeadImage(Context context, String headPic, ImageView view, UserInfo user) {
		view.setImageResource(R.drawable.db__head_default);
	}
}
