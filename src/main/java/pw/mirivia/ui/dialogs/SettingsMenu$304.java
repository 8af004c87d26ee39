/*
 * Picker callback that saves the chosen color as the Button1 custom color in the game settings,
 * then refreshes the menu's buttons.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;

import pw.mirivia.engine.Game;

class SettingsMenu$304
implements ColorPicker.PickerCallback {
    final SettingsMenu this$0;

    SettingsMenu$304(SettingsMenu this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void call(int id, Color newColor) {
        // The picker id is ignored. The setting is written first so that updateButtons sees the
        // new color.
        Game.settings().setButton1CustomColor(newColor);
        this.this$0.updateButtons();
    }
}
