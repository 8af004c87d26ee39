package pw.mirivia.ui.dialogs;

/**
 * Delegates the multi-skins toggle entirely to the menu.
 */
class ShowMultiSkinsToggle implements Runnable {

    final SettingsMenu menu;

    ShowMultiSkinsToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.showMultiSkins();
    }
}
