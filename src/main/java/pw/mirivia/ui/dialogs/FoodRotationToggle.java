package pw.mirivia.ui.dialogs;

/**
 * Delegates the food-rotation toggle entirely to the menu.
 */
class FoodRotationToggle implements Runnable {

    final SettingsMenu menu;

    FoodRotationToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.foodRotation();
    }
}
