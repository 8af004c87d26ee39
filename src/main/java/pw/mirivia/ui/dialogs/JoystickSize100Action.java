/*
 * Sets the joystick size to 100 through SettingsMenu.setJoystickSize, the same number
 * JoystickSize100Check compares against.
 */
package pw.mirivia.ui.dialogs;

class JoystickSize100Action implements Runnable {

    final SettingsMenu settingsMenu;

    JoystickSize100Action(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.setJoystickSize(100);
    }

}
