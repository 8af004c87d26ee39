/*
 * Confirm action that opens an external web page in the system browser and then closes the confirm
 * box. The page address carries the language code, "ru" when the language setting is RU and "en"
 * otherwise, plus the stored donate id.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$37 implements Runnable {
    final UserAccountWebApi this$0;

    UserAccountWebApi$37(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void run() {
        String lang = "en";
        if (Game.settings().getLanguage() == I18n.Language.RU) {
            lang = "ru";
        }

        Gdx.net.openURI("https://payments.example/?settedLang=" + lang + "&id=" + Game.settings().getDonateId());
        Game.dialogs().removeConfirmMessageBox();
    }
}
