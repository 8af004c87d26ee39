/*
 * Builds a modal info panel, centred on the menu camera, with a title that shows the current game
 * server's stats, three captioned reward images, a live countdown and two footnote hints. The
 * constructor calls toFront, and toFront clears the group and rebuilds every actor from the camera
 * position and current translations. Each later call to toFront therefore rebuilds the box the
 * same way. act then refreshes the countdown every frame from the HUD. Clicking the dark
 * full-screen backdrop asks the dialog manager to remove the box.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

/**************************************************************
 * Class for the info box on the dungeonquest server
 **************************************************************/
public final class DQInfoBox extends Group {

    private static final int BUTTON_WIDTH = 130;
    private static final int BUTTON_HEIGHT = 50;

    /**
     * The menu camera is read once, when the box is created, and every position set in toFront is
     * relative to its position and viewport.
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();


    protected TextButton window1;
    protected Button window2;
    protected Button window3;
    protected Button background;
    protected Table table;
    protected Text dqtop1text;
    protected Text dqtop10text;
    protected Text dqExpText;
    protected Text dqXtime;
    protected Text dqTimer;
    protected Text hint1;
    protected Text hint2;
    protected Button dqtop1;
    protected Button dqtop10;
    protected Button dqExp;

    protected int gma;
    protected int mapByte;
    protected int modeByte;
    protected int virusByte;
    protected int durationByte;
    protected int fulkaByte;
    protected int physByte;

    private float timer = 21;

    /**
     * All building is delegated to toFront, so the box is fully populated as soon as it is
     * constructed.
     */
    public DQInfoBox(){
        toFront();
    }

