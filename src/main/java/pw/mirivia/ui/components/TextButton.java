package pw.mirivia.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;

/**
 * TextButton class
 *
 * @see Button
 */
public class TextButton extends Button {

    /** The string of textbutton */
    protected CharSequence text;

    /** The font of textbutton */
    protected Font font;

    /** The font size of textbutton */
    protected float fontSize;

    /** The text color */
    protected Color textColor;

    /** Has textShadow or not */
    protected boolean textShadow;

    /** The position of scrX */
    protected float scrX;

    /** The alignment of text */
    protected int align;

    /** The leveling of text */
    protected int leveling;

    /** The padding to truncate text */
    protected int truncatePadding;

    /** The vertical offset */
    protected int verticalOffset;

    /**
     * Create a TextButton
     *
     * @param text
     *            String of button
     * @param font
     *            Font of text
     * @param fontSize
     *            fontsize of text
     * @param textColor
     *            color of text
     * @param tex
     *            texture of button
     */
    public TextButton(final CharSequence text, final Font font, final float fontSize, final Color textColor,
                      final TextureRegion tex) {
        // Placed at the origin; the caller positions it later.
        this(text, font, fontSize, textColor, tex, 0, 0);
    }

    /**
     * Create a TextButton
     *
     * @param text
     *            String of button
     * @param font
     *            Font of text
     * @param fontSize
     *            fontsize of text
     * @param textColor
     *            color of text
     * @param tex
     *            texture of button
     * @param scrX
     *            Position of scrX
     * @param y
     *            Position of scrY
     */
    public TextButton(final CharSequence text, final Font font, final float fontSize, final Color textColor,
                      final TextureRegion tex, final float scrX, final float y) {
        super(tex, scrX, y);
        this.scrX = scrX;

        this.font = font;
        this.fontSize = fontSize;
        this.textColor = textColor;
        align = 1;
        textShadow = true;
        verticalOffset = 0;
        // Also sets the actor name to the text, so text must be non-null.
        setText(text);
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color textColor = this.textColor;
        Color shadowColor = Colors.SCREEN_SHADOW;
        int textShadowOffset = 0;

        if (disabled) {
            // Disabled buttons copy the colours so the shared colour constants stay unchanged.
            textColor = this.textColor.cpy();
            textColor.a = TRANSPARENT.a * 2;

            shadowColor = Colors.SCREEN_SHADOW.cpy();
            shadowColor.a = TRANSPARENT.a / 4;
        }

        String text = String.valueOf(this.text);

        // Multi-line text on a textured button is moved up by a quarter of its height less 5, e.g.
        // 80 high gives 15.
        if (getTexture() != null && text.contains("\n")) {
            textShadowOffset = (getTexture().getHeight() / 4) - 5;
        }

        if (getTexture() != null) {
            if (textShadow) {
                // The shadow offset grows with size but is at least 3; at 48 it is 4.
                final float textShadowOffsetFactor = Math.max(3, fontSize / 12f);
                // With a texture the text is truncated to the width less truncatePadding and
                // shifted right by it plus leveling.
                font.drawTruncate(this.text, fontSize, shadowColor, getX() + textShadowOffsetFactor + leveling
                        + truncatePadding, getY(Align.center) + textShadowOffset - textShadowOffsetFactor
                        + verticalOffset, (int) getWidth() - truncatePadding, align);
            }
            font.drawTruncate(this.text, fontSize, textColor, getX() + leveling + truncatePadding,
                    getY(Align.center) + textShadowOffset + verticalOffset, (int) getWidth() - truncatePadding, align);
        } else {
            // Without a texture text is drawn untruncated at the button position, ignoring
            // leveling and padding.
            if (textShadow) {
                final float textShadowOffsetFactor = Math.max(3, fontSize / 12f);
                font.draw(this.text, fontSize, shadowColor, getX() + textShadowOffsetFactor, getY()
                        - textShadowOffsetFactor + verticalOffset, align);
            }
            font.draw(this.text, fontSize, textColor, getX(), getY() + verticalOffset, align);

        }
    }

    /** @return String of textbutton */
    public CharSequence getText() {
        return text;
    }

    /** @param text
     *            The string of textbutton */
    public void setText(final CharSequence text) {
        this.text = text;
        // The name follows the text, so finding the actor by name uses its current label.
        setName(text.toString());
    }

    /** @param fontSize
     *            The fontsize of textbutton */
    public void setFontSize(final float fontSize) {
        this.fontSize = fontSize;
    }

    /** @param font
     *            The font of textbutton */
    public void setFont(final Font font) {
        this.font = font;
    }

    /** @param align
     *            The align of textbutton */
    public void setAlign(final int align) {
        this.align = align;
    }

    /** @param leveling
     *            The leveling of textbutton */
    public void setLeveling(final int leveling) {
        this.leveling = leveling;
    }

    /** @param verticalOffset
     *            The vertical offset of textbutton */
    public void setVerticalOffset(final int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    /** @param truncatePadding
     *            The truncatePadding of textbutton */
    public void setTruncatePadding(final int truncatePadding) {
        this.truncatePadding = truncatePadding;
    }

    /** @return the textShadow of textbutton */
    public boolean isTextShadow() {
        return textShadow;
    }

    /** @param textShadow
     *            The textShadow of textbutton */
    public void setTextShadow(final boolean textShadow) {
        this.textShadow = textShadow;
    }

    /** @return the textColor of textbutton */
    public Color getTextColor() {
        return textColor;
    }

    /** @param textColor
     *            The textColor of textbutton */
    public void setTextColor(final Color textColor) {
        this.textColor = textColor;
    }

    /** @return font of textbutton */
    public Font getFont() {
        return font;
    }

}
