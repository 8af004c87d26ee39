/*
 * Draws a string in a project Font at a given size, either wrapped to the actor width or truncated
 * to one line, with an optional shadow. setText, setFontSize, setAlign, setTextColor and setWidth
 * call updateHeight to keep the actor's height in step with the text. updateHeight and
 * getRealWidth scale the shared BitmapFont for their layout and then restore scale 1. draw turns
 * the font's markup flag on or off for its own calls only and turns it off afterwards.
 */
package pw.mirivia.ui.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.resources.Colors;

public class Text extends Actor {

    private CharSequence text;
    private pw.mirivia.resources.Font font;
    private float fontSize;
    private com.badlogic.gdx.graphics.Color textColor;
    /**
     * Holds libGDX Align bits. The constructor starts it at 8, which is Align.left.
     */
    private int align;
    private boolean textShadow;
    private boolean truncate;
    private boolean markupEnabled;
    /**
     * When set and truncate is off, the main text is drawn truncated and shifted 5 right and 5
     * down instead of wrapped.
     */
    private boolean special;

    public Text(CharSequence text, pw.mirivia.resources.Font font, float fontSize,
                com.badlogic.gdx.graphics.Color color) {
        this(text, font, fontSize, color, 0, 0, false);
    }

    public Text(CharSequence text, pw.mirivia.resources.Font font, float fontSize,
                com.badlogic.gdx.graphics.Color color, boolean special) {
        this(text, font, fontSize, color, 0, 0, special);
    }

    public Text(CharSequence text, pw.mirivia.resources.Font font, float fontSize,
                com.badlogic.gdx.graphics.Color color, float x, float y) {
        this(text, font, fontSize, color, x, y, false);
    }

    public Text(CharSequence text, pw.mirivia.resources.Font font, float fontSize,
                com.badlogic.gdx.graphics.Color textColor, float x, float y, boolean special) {

        this.text = text;
        this.font = font;
        this.fontSize = fontSize;
        this.textColor = textColor;
        // New instances start left-aligned, unshadowed, wrapped and with markup on.
        align = 8;
        textShadow = false;
        truncate = false;
        markupEnabled = true;
        this.special = special;

        setPosition(x, y);

        // Width is still 0 at this point, so the first height comes from an unwrapped layout.
        updateHeight();
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A zero width is replaced by one font size per character, e.g. 10 characters at size 20
        // gives 200. Through the overridden setWidth, this also recomputes the height.
        if (this.getWidth() == 0) {
            this.setWidth(text.length() * this.fontSize);
        }

        // Markup is a setting on the font shared with other drawers, so it is set for this draw
        // and switched off at the end.
        font.getFont().getData().markupEnabled = markupEnabled;
        // The shadow is offset 5 right and 5 down and follows the truncate flag. It does not
        // follow the special flag.
        if (textShadow) {
            if (truncate) {
                font.drawTruncate(text, fontSize, Colors.SCREEN_SHADOW, getX() + 5, getY() - 5, (int) getWidth(), align);
            } else {
                // Wrapped text is anchored at the actor's top edge, so lines flow downward from
                // getY(Align.top).
                font.drawMultiLine(text, fontSize, Colors.SCREEN_SHADOW, getX() + 5, getY(Align.top) - 5, getWidth(), align);
            }
        }

        if (truncate) {
            font.drawTruncate(text, fontSize, textColor, getX(), getY(), (int) getWidth(), align);
        } else {
            if (special) {
                font.drawTruncate(text, fontSize, textColor, getX() + 5, getY() - 5, (int) getWidth(), align);
            } else {
                font.drawMultiLine(text, fontSize, textColor, getX(), getY(Align.top), getWidth(), align);
            }
        }
        font.getFont().getData().markupEnabled = false;
    }

    public void setAlign(int align) {
        this.align = align;
        updateHeight();
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
        updateHeight();
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        updateHeight();
    }

    public boolean isTextShadow() {
        return textShadow;
    }

    public void setTextShadow(boolean textShadow) {
        this.textShadow = textShadow;
    }

    public com.badlogic.gdx.graphics.Color getTextColor() {
        return textColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setTextColor(com.badlogic.gdx.graphics.Color textColor) {
        this.textColor = textColor;
        updateHeight();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        updateHeight();
    }

    public boolean isTruncate() {
        return truncate;
    }

    public void setTruncate(boolean truncate) {
        this.truncate = truncate;
    }

    public void updateHeight() {
        // The layout needs the draw-time scale, e.g. a 32-size font drawn at 16 is scaled by 0.5.
        // Lines wrap at the width minus 10, and only when the width is positive.
        font.getFont().getData().setScale(fontSize / font.getSize());
        GlyphLayout layout = new GlyphLayout(font.getFont(), text, textColor, getWidth() - 10, align, getWidth() > 0);
        setHeight(layout.height);
        font.getFont().getData().setScale(1);
    }

    public float getRealWidth() {
        font.getFont().getData().setScale(fontSize / font.getSize());
        // An unbounded wrap width gives the natural width, breaking only at explicit newlines.
        GlyphLayout layout = new GlyphLayout(font.getFont(), text, textColor, Float.MAX_VALUE, align, getWidth() > 0);
        font.getFont().getData().setScale(1);
        return layout.width;
    }

    public void setMarkupEnabled(boolean markupEnabled) {
        this.markupEnabled = markupEnabled;
    }
}
