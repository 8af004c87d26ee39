/*
 * Caps typed nick input: a character is refused once the field already holds 15, and newline is
 * always refused. Revalidation is posted to run later, because the field does not yet contain the
 * accepted character.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import pw.mirivia.engine.Threads;

class NickFilter implements TextField.TextFieldFilter {

    final TestSkinPurchasingScreen screen;

    NickFilter(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean acceptChar(TextField textField, char c) {
        if (textField.getText().length() >= 15) {
            return false;
        }
        if (c == '\n') {
            return false;
        }
        Threads.postRun(new NickFilterRunnable(this, textField));
        screen.calcTotalPrice();
        return true;
    }
}
