/*
 * Sets the joystick size to 300 through SettingsMenu.setJoystickSize, the same number
 * JoystickSize300Check compares against.
 */
package pw.mirivia.ui.dialogs;

class JoystickSize300Action implements Runnable {

    final SettingsMenu settingsMenu;

    JoystickSize300Action(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.setJoystickSize(300);
    }

}
