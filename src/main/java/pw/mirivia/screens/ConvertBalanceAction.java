/*
 * Opens the PvP balance conversion box, but only for accounts whose donated total is at least 150;
 * below that it shows a localized message that includes the current donated total.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class ConvertBalanceAction implements Runnable {
	final PvpArenaScreen screen;
	ConvertBalanceAction(PvpArenaScreen screen){
		this.screen=screen;
	}


	@Override
	public void run() {
		// A donated total of 149 gets the message, while exactly 150 opens the conversion box.
		if (Game.userAccount().getDonatedTotal()<150) {
			Game.dialogs().message(I18n.PVP_GET_PVP_BALANCE.get(), I18n.PVP_PTS_CANNOT.get()+"\n\n"+I18n.PVP_PTS_DONATED_TOTAL.get()+Game.userAccount().getDonatedTotal()+I18n.PVP_PTS.get()+"\n\n"+I18n.PVP_UNLOCK.get()+"\n\n"+I18n.PVP_THANK_YOU.get(), I18n.OK.get());
		}
		else {
			Game.dialogs().showConverPBPBalanceBox(null, null, null);
		}
	}
}
