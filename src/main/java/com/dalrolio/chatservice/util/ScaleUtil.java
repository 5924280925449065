/*
 * Multiplies a text view's current pixel size, e.g. 20 px times 2 gives 40 px; calling it again
 * compounds the scaling.
 */
package com.dalrolio.chatservice.util;

import android.util.TypedValue;
import android.widget.TextView;

public class ScaleUtil {
	public static void adjustTextSize(TextView view, double ratio) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (view.getTextSize() * ratio));
	}
}
