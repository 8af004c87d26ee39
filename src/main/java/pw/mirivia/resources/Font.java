/*
 * Each constant pairs a font file with a pixel size and builds a libGDX BitmapFont from it lazily,
 * on the first getFont call, through load. The draw methods scale the shared font by the ratio of
 * the requested size to the generated size, draw onto the game's batch and then reset the scale to
 * 1. Overloads that take a Color set it on the font first, and it stays set for later draws.
 * setDefaultFonts and setSimpleFonts change the file behind MENU and MENU_ROUNDED and dispose
 * them, so the next getFont regenerates them from the new file.
 */
package pw.mirivia.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import pw.mirivia.engine.Game;

/**
 * When the third constructor argument is true, load adds a one-pixel black outline and may
 * generate mipmaps, depending on the game settings.
 */
public enum Font implements Disposable {
    MENU("movavi.otf", 32),
    MENU_PIXEL("pixel.otf", 40),
    MENU_ROUNDED("movavi.otf", 48, true),

    GAME("arial.otf", 32), BLOB("arial.otf", 70, true);

    /**
     * These letters are appended to the generator's default character set so Cyrillic text has
     * glyphs. The final '›' is also used by load as the replacement for missing glyphs.
     */
    private final static String RUSSIAN_CHARS =
            "абвгдеёжзийклмнопрстуфхцчшщъыьэюя" +
                    "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ›";

    /**
     * The generator is kept only for incremental fonts, which render new glyphs on demand and so
     * need it alive. Otherwise load disposes it and sets it to null.
     */
    private FreeTypeFontGenerator generator;
    private BitmapFont font;
    private String name;
    /**
     * This is the pixel size the font was generated at, and it is the denominator in setSize. load
     * changes it to 30 when it falls back to the prebuilt bitmap font, so that the scaling ratio
     * stays correct.
     */
    private int size;
    private boolean border;

    Font(String name, int size) {
        this(name, size, false);
    }

    Font(String name, int size, boolean border) {
        this.name = name;
        this.size = size;
        this.border = border;
    }

    public final int getSize() {
        return this.size;
    }

    /**
     * After dispose sets font to null, the next call loads again, possibly from a different file
     * name.
     */
    public final BitmapFont getFont() {
        if (font == null)
            load();
        return font;
    }

    public final Color getColor() {
        return getFont().getColor();
    }

    public final void setColor(Color color) {
        getFont().setColor(color);
    }

    public final void setColor(float r, float g, float b, float a) {
        getFont().setColor(r, g, b, a);
    }

    /**
     * The scale is the requested size over the generated size. For example, GAME is generated at
     * 32, so setSize(16) gives a scale of 0.5 and setSize(64) gives 2.
     */
    public final void setSize(float size) {
        getFont().getData().setScale(size / getSize());
    }

    public final void setDefaultSize() {
        getFont().getData().setScale(1);
    }

    /**
     * Рисует текст. После отрисовки размер шрифта сбрасывается по умолчанию.
     *
     * @param text текст
     * @param size размер шрифта
     * @param x    координата x
     * @param y    координата y
     */
    public final GlyphLayout draw(CharSequence text, float size, float x, float y, int alignment) {
        GlyphLayout layout = null;
        try {
            // For centered text, y is raised by a third of the size. At size 48 that moves the
            // text up by 16 units.
            if (alignment == Align.center)
                y += size / 3;

            setSize(size);
            // A target width of 0 with no wrapping aligns the text around x itself. Centered text
            // is centered on x, and right-aligned text ends at x.
            layout = getFont().draw(Game.graphics().getBatch(), text, x, y, 0, alignment, false);
            setDefaultSize();
        } catch (Exception e) {
            // Any failure is logged with the text as the message and the method returns null, so
            // callers must expect a null layout.
            Gdx.app.error("draw", String.valueOf(text), e);
        }
        return layout;
    }

    public final GlyphLayout drawCLnew(CharSequence text, float size, float x, float y, int alignment, float clipland) {
        GlyphLayout layout = null;
        try {
            if (alignment == Align.center)
                y += size / 3;

            setSize(size);
            // With wrapping on, the text is broken into lines no wider than clipland, measured
            // from x.
            layout = getFont().draw(Game.graphics().getBatch(), text, x, y, clipland, alignment, true);
            setDefaultSize();
        } catch (Exception e) {
            Gdx.app.error("draw", String.valueOf(text), e);
        }
        return layout;
    }

