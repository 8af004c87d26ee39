package pw.mirivia.ui.dialogs;

/**
 * Delegates to the menu, which switches the language to English.
 */
class EnglishSelect implements Runnable {

    final SettingsMenu menu;

    EnglishSelect(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.setEnglishLanguage();
    }
}
