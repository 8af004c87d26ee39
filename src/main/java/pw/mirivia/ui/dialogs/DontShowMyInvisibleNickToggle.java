package pw.mirivia.ui.dialogs;

/**
 * Delegates this toggle entirely to the menu's handler.
 */
class DontShowMyInvisibleNickToggle implements Runnable {

    final SettingsMenu menu;

    DontShowMyInvisibleNickToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.dontShowMyInvisibleNick();
    }
}
