/*
 * Sets the joystick size to 150 through SettingsMenu.setJoystickSize, the same number
 * JoystickSize150Check compares against.
 */
package pw.mirivia.ui.dialogs;

class JoystickSize150Action implements Runnable {

    final SettingsMenu settingsMenu;

    JoystickSize150Action(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.setJoystickSize(150);
    }

}
