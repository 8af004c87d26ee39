package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * State is read from Game.settings() on each query, never cached here.
 */
class FoodRotationChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    FoodRotationChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isFoodRotation();
    }
}
