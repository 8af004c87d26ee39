/*
 * Receives the chosen master name and passes it to setMastername with the donate id and password
 * stored in settings, reaching the api through three outer links.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;

class UserAccountWebApi$75$1$1$1 implements Utils.Callback {

    final UserAccountWebApi$75$1$1 outer;

    UserAccountWebApi$75$1$1$1(UserAccountWebApi$75$1$1 outer) {
        this.outer = outer;
    }

    public void call(String masterName) {
        outer.outer.outer.api.setMastername(Game.settings().getDonateId(), Game.settings().getDonatePassword(), masterName);
    }

    @Override
    public void call(Object o) {
        call((String) o);
    }

}
