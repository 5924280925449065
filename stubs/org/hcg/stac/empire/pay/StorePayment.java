// Stand-in for the store billing behind IF.m_payment, a billing service that is not rebuilt: the
// store holds no unfinished order, so nothing is paid.
package org.hcg.stac.empire.pay;

import android.util.Log;

public class StorePayment {
	public void queryPurchaseOrder() {
		Log.i("StorePayment", "queryPurchaseOrder: no unfinished order");
	}
}
