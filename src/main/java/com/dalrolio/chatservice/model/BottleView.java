/*
 * Process-wide singleton shared between the game, which fills bottles and currentBottleUUId, and
 * the chat screen, which reads the open bottle through getCurrentBottle.
 */
package com.dalrolio.chatservice.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's bottles, filled by the game, and the one that is open.
 */
public class BottleView {
	private static BottleView instance;

	public String currentBottleUUId;
	public List<BottleItem> bottles = new ArrayList<BottleItem>();

	public static BottleView getInstance() {
		if (instance == null) {
			instance = new BottleView();
		}
		return instance;
	}

	/**
	 * Linear search by uuid: the first match wins, and null comes back when no bottle matches or
	 * currentBottleUUId is null.
	 */
	public BottleItem getCurrentBottle() {
		for (BottleItem bottle : bottles) {
			if (bottle.uuid.equals(currentBottleUUId)) {
				return bottle;
			}
		}
		return null;
	}
}
