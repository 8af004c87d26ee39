package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;

import pw.mirivia.engine.Game;

class Spinner$3 implements TextField.TextFieldListener {
    final Spinner spinner;
    
    Spinner$3(Spinner spinner) {
        this.spinner = spinner;
    }
    
    @Override
    public void keyTyped(TextField field, char c) {
        // Saves the filter first, because generateContent reads it from settings. Emptying the
        // table then keeps old rows from remaining beside the new ones; the pane and footer then
        // follow the new rows.
        Game.settings().setNickSelectFilter(field.getText());
        this.spinner.scrollTable.clear();
        this.spinner.generateContent();
        this.spinner.updateHeight();
    }
}
