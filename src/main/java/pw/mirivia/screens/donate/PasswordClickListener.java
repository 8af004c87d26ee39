package pw.mirivia.screens.donate;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

/**
 * Tapping anywhere on the password row moves keyboard focus to its text field.
 */
class PasswordClickListener extends h {
    final TestSkinPurchasingScreen screen;

    PasswordClickListener(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(f event, float x, float y) {
        screen.stage.setKeyboardFocus(screen.passwordText);
    }
}
