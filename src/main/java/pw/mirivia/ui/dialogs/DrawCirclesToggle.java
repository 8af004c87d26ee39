package pw.mirivia.ui.dialogs;

/**
 * Delegates the draw-circles toggle entirely to the menu.
 */
class DrawCirclesToggle implements Runnable {

    final SettingsMenu menu;

    DrawCirclesToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.drawCircles();
    }
}
