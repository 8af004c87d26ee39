/*
 * Reports its checkbox as checked exactly when the stored proxy mode equals "cf"; Objects.equals
 * returns false rather than throwing when the mode is null.
 */
package pw.mirivia.ui.dialogs;

import java.util.Objects;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$20
    implements CheckBox.CheckAction {
    final SettingsMenu menu;

    SettingsMenu$20( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Objects.equals( Game.settings().getProxyMode(), "cf" );
    }
}
