/*
 * Error callback for the purchase request that shows the purchase-confirmation-failed text,
 * appending ": " and the throwable's message only when that message is non-null and non-empty.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$73 implements HttpRequestHelper.ErrorCallback {

    final UserAccountWebApi api;

    UserAccountWebApi$73(UserAccountWebApi api) {
        this.api = api;
    }

    @Override
    public void error(Throwable t) {
        String text = I18n.PURCHASE_CONFIRMATION_FAILED.get();
        if (t.getMessage() != null && t.getMessage().length() > 0) {
            text += ": " + t.getMessage();
        }
        Game.dialogs().error(text);
    }

}
