/*
 * Runnable attached to the purchase message: opens the user account screen and records the current
 * time in the api's lastPurchaseTime.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$69$1 implements Runnable {
	final UserAccountWebApi$69 parent;

	UserAccountWebApi$69$1(UserAccountWebApi$69 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		Game.screens().toUserAccountScreen(true);
		parent.api.lastPurchaseTime = System.currentTimeMillis();
	}
}
