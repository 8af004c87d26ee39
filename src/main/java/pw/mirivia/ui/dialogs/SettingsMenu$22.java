/*
 * Reports its checkbox as checked exactly when the stored proxy mode equals "rus"; Objects.equals
 * returns false rather than throwing when the mode is null.
 */
package pw.mirivia.ui.dialogs;

import java.util.Objects;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$22
    implements CheckBox.CheckAction {
    final SettingsMenu menu;

    SettingsMenu$22( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Objects.equals( Game.settings().getProxyMode(), "rus" );
    }
}
