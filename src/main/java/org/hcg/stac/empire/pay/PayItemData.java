/*
 * Immutable shop item handed to IPlatformPay.pay; neither field can change after construction.
 */
package org.hcg.stac.empire.pay;

/**
 * One item of the game's shop: the coins it gives and its price as a decimal string such as
 * "4.99", so that BigDecimal keeps it exact.
 */
public class PayItemData {
	private int coin;
	private String goldNum;

	public PayItemData(int coin, String goldNum) {
		this.coin = coin;
		this.goldNum = goldNum;
	}

	public int getCoin() {
		return coin;
	}

	public String getGoldNum() {
		return goldNum;
	}
}