    public final GlyphLayout drawCL(CharSequence text, float size, float x, float y, int alignment, float clipland) {
        GlyphLayout layout = null;
        try {
            if (alignment == Align.center)
                y += size / 3;

            setSize(size);
            layout = getFont().draw(Game.graphics().getBatch(), text, 0, y, clipland, alignment, true);
            setDefaultSize();
        } catch (Exception e) {
            Gdx.app.error("draw", String.valueOf(text), e);
        }
        return layout;
    }

    public final GlyphLayout draw(CharSequence text, float size, Color color, float x, float y, int alignment) {
        // The color is set on the shared BitmapFont, so it stays in effect for later draws that
        // pass no color.
        getFont().setColor(color);
        return draw(text, size, x, y, alignment);
    }

    public final GlyphLayout drawChatLine(CharSequence text, float size, Color color, float x, float y, int alignment, float clipland) {
        getFont().setColor(color);
        return drawCL(text, size, x, y, alignment, clipland);
    }

    public final GlyphLayout drawChatLineNew(CharSequence text, float size, Color color, float x, float y, int alignment, float clipland) {
        getFont().setColor(color);
        return drawCLnew(text, size, x, y, alignment, clipland);
    }

    public final GlyphLayout draw(CharSequence text, float size, Color color, float x, float y) {
        getFont().setColor(color);
        return draw(text, size, x, y, Align.left);
    }

    public final GlyphLayout drawTruncate(CharSequence text, float size, float x, float y, int width, int alignment) {
        GlyphLayout layout = null;
        try {
            // Unlike the other draw methods, this one raises y by a third of the size for every
            // alignment, not just centered text.
            y += size / 3;
            setSize(size);
            // A non-null truncate string makes libGDX keep the text on one line and cut it to fit
            // width. The string is empty here, so nothing is appended after the cut.
            layout = getFont().draw(Game.graphics().getBatch(), text, x, y, 0, text.length(),
                    width, alignment, true, "");
            setDefaultSize();
        } catch (Exception e) {
            Gdx.app.error("drawTruncate", String.valueOf(text), e);
        }
        return layout;
    }

    public final GlyphLayout drawTruncate(CharSequence text, float size, Color color, float x, float y, int width, int alignment) {
        getFont().setColor(color);
        return drawTruncate(text, size, x, y, width, alignment);
    }

    public final GlyphLayout drawTruncate(CharSequence text, float size, Color color, float x, float y, int width) {
        getFont().setColor(color);
        return drawTruncate(text, size, x, y, width, Align.left);
    }

    public final GlyphLayout drawMultiLine(CharSequence text, float size, float x, float y, float width, int alignment) {
        GlyphLayout layout = null;
        try {
            if (alignment == Align.center)
                y += size / 3;

            setSize(size);
            String t = String.valueOf(text);
            t.contains("формация");
            // A null truncate string lets the text wrap onto as many lines as it needs within
            // width.
            layout = getFont().draw(Game.graphics().getBatch(), text, x, y, 0, text.length(),
                    width, alignment, true, null);
            setDefaultSize();
        } catch (Exception e) {
            Gdx.app.error("drawMultiLine", String.valueOf(text), e);
        }
        return layout;
    }

    public final GlyphLayout drawMultiLine(CharSequence text, float size, Color color, float x, float y, float width, int alignment) {
        getFont().setColor(color);
        text.equals("Язык");
        return drawMultiLine(text, size, x, y, width, alignment);
    }

    public final GlyphLayout drawMultiLine(CharSequence text, float size, Color color, float x, float y, float width) {
        getFont().setColor(color);
        return drawMultiLine(text, size, x, y, width, Align.left);
    }

