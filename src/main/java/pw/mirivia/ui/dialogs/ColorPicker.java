package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pw.mirivia.data.PlayerColors;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.TextButton;

/**
 * Dialog for choosing a player color, optionally including grayscale colors
 */
@SuppressWarnings("UnusedDeclaration, FieldCanBeLocal")
public class ColorPicker extends Group {

    /**
     * Color 63 sits at the centre of the hexagon. Blobs are 46 units wide and the column pitch is
     * 43, so neighbouring blobs overlap slightly.
     */
    private static final int ZERO_COLOR = 63, COLOR_SIZE = 46, PADDING = 43;

    /**
     * Screen dimension to align buttons
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();

    /**
     * Parts of the dialog window
     */
    protected TextButton window1;

    protected Button window2, window3;

    protected Button background;

    /**
     * Method called after player chooses a color
     */
    protected PickerCallback callback;

    /**
     * Should displays grayscale when all team colors are already taken
     */
    protected boolean grayscale;

    /**
     * Dialog for picking a color
     *
     * @param callback action performed after colour is selected
     * @param grayscale should be displayed grayscale
     */
    public ColorPicker(PickerCallback callback, boolean grayscale) {
        this.callback = callback;
        this.grayscale = grayscale;
        toFront();
    }

    /**
     * Set up buttons and text objects in ColorPicker
     */
    public void toFront() {
        super.toFront();
        clear();

        // The window gets 50 extra units when the grayscale row is shown.
        int windowHeight = grayscale ? 510 : 460;

        window1 = new TextButton(I18n.CHOOSE_COLOR.get(), Font.MENU, 40, Color.WHITE, Textures.WINDOW1.get(),
                camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2,
                camera.position.y + windowHeight / 2);

        window2 = new Button(Textures.WINDOW2.get(),
                camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2,
                window1.getY() - windowHeight);
        window2.setHeight(windowHeight);
        // The negative y hangs window3 just below the bottom edge of window2.
        window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());

        background = new Button(Textures.GLOW.get(), -100, -100);
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        addActor(background);
        addActor(window1);
        addActor(window2);

        window2.addActor(window3);
        generatePicker();

        if (grayscale) {
            generateGrayscale();
        }

        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });

        // These empty listeners catch clicks on the window parts, so only clicks on the
        // surrounding background close the picker.
        window1.addListener(new ClickListener() {});

        window2.addListener(new ClickListener() {});

        window3.addListener(new ClickListener() {});
    }

    /**
     * Generate the color blobs of the picker
     */
    private void generatePicker() {
        // color 0 is placed in the middle of the picker
        int colorCounter = 0;

        int columnCount = 7;
        boolean lessThanMax = false;
        final float topY = window2.getHeight() - 60;

        // The rows have 7, 8, ... 13, then 12 ... 7 columns, which makes 13 rows and 127 blobs in
        // a hexagon.
        for (int row = 0; row < 13; row++) {
            for (int column = 0; column < columnCount; column++) {
                final int colorIndex;
                // Blob positions before the centre shift up by one so that id 0 lands at the
                // centre slot 63; after the centre, slot n maps to id n, so ids 1 to 126 are each
                // used once.
                if (colorCounter < ZERO_COLOR) {
                    colorIndex = colorCounter + 1;
                } else if (colorCounter > ZERO_COLOR) {
                    colorIndex = colorCounter;
                } else {
                    colorIndex = 0;
                }

                // Short rows are shifted right by half a pitch per missing column, which centres
                // each row.
                final float x = 13 - columnCount;
                final Actor blob = new Button(Textures.BLOB.get());
                final Color color = PlayerColors.getInstance().getColor(colorIndex);

                blob.setSize(COLOR_SIZE, COLOR_SIZE);
                blob.setPosition(25 + x * 21 + column * PADDING, topY - row * 39);
                blob.setColor(color);
                // The z-index follows the color id, not the placement order.
                blob.setZIndex(colorIndex);
                blob.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        callback.call(colorIndex, color);
                        remove();
                    }
                });
                window2.addActor(blob);
                colorCounter++;
            }
            // increase column count until it reaches 13 columns, then decrease it
            if (!lessThanMax && columnCount < 13) {
                columnCount++;
            } else {
                lessThanMax = true;
                columnCount--;
            }
        }
    }

    /**
     * Generate a row of grayscale color blobs below the picker
     */
    public void generateGrayscale() {
        for (int column = 0; column < 13; column++) {
            // Grayscale ids start at 1000 so they cannot collide with palette ids 0 to 126.
            final int grayIndex = column + 1000;
            // display grayscale colors in circled blobs instead of normal ones
            final Actor blob = new Button(Textures.CIRCLED_BLOB.get());
            final Color grayscaleColor = PlayerColors.getInstance().getGrayscaleColor(column);

            blob.setSize(COLOR_SIZE, COLOR_SIZE);
            // The row sits at y = -75, below window2, inside the extra height reserved for
            // grayscale.
            blob.setPosition(25 + column * PADDING, -75);
            blob.setColor(grayscaleColor);
            blob.setZIndex(grayIndex);
            blob.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    callback.call(grayIndex, grayscaleColor);
                    remove();
                }
            });
            window2.addActor(blob);
        }
    }

    /**
     * Interface method run after colour is picked in {@link ColorPicker}
     */
    public interface PickerCallback {
        /**
         * Method called after color is picked in {@link ColorPicker}
         * @param colorId id of the picked color
         * @param color picked color
         */
        void call(int colorId, Color color);
    }
}
