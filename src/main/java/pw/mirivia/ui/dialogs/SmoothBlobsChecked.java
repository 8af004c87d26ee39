package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Reflects the smooth-blobs-disappearance setting, read fresh from Game.settings() on each query.
 */
class SmoothBlobsChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    SmoothBlobsChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isSmoothBlobsDisappearance();
    }
}
