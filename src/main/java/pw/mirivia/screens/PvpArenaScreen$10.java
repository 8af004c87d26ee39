/*
 * Click handler for the sell-balance button: accounts whose donated total is below 150 get a
 * message dialog with their total and the unlock text, and all others get the sell-balance box.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class PvpArenaScreen$10 implements Runnable {
    final PvpArenaScreen screen;

    PvpArenaScreen$10(PvpArenaScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // The test is strict, so a total of exactly 150 opens the sell box while 149 shows the
        // message.
        if (Game.userAccount().getDonatedTotal() < 150) {
            Game.dialogs().message(
                    I18n.PVP_SELL_PVP_BALANCE.get(),
                    I18n.PVP_PTS_CANNOT2.get() + "\n\n" +
                            I18n.PVP_PTS_DONATED_TOTAL.get() + Game.userAccount().getDonatedTotal() + I18n.PVP_PTS.get() + "\n\n" +
                            I18n.PVP_UNLOCK.get() + "\n\n" +
                            I18n.PVP_THANK_YOU.get(),
                    I18n.OK.get());
            return;
        }

        Game.dialogs().showSellPvPBalanceBox(null, null, null);
    }
}
