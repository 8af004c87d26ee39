/*
 * Runnable that calls ExternalLinkService.openAccountRemovalRequestPage; the captured menu
 * reference is stored but never read here.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.ui.hud.ExternalLinkService;

class SettingsMenu$229
    implements Runnable {
    final SettingsMenu menu;

    SettingsMenu$229( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void run() {
        ExternalLinkService.openAccountRemovalRequestPage();
    }
}
