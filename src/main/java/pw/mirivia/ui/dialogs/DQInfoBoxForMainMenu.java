/*
 * Builds the main-menu panel that advertises the dungeon quest: a translated title, three
 * captioned reward images and a button leading to the quest server. The constructor calls toFront,
 * which clears the group and rebuilds it relative to the menu camera. The button looks up the
 * configured quest server by name. If found, it adjusts several settings and opens that server's
 * info screen. Otherwise it shows an error message whose callback closes both this box and the
 * message box. Clicking the black backdrop removes the box.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

/**************************************************************
 * Class for the dungeonquest info box shown from the main menu
 **************************************************************/
public final class DQInfoBoxForMainMenu extends Group {

    private static final int BUTTON_WIDTH = 130;
    private static final int BUTTON_HEIGHT = 50;

    /**
     * The camera is read once, when the box is created, and every position set in toFront depends
     * on it.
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

    protected TextButton gotoFight;


    protected int gma;
    protected int mapByte;
    protected int modeByte;
    protected int virusByte;
    protected int durationByte;
    protected int fulkaByte;
    protected int physByte;

    private float timer = 21;

    public DQInfoBoxForMainMenu(){
        toFront();
    }

    @Override
    public final void toFront() {
        // clear drops every child, action and listener before the rebuild, so repeated calls do
        // not duplicate actors or the button's handler.
        super.toFront();
        this.clear();

        final String title = I18n.DQ_AVAIL.get();

        // The title's bottom sits 205 above the camera centre. The panel below is 410 high, so
        // with camY as the centre it runs from camY-205 up to camY+205.
        window1 = new TextButton(title, Font.MENU, 40, Color.WHITE, Textures.WINDOW1.get(),
                camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2,
                camera.position.y + 205);

        window2 = new Button(Textures.WINDOW2.get(),
                camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2,
                window1.getY() - 410);
        window2.setHeight(410);

        // These are local coordinates, because window3 becomes a child of window2. It sits
        // directly below the panel, offset by its own texture height.
        this.window3 = new Button(Textures.WINDOW3.get(),
                0, -Textures.WINDOW3.get().getRegionHeight());

        // The backdrop extends 100 beyond the viewport on each side and is tinted black.
        background = new Button(Textures.GLOW.get(), -100, -100);
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        dqtop1 = new Button(Textures.DQ_TOP1.get(),0,0);
        dqtop10 = new Button(Textures.DQ_TOP10.get(),0,0);
        dqExp = new Button(Textures.DQ_EXP.get(),0,0);

        dqtop1.setSize(180,180);
        dqtop10.setSize(180,180);
        dqExp.setSize(180,180);

        // With the panel height of 410, the images span y 223 to 403, which leaves a 7-unit gap
        // under the panel top.
        dqtop1.setPosition(23,window2.getHeight()-187);
        dqtop10.setPosition(213, window2.getHeight()-187);
        dqExp.setPosition(403, window2.getHeight()-187);

        // Alignment values: 1 = center, 2 = top, 8 = left

        // Text on the buttons
        Font.GAME.getFont().getData().markupEnabled = true;
        // The star marker relies on markup being enabled on the shared Font.GAME data, which is
        // set just above.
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


        // Hints in two lines
        hint1 = new Text("[RED]* [BLACK]"+I18n.DQ_HINT1.get(), Font.GAME, 18f, Color.BLACK);
        hint1.setAlign(Align.left);
        hint1.setX(23);
        hint1.setWidth(window2.getWidth() - 50);

        hint2 = new Text("[RED]** [BLACK]"+I18n.DQ_HINT2.get(), Font.GAME, 18f, Color.BLACK);
        hint2.setAlign(Align.left);
        hint2.setX(23);
        hint2.setWidth(window2.getWidth() - 50);

        // No position is given here because the table lays the button out.
        gotoFight = new TextButton(I18n.DQ_GOTODQ.get(), Font.MENU, 40,
                Color.WHITE, Textures.DARK_GREEN_BUTTON.get());


        gotoFight.onClick(new Runnable() {

            @Override
            public void run() {

                // A null result means the configured quest server name was not found in the loaded
                // server list.
                GameServer dqServer = null;
                dqServer = Game.serverInfo().getServerByName(Game.serverInfo().getDqServer1());

                if (dqServer != null) {

                    // Before navigating, this turns challenge mode and skin-test mode off, then
                    // writes the stored clan-house password for this server id back through the
                    // save call.
                    Game.settings().setChallengeModeOff();
                    Game.settings().setSkinTestMode(false);
                    Game.settings().saveClanHousePassword(dqServer.getId(), Game.settings().getClanHousePassword(dqServer.getId()));

                    Game.screens().toServerInfo(dqServer);

                } else {
                    // This message is a hard-coded English string rather than a translation. Its
                    // callback closes both this box and the message box.
                    Game.dialogs().shortMessage("Error reading the serverslist!", new Runnable() {
                        @Override
                        public void run() {
                            // close this dialog and the messagebox
                            Game.dialogs().removeDQInfoBoxForMainMenu();
                            Game.dialogs().removeMessageBox();
                        }
                    });
                }
            } });





        /** Table for Text on Buttons + button to the DQ server **/
        table = new Table();
        table.top();
        table.left();
        // The table height is 410 minus 210, which is 200. At 0,0 its top therefore lands 23 below
        // the image bottoms at 223.
        table.setSize(window2.getWidth(), window2.getHeight()-210);

        // The first row is 135 high for the three captions, spaced by right paddings of 33 and 23.
        // The next row's colspan(3) lets the single button span all three columns, with a 15-unit
        // gap above it.
        table.row().height(135);
        table.padLeft(23);
        table.add(dqtop1text).padRight(33).align(Align.top);
        table.add(dqtop10text).padRight(23).align(Align.top);
        table.add(dqExpText).align(Align.top);
        table.row().colspan(3).padTop(15);
        table.add(gotoFight);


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
        // The table is raised above the images and window3 among window2's children, so the
        // captions and button draw on top.
        table.setPosition(0, 0);
        table.toFront();




        // This listener is used to exit the dialog by clicking the background.
        background.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Removal goes through the dialog manager's main-menu variant, not the in-game
                // one.
                Game.dialogs().removeDQInfoBoxForMainMenu();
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



}
