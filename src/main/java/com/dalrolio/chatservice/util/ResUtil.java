/*
 * Looks up a resource id by name and type in the hosting activity's package; it gives 0 when the
 * resource is absent and needs an attached fragment.
 */
package com.dalrolio.chatservice.util;

import android.support.v4.app.Fragment;

public class ResUtil {
	public static int getId(Fragment fragment, String type, String name) {
		return fragment.getResources().getIdentifier(name, type, fragment.getActivity().getPackageName());
	}
}
