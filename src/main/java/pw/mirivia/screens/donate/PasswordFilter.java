/*
 * Refuses newline and refuses a character once the field already holds more than ten, so eleven
 * characters is the most typing can reach. Revalidation is posted to run after the field updates.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import pw.mirivia.engine.Threads;

class PasswordFilter implements TextField.TextFieldFilter {
    final TestSkinPurchasingScreen screen;

    PasswordFilter(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean acceptChar(TextField textField, char c) {
        if (textField.getText().length() > 10) {
            return false;
        }
        if (c == '\n') {
            return false;
        }
        Threads.postRun(new PasswordFilterRunnable(this, textField));
        return true;
    }
}
