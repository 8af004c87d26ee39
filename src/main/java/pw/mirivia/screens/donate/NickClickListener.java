package pw.mirivia.screens.donate;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

/**
 * Tapping anywhere on the nick row moves keyboard focus to its text field.
 */
class NickClickListener extends h {
    final TestSkinPurchasingScreen screen;

    NickClickListener(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(f event, float x, float y) {
        screen.stage.setKeyboardFocus(screen.nickText);
    }
}
