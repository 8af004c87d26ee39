/*
 * Click listener that first resets the saved nick select filter to empty and then removes the
 * spinner from its parent.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Spinner$4 extends ClickListener {
    final Spinner spinner;
    
    Spinner$4(Spinner spinner) {
        this.spinner = spinner;
    }
    
    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.spinner.clearSearch();
        this.spinner.remove();
    }
}
