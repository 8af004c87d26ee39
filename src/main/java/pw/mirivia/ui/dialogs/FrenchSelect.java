package pw.mirivia.ui.dialogs;

/**
 * Delegates to the menu, which switches the language to French.
 */
class FrenchSelect implements Runnable {

    final SettingsMenu menu;

    FrenchSelect(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.setFrenchLanguage();
    }
}
