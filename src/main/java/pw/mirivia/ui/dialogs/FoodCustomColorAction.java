/*
 * Passes the food custom color toggle straight to SettingsMenu.foodCustomColorEnabled(), with no
 * checks of its own.
 */
package pw.mirivia.ui.dialogs;

class FoodCustomColorAction implements Runnable {

    final SettingsMenu settingsMenu;

    FoodCustomColorAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.foodCustomColorEnabled();
    }

}
