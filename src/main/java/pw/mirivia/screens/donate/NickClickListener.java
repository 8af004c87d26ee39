/*
 * Gives the nick text field keyboard focus when the nick row is clicked, so a click anywhere on
 * the row starts typing.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class NickClickListener extends ClickListener {
    final TestSkinPurchasingScreen screen;

    NickClickListener(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.stage.setKeyboardFocus(screen.nickText);
    }
}
