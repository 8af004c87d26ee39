package pw.mirivia.ui.dialogs;

/**
 * Note the menu method is named changeSupernovaEffects, unlike the other toggles.
 */
class SupernovaEffectsToggle implements Runnable {

    final SettingsMenu menu;

    SupernovaEffectsToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.changeSupernovaEffects();
    }
}
