package pw.mirivia.ui.dialogs;

/**
 * Delegates the bomb-rotation toggle entirely to the menu.
 */
class BombRotationToggle implements Runnable {

    final SettingsMenu menu;

    BombRotationToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.bombRotation();
    }
}
