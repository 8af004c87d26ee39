/*
 * Gives the password text field keyboard focus when the password row is clicked, so a click
 * anywhere on the row starts typing.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class PasswordClickListener extends ClickListener {
    final TestSkinPurchasingScreen screen;

    PasswordClickListener(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.stage.setKeyboardFocus(screen.passwordText);
    }
}
