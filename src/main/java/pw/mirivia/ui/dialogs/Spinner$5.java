package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Spinner$5 extends h {
    final Spinner spinner;
    
    Spinner$5(Spinner spinner) {
        this.spinner = spinner;
    }
    
    @Override
    public void clicked(f event, float x, float y) {
    }
}
