package pw.mirivia.ui.dialogs;

/**
 * Delegates the disable-transparent-skins toggle entirely to the menu.
 */
class DisableTransparentSkinsToggle implements Runnable {

    final SettingsMenu menu;

    DisableTransparentSkinsToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.disableTransparentSkins();
    }
}
