/*
 * Runnable attached to the purchase message: opens the user account screen and stores the current
 * time as the api's lastPurchaseTime.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$65$1 implements Runnable {
	final UserAccountWebApi$65 parent;

	UserAccountWebApi$65$1(UserAccountWebApi$65 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		Game.screens().toUserAccountScreen(true);
		parent.api.lastPurchaseTime = System.currentTimeMillis();
	}
}
