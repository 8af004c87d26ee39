/*
 * Text field filter that accepts any typed character while the field holds fewer than 15
 * characters.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;

class Spinner$2 implements TextField.TextFieldFilter {
    final Spinner spinner;
    
    Spinner$2(Spinner spinner) {
        this.spinner = spinner;
    }
    
    // Limits the search text to 15 characters.
    @Override
    public boolean acceptChar(TextField field, char c) {
        // At 14 characters one more is accepted; at 15 every further character is refused.
        return field.getText().length() < 15;
    }
}
