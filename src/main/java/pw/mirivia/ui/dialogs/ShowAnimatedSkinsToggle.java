package pw.mirivia.ui.dialogs;

/**
 * Delegates the animated-skins toggle entirely to the menu.
 */
class ShowAnimatedSkinsToggle implements Runnable {

    final SettingsMenu menu;

    ShowAnimatedSkinsToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.showAnimatedSkins();
    }
}
