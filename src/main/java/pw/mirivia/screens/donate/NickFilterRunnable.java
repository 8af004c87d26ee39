/*
 * Stores the screen's validateNick result for the field's current text as newNick. It runs later
 * when posted by NickFilter and at once from the field listener.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class NickFilterRunnable implements Runnable {
    final TextField textField;
    final NickFilter filter;

    NickFilterRunnable(NickFilter filter, TextField textField) {
        this.filter = filter;
        this.textField = textField;
    }

    @Override
    public void run() {
        filter.screen.newNick = filter.screen.validateNick(textField.getText());
    }
}
