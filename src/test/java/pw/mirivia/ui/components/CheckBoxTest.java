package pw.mirivia.ui.components;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.jupiter.api.Test;

class CheckBoxTest {

    private boolean setting;

    @Test
    void followsItsCheckedStateLive() {
        final CheckBox box = new CheckBox("label", null, 30, Color.BLACK, new TextureRegion(), new TextureRegion(), 0, 0);
        box.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return setting;
            }
        });
        assertFalse(box.isChecked());
        setting = true;
        assertTrue(box.isChecked());
        setting = false;
        assertFalse(box.isChecked());
    }

}
