package pw.mirivia.ui.dialogs;

/**
 * Delegates the food-animation toggle entirely to the menu.
 */
class FoodAnimationToggle implements Runnable {

    final SettingsMenu menu;

    FoodAnimationToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.foodAnimation();
    }
}
