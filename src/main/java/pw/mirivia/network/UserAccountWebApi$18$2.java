/*
 * TimerTask that requests tynda through getTynda each time it runs. It reads the donate id and
 * password from settings at run time, so the latest stored values are used.
 */
package pw.mirivia.network;

import java.util.TimerTask;

import pw.mirivia.engine.Game;

 class UserAccountWebApi$18$2 extends TimerTask {

	final UserAccountWebApi$18 outer;

	UserAccountWebApi$18$2(UserAccountWebApi$18 newouter) {
		super();
		outer = newouter;
	}

	 @Override
	public void run() {
		outer.api.getTynda(Game.settings().getDonateId(), Game.settings().getDonatePassword());
	}
}