    @Override
    public final void toFront() {
        // The group is moved to the front among its siblings first. clear then drops every child,
        // action and listener, so rebuilding never stacks duplicate actors or click listeners.
        super.toFront();
        this.clear();

        // Requires the game screen to already hold a game server, because its stats are appended
        // to the translated short name.
        final String title = I18n.DQ_SHORT.get()
                + " @ " + Game.screens().getGameScreen().getGameServer().getStats();

        // Centred horizontally by subtracting half the region width, using integer division. The
        // title's bottom edge sits 230 above the camera centre.
        window1 = new TextButton(title, Font.MENU, 40, Color.WHITE, Textures.WINDOW1.get(),
                camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2,
                camera.position.y + 230);

        // The panel's bottom is placed 460 below the title's bottom, and its height is set to 460,
        // so its top meets the title. For example, title y = camY+230 gives panel y = camY-230.
        window2 = new Button(Textures.WINDOW2.get(),
                camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2,
                window1.getY() - 460);
        window2.setHeight(460);

        // window3 becomes a child of window2, so these are local coordinates. It hangs directly
        // below the panel, offset by its own texture height.
        this.window3 = new Button(Textures.WINDOW3.get(),
                0, -Textures.WINDOW3.get().getRegionHeight());

        // The backdrop starts at -100,-100 and is 200 larger than the viewport in each dimension.
        // That gives a 100-unit margin on every side around a viewport starting at the origin. It
        // is tinted black.
        background = new Button(Textures.GLOW.get(), -100, -100);
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        dqtop1 = new Button(Textures.DQ_TOP1.get(),0,0);
        dqtop10 = new Button(Textures.DQ_TOP10.get(),0,0);
        dqExp = new Button(Textures.DQ_EXP.get(),0,0);

        dqtop1.setSize(180,180);
        dqtop10.setSize(180,180);
        dqExp.setSize(180,180);

        // The images are 180 square and their bottoms sit 187 below the panel top, leaving a
        // 7-unit gap above them. The x positions step by 190, which is 180 of width plus a 10-unit
        // gap.
        dqtop1.setPosition(23,window2.getHeight()-187);
        dqtop10.setPosition(213, window2.getHeight()-187);
        dqExp.setPosition(403, window2.getHeight()-187);

        // Alignment values: 1 = center, 2 = top, 8 = left

        // Text on the buttons
        Font.GAME.getFont().getData().markupEnabled = true;
        // The trailing "[RED]" tag colours the star marker, which needs markup to be on for the
        // shared Font.GAME data. That flag lives on the shared font, not on this Text.
        dqtop1text = new Text(I18n.DQ_1.get() + "[RED] *", Font.GAME, 20f, Color.BLACK);
        dqtop1text.setTextShadow(false);
        dqtop1text.setAlign(Align.center);
        dqtop1text.setWidth(170);

        dqtop10text = new Text(I18n.DQ_2.get() + "[RED] **", Font.GAME, 20f, Color.BLACK);
        dqtop10text.setTextShadow(false);
        dqtop10text.setAlign(Align.center);
        dqtop10text.setWidth(170);
        Font.GAME.getFont().getData().markupEnabled = false;

        dqExpText = new Text(I18n.DQ_3.get(), Font.GAME, 20f, Color.BLACK);
        dqExpText.setTextShadow(false);
        dqExpText.setAlign(Align.center);
        dqExpText.setWidth(170);

        // This is only the starting value; act overwrites it on every frame.
        final String timeToShow = Game.screens().getHud().getDQTimerAsString(false);

        // The text is 30 narrower than the panel, so the centred countdown spans almost the whole
        // panel width.
        dqTimer = new Text(timeToShow,Font.MENU, 50f, Color.GOLDENROD);
        dqTimer.setWidth(window2.getWidth() - 30);
        dqTimer.setAlign(Align.center);

        dqXtime = new Text(I18n.DQ_XTIME.get(), Font.MENU, 50f, Color.RED);
        dqXtime.setWidth(window2.getWidth() - 30);
        dqXtime.setAlign(Align.center);

        // Hints in two lines at the bottom
        Font.GAME.getFont().getData().markupEnabled = true;
        // The red one- and two-star prefixes match the markers on the first two captions, tying
        // each caption to its footnote line.
        hint1 = new Text("[RED]* [BLACK]"+I18n.DQ_HINT1.get(), Font.GAME, 18f, Color.BLACK);
        hint1.setAlign(Align.left);
        hint1.setX(23);
        hint1.setWidth(window2.getWidth() - 50);

        hint2 = new Text("[RED]** [BLACK]"+I18n.DQ_HINT2.get(), Font.GAME, 18f, Color.BLACK);
        hint2.setAlign(Align.left);
        hint2.setX(23);
        hint2.setWidth(window2.getWidth() - 50);

        Font.GAME.getFont().getData().markupEnabled = true;


        /** Table for Text on Buttons + Hints **/
        table = new Table();
        table.top();
        table.left();
        // The table height is panel height minus 210, which is 250 here. Placed at 0,0, its top is
        // 210 below the panel top, which is 23 below the bottoms of the images.
        table.setSize(window2.getWidth(), window2.getHeight()-210);

        // row() returns the defaults for the new row's cells. The first row is 135 high, and its
        // right paddings of 23 and 3 space the three captions.
        table.row().height(135);
        // This padding is on the table itself, not on a cell, so it insets all the content by 23.
        table.padLeft(23);
        table.add(dqtop1text).padRight(23).align(Align.top);
        table.add(dqtop10text).padRight(3).align(Align.top);
        table.add(dqExpText).align(Align.top);
        // colspan(3) makes each single actor in the following rows span the full width of the
        // three caption columns.
        table.row().colspan(3).padTop(15);
        table.add(dqXtime).align(Align.center);
        table.row().colspan(3).padTop(15);
        table.add(dqTimer).align(Align.center);
        table.row().padLeft(0).colspan(3).align(Align.left);
        table.add(hint1);
        table.row().padLeft(0).colspan(3).align(Align.left).padTop(10);
        table.add(hint2);


        // Add background to dialog
        this.addActor(background);

        // Add title to dialog
        this.addActor(window1);

        // Add the dialogue to the dialog
        this.addActor(window2);

        // Add the window3 to the dialog
        window2.addActor(window3);

        // Add the three pictures above the texts
        window2.addActor(dqtop1);
        window2.addActor(dqtop10);
        window2.addActor(dqExp);

        // Add the table to the menu
        window2.addActor(table);
        // The table is placed at window2's origin and raised above the images and window3 in
        // window2's child order, so the text draws over the pictures.
        table.setPosition(0, 0);
        table.toFront();




        // This listener is used to exit the dialog by clicking the background.
        background.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Removal is delegated to the dialog manager rather than done directly on this
                // group.
                Game.dialogs().removeDQInfoBox();
            }
        });

        // These listeners are used to stop events from being fired under the boundries of the dialog itself
        window1.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
            }
        });
        window2.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
            }
        });
        window3.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
            }
        });




    }

    @Override
    public final void act(final float delta) {
        // super.act runs child actions before the countdown text is replaced.
        super.act(delta);

        // Re-Check the time every frame
        String timeToShow = Game.screens().getHud().getDQTimerAsString(false);
        // Only the exact string "00:00:00" is swapped for the translated "over" message. Any other
        // string from the HUD is shown unchanged.
        if (timeToShow.equals("00:00:00")) timeToShow = I18n.DQ_OVER.get();

        dqTimer.setText(timeToShow);

    }


}
