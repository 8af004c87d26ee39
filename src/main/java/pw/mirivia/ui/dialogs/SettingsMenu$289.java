/*
 * Picker callback that saves the chosen color as the custom background color in the game settings,
 * then refreshes the menu's buttons.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;

import pw.mirivia.engine.Game;

class SettingsMenu$289
implements ColorPicker.PickerCallback {
    final SettingsMenu this$0;

    SettingsMenu$289(SettingsMenu this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void call(int id, Color color) {
        // The picker id is ignored. The setting is written before updateButtons so the refresh
        // reads the new color.
        Game.settings().setBackgroundCustomColor(color);
        this.this$0.updateButtons();
    }
}
