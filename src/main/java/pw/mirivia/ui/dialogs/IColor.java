package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;

/**
 * Get/set pair for one custom-colour setting. As a picker callback it stores the picked colour
 * through setColor; the colour id is not used.
 */
public interface IColor extends ColorPicker.PickerCallback {
    Color getColor();

    void setColor(Color color);

    @Override
    default void call(int colorId, Color color) {
        // A picked colour goes straight to the setting; the same callback serves every colour id.
        setColor(color);
    }
}
