package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Spinner$6 extends h {
    final Spinner spinner;
    
    Spinner$6(Spinner spinner) {
        this.spinner = spinner;
    }
    
    @Override
    public void clicked(f event, float x, float y) {
    }
}
