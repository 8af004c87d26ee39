/*
 * Click listener whose clicked handler is empty, so a click on its actor runs no dialog code.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Spinner$5 extends ClickListener {
    final Spinner spinner;
    
    Spinner$5(Spinner spinner) {
        this.spinner = spinner;
    }
    
    @Override
    public void clicked(InputEvent event, float x, float y) {
    }
}