    private void load() {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter =
                new FreeTypeFontGenerator.FreeTypeFontParameter();

        try {
            // If the named file cannot be opened, movavi.otf is used instead, while keeping this
            // constant's size.
            this.generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + name));
        } catch (Exception e) {
            Gdx.app.error("Font", "loading failed", e);
            this.generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/movavi.otf"));
        }

        parameter.size = size;
        parameter.borderStraight = false;
        parameter.hinting = FreeTypeFontGenerator.Hinting.Medium;
        // The generator is disposed at the end of load only when this flag ends up false.
        parameter.incremental = true; // cache
        parameter.gamma = 3;
        parameter.characters += RUSSIAN_CHARS;
        // Only bordered fonts can get mipmaps, and only when the mipmap setting is on.
        // Non-bordered fonts always use plain linear filtering.
        if (border) {
            parameter.genMipMaps = Game.settings().isMipmapFilter();
            parameter.borderColor = Color.BLACK;
            parameter.borderWidth = 1;
            parameter.borderGamma = 3;
        } else {
            parameter.genMipMaps = false;
        }

        // A mipmap min filter is chosen only when mipmap levels are generated.
        if (parameter.genMipMaps) {
            parameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
            parameter.magFilter = Texture.TextureFilter.Linear;
        } else {
            parameter.minFilter = Texture.TextureFilter.Linear;
            parameter.magFilter = Texture.TextureFilter.Linear;
        }

        try {
            font = generator.generateFont(parameter);
        } catch (Exception e) {
            Gdx.app.error("Font", "loading failed", e);

            // If generation fails, the prebuilt 30-pixel bitmap font is used. size is set to 30 so
            // the setSize ratios match it, and the global mipmap setting is turned off.
            // incremental is cleared so the generator is disposed below.
            font = new BitmapFont(Gdx.files.internal("fonts/movavi-30.fnt"));

            size = 30;

            Game.settings().setMipmapFilter(false);
            parameter.genMipMaps = false;
            parameter.incremental = false;
        }
        font.setColor(Color.WHITE);
        // Characters the font lacks are drawn with the '›' glyph.
        font.getData().missingGlyph = font.getData().getGlyph('›');
        // Integer positions are turned off so that scaled text keeps fractional coordinates
        // instead of snapping to whole pixels.
        font.setUseIntegerPositions(false);
        if (parameter.genMipMaps) {
            // The filters are applied to every page texture of the finished font. In the fallback
            // case parameter.genMipMaps is false, so these textures get linear filtering.
            for (int i = 0; i < font.getRegions().size; i++)
                font.getRegions().get(i).getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear,
                        Texture.TextureFilter.Linear);
        } else {
            for (int i = 0; i < font.getRegions().size; i++)
                font.getRegions().get(i).getTexture().setFilter(Texture.TextureFilter.Linear,
                        Texture.TextureFilter.Linear);
        }

        if (!parameter.incremental) {
            generator.dispose();
            generator = null;
        }
    }

    public final boolean isLoaded() {
        return font != null;
    }

    /**
     * This does nothing unless the mipmap setting is on. Otherwise it binds each page texture and
     * rebuilds its mipmap levels from the current contents. Calling it on an unloaded font loads
     * the font first.
     */
    public final void updateMipMaps() {
        if (!Game.settings().isMipmapFilter())
            return;

        for (int i = 0; i < getFont().getRegions().size; i++) {
            getFont().getRegions().get(i).getTexture().bind();
            Gdx.gl.glGenerateMipmap(GL20.GL_TEXTURE_2D);
        }
    }

    @Override
    public final void dispose() {
        // Both fields are cleared, so the constant can be used again later and reloads on the next
        // getFont.
        if (font != null) {
            font.dispose();
            font = null;
        }
        if (generator != null) {
            generator.dispose();
            generator = null;
        }
    }

    public static void disposeAll() {
        for (Font f : Font.values())
            f.dispose();
    }

    public static void setDefaultFonts() {
        // If both constants already use this file, nothing is disposed. Otherwise they are
        // disposed and renamed, so the next getFont loads the new file.
        if (MENU.name.equals("movavi.otf") && MENU_ROUNDED.name.equals("movavi.otf"))
            return;

        MENU.dispose();
        MENU.name = "movavi.otf";

        MENU_ROUNDED.dispose();
        MENU_ROUNDED.name = "movavi.otf";
    }

    public static void setSimpleFonts() {
        // This mirrors setDefaultFonts for arial.otf. Other constants are not affected.
        if (MENU.name.equals("arial.otf") && MENU_ROUNDED.name.equals("arial.otf"))
            return;

        MENU.dispose();
        MENU.name = "arial.otf";

        MENU_ROUNDED.dispose();
        MENU_ROUNDED.name = "arial.otf";
    }
}
