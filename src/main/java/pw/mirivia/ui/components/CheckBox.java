package pw.mirivia.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;

/**
 * A check box or radio button: the box with its label on the right. The checked state is not
 * stored; it is read from the IChecked on every draw, so the box follows the setting behind it.
 *
 * @see TextButton
 */
public class CheckBox extends TextButton {

    /** Same contract as IChecked */
    public interface CheckAction extends IChecked {
    }

    /** Space between the box and its label */
    private static final int TEXT_GAP = 20;

    /** The box when not checked */
    private final TextureRegion off;

    /** The box when checked */
    private final TextureRegion on;

    /** Added to the space between the box and its label, may be negative */
    private final int textOffset;

    /** Drawn size of the box */
    private final float boxWidth, boxHeight;

    /** The live checked state */
    private IChecked checked;

    /**
     * Create a CheckBox
     *
     * @param text
     *            label
     * @param font
     *            Font of label
     * @param fontSize
     *            fontsize of label
     * @param textColor
     *            color of label
     * @param off
     *            the box when not checked
     * @param on
     *            the box when checked
     * @param x
     *            Position of x
     * @param y
     *            Position of y
     */
    public CheckBox(final CharSequence text, final Font font, final float fontSize, final Color textColor,
                    final TextureRegion off, final TextureRegion on, final float x, final float y) {
        // Defaults are no label offset and a full-size box.
        this(0, text, font, fontSize, textColor, off, on, x, y, 1);
    }

    /**
     * Create a CheckBox whose label is moved by textOffset, e.g. -15 brings it closer to the box.
     */
    public CheckBox(final int textOffset, final CharSequence text, final Font font, final float fontSize,
                    final Color textColor, final TextureRegion off, final TextureRegion on, final float x,
                    final float y) {
        this(textOffset, text, font, fontSize, textColor, off, on, x, y, 1);
    }

    /**
     * Create a CheckBox whose box is drawn boxScale times smaller than its texture, e.g. 2 for
     * half size next to a small label.
     */
    public CheckBox(final CharSequence text, final Font font, final float fontSize, final Color textColor,
                    final TextureRegion off, final TextureRegion on, final float x, final float y,
                    final int boxScale) {
        this(0, text, font, fontSize, textColor, off, on, x, y, boxScale);
    }

    private CheckBox(final int textOffset, final CharSequence text, final Font font, final float fontSize,
                     final Color textColor, final TextureRegion off, final TextureRegion on, final float x,
                     final float y, final int boxScale) {
        // The off texture sets the base size. That size is replaced just below.
        super(text, font, fontSize, textColor, off, x, y);
        this.off = off;
        this.on = on;
        this.textOffset = textOffset;
        // boxScale must be at least 1. A 64 px box with 2 draws at 32 px.
        boxWidth = off.getRegionWidth() / (float) boxScale;
        boxHeight = off.getRegionHeight() / (float) boxScale;
        // The label is measured when drawn; until then the button is the box alone.
        setSize(boxWidth, boxHeight);
        // Left alignment makes the label start at textX.
        align = Align.left;
        // The label sits on the window like a plain Text, without the button text shadow.
        textShadow = false;
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        // The box is drawn at its own size, not the button's, while still taking the pressed and
        // disabled shading.
        drawRegion(batch, parentAlpha, isChecked() ? on : off, getX(), getY(), boxWidth, boxHeight);

        Color textColor = this.textColor;
        Color shadowColor = Colors.SCREEN_SHADOW;
        if (disabled) {
            // As in TextButton, copies keep the shared colour constants unchanged.
            textColor = this.textColor.cpy();
            // With TRANSPARENT.a at 0.3, the label alpha is 0.6 and the shadow alpha 0.075.
            textColor.a = TRANSPARENT.a * 2;
            shadowColor = Colors.SCREEN_SHADOW.cpy();
            shadowColor.a = TRANSPARENT.a / 4;
        }

        // The label starts right of the box and is centred on it vertically.
        final float textX = getX() + boxWidth + TEXT_GAP + textOffset;
        // A 40 px box with a 30 px font gives y + 20 + 10.
        final float textY = getY() + boxHeight / 2 + fontSize / 3;
        // The constructor turns the shadow off, so this runs only if textShadow is set back to
        // true.
        if (textShadow) {
            // The offset is at least 3 px. A 48 px font gives 4.
            final float textShadowOffsetFactor = Math.max(3, fontSize / 12f);
            font.draw(text, fontSize, shadowColor, textX + textShadowOffsetFactor, textY - textShadowOffsetFactor,
                    align);
        }
        final GlyphLayout layout = font.draw(text, fontSize, textColor, textX, textY, align);
        // When the layout is null, the width keeps its last value, at first the box alone.
        if (layout != null) {
            // The label is part of the button, so clicks on it count too.
            setWidth(textX - getX() + layout.width);
        }
    }

    /** @return true when the IChecked given by setChecked says so */
    public boolean isChecked() {
        // Without an IChecked the box shows as unchecked.
        return checked != null && checked.isChecked();
    }

    /** @param checked
     *            asked on every draw and isChecked() call */
    public void setChecked(final IChecked checked) {
        this.checked = checked;
    }

}
