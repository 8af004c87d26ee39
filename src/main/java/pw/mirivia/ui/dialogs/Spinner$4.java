package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Spinner$4 extends h {
    final Spinner spinner;
    
    Spinner$4(Spinner spinner) {
        this.spinner = spinner;
    }
    
    @Override
    public void clicked(f event, float x, float y) {
        // Clears the filter before closing, so the next open starts without a search.
        this.spinner.clearSearch();
        this.spinner.remove();
    }
}
