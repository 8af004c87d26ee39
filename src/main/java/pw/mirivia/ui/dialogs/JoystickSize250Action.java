/*
 * Sets the joystick size to 250 through SettingsMenu.setJoystickSize, the same number
 * JoystickSize250Check compares against.
 */
package pw.mirivia.ui.dialogs;

class JoystickSize250Action implements Runnable {

    final SettingsMenu settingsMenu;

    JoystickSize250Action(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.setJoystickSize(250);
    }

}
