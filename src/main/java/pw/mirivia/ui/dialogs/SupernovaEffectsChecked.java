package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * State is read from Game.settings() on each query, never cached here.
 */
class SupernovaEffectsChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    SupernovaEffectsChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isSupernovaEffects();
    }
}
