package pw.mirivia.ui.dialogs;

/**
 * Delegates the mipmap-filter toggle entirely to the menu.
 */
class MipmapFilterToggle implements Runnable {

    final SettingsMenu menu;

    MipmapFilterToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.mipmapFilter();
    }
}
