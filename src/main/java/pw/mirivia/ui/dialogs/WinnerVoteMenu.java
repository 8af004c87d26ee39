/*
 * A libGDX scene2d dialog that collects one vote on match settings: map size, mode, duration,
 * viruses, cell max size and physics. The constructor stores the starting choice for each setting
 * and calls toFront, which builds every actor. Each generate method adds one row to the table
 * inside window2, and each button in a row writes a value into the matching int field and turns
 * that button green. The send button passes gma and the six fields to Packages.sendWinnderVote and
 * closes the dialog. act runs a countdown that closes the dialog without sending if nobody presses
 * send.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.network.Packages;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public final class WinnerVoteMenu extends Group {

    /**
     * Size of the buttons in three-button rows; the two-button rows add 30 or 35 to the width so
     * they fill about the same span.
     */
    private static final int BUTTON_WIDTH = 130;
    private static final int BUTTON_HEIGHT = 50;

    /**
     * Read only while toFront builds the layout, so the dialog is centred on wherever the menu
     * camera is at that moment.
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    protected TextButton window1; // top header
    protected Button window2; // window behind menu and out of background
    protected Button window3; // dark horizontal line under the window1

    protected Button background;
    protected Table table;
    protected TextButton sendButton;
    /**
     * Never changed in this class; passed to Packages.sendWinnderVote exactly as the constructor
     * received it.
     */
    protected int gma;
    /**
     * Each of the six setting fields starts from its constructor argument and is overwritten by
     * its row's click handlers. A value outside the listed range highlights no button in that row,
     * but it is still sent as given unless a button is clicked.
     */
    protected int mapByte; //1,2,3 - small, medium, large
    protected int modeByte; //1,2 - FFA, MegaSplit
    protected int virusByte; //1,2 - explode, push
    protected int durationByte; //1,2,3 - quick medium long
    protected int fulkaByte; //1,2,3 - smaller, standart, bigger
    protected int physByte; //1,2 - classic, agario-like
    /**
     * Seconds left before the dialog closes itself; act lowers it by the frame delta.
     */
    private float timer;

    public WinnerVoteMenu(int gma, int mapByte, int modeByte, int virusByte, int durationByte,
                          int fulkaByte, int physByte) {
        this.gma = gma;
        this.mapByte = mapByte;
        this.modeByte = modeByte;
        this.virusByte = virusByte;
        this.durationByte = durationByte;
        this.fulkaByte = fulkaByte;
        this.physByte = physByte;
        // Starting at 21 makes the label count 20 down to 1, because (int) cuts off the fraction,
        // followed by about one second of TOO_LATE text.
        this.timer = 21;
        // Must come after the fields are set, because the generate methods read them to pick which
        // button starts green.
        toFront();
    }

    /**
     * Besides raising the group, this removes and rebuilds all children. Calling it again
     * re-centres the dialog on the camera and redraws the highlights from the current field
     * values, so choices already made are kept.
     */
    @Override public final void toFront() {
        super.toFront();
        // Without clear, a second call would stack a second copy of every row and listener on top
        // of the first.
        clear();

        // The header is centred on the camera's x and placed 230 above its y. For example, a
        // region width of 600 with the camera at x 640 gives x = 640 - 300 = 340.
        window1 = new TextButton(I18n.WINNTER_VOTE_MENU.get(), Font.MENU, 40, Color.WHITE,
                Textures.WINDOW1.get(), camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2,
                camera.position.y + 230);
        // The body window sits directly below the header's y, and its height is forced to 460,
        // which is the same 460 used for the offset.
        window2 = new Button(Textures.WINDOW2.get(), camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2,
                window1.getY() - 460);
        window2.setHeight(460);
        // These coordinates are local to window2, since window3 is added as its child below; y is
        // minus its own height, so it hangs just below window2's origin.
        window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());
        // Sized to the viewport plus 200 and shifted by -100, so it overshoots each edge by 100
        // and tints everything behind the dialog black.
        background = new Button(Textures.GLOW.get(), -100, -100);
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);
        // Aligning the table top-left with window2's size makes the rows stack downward from
        // window2's top edge.
        table = new Table();
        table.top();
        table.left();
        table.setSize(window2.getWidth(), window2.getHeight());
        // The order in which actors are added is the drawing order, so the background is added
        // first to sit behind both windows.
        addActor(background);
        addActor(window1);
        addActor(window2);
        window2.addActor(window3);
        window2.addActor(table);

        // Rows appear in this call order because each generate method ends with table.row(). The
        // send button goes last, and it is attached to window2 directly rather than to the table.
        generateMap();
        generateMode();
        generateDuration();
        generateViruses();
        generateCellMaxSize();
        generateGamePhysics();
        generateSendButton();

        // empty listeners swallow clicks so they don't reach what is behind the dialog
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) { }
        });
        window1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) { }
        });
        window2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) { }
        });
        window3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) { }
        });
    }

    /**
     * Each frame updates the send button text from the timer. sendButton is never null here
     * because the constructor has already run toFront.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);
        timer -= delta;
        // For example, timer 5.7 shows "(5)". Once the timer drops to 1 or below, the text
        // switches to TOO_LATE, while clicking still works until removal.
        if (timer > 1) {
            sendButton.setText(I18n.SEND_MY_CHOISE.get() + " (" + (int)timer + ")");
        }
        else if (timer > 0) {
            sendButton.setText(I18n.TOO_LATE.get());
        }
        else {
            // On timeout the dialog only detaches itself; no vote is sent.
            remove();
        }
    }

    // alignment values: 8 - left, 16 - right, 1 - center
    private void generateMap() {
        // Builds the map-size row: a label at the left and three buttons bound to mapByte values
        // 1, 2 and 3.
        Text label = new Text(I18n.MAP_SIZE.get(), Font.MENU, 20, Colors.SCREEN_BLACK);
        label.setPosition(30, 0, Align.left);

        final TextButton mapSmall = new TextButton(I18n.SMALL.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        mapSmall.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        // Align.right puts the given x at the button's right edge. With 130-wide buttons, right
        // edges at width-290, -160 and -30 make the three buttons touch; for a width of 600 they
        // span 180–310, 310–440 and 440–570.
        mapSmall.setPosition(window2.getWidth() - 290, 0, Align.right);
        final TextButton mapMedium = new TextButton(I18n.MEDIUM.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        mapMedium.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        mapMedium.setPosition(window2.getWidth() - 160, 0, Align.right);
        final TextButton mapLarge = new TextButton(I18n.LARGE.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        mapLarge.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        mapLarge.setPosition(window2.getWidth() - 30, 0, Align.right);

        // Every handler sets all three textures, so exactly one button in the row is green after
        // any click, whatever the state before.
        mapSmall.onClick(new Runnable() {
            @Override
            public void run() {
                mapSmall.setTexture(Textures.GREEN_BUTTON.get());
                mapMedium.setTexture(Textures.BLUE_BUTTON.get());
                mapLarge.setTexture(Textures.BLUE_BUTTON.get());
                mapByte = 1;
            }
        });
        mapMedium.onClick(new Runnable() {
            @Override
            public void run() {
                mapSmall.setTexture(Textures.BLUE_BUTTON.get());
                mapMedium.setTexture(Textures.GREEN_BUTTON.get());
                mapLarge.setTexture(Textures.BLUE_BUTTON.get());
                mapByte = 2;
            }
        });
        mapLarge.onClick(new Runnable() {
            @Override
            public void run() {
                mapSmall.setTexture(Textures.BLUE_BUTTON.get());
                mapMedium.setTexture(Textures.BLUE_BUTTON.get());
                mapLarge.setTexture(Textures.GREEN_BUTTON.get());
                mapByte = 3;
            }
        });
        // Gives the starting highlight from the constructor value; there is no default branch, so
        // any other value leaves all three buttons blue.
        switch(mapByte) {
            case 1:
                mapSmall.setTexture(Textures.GREEN_BUTTON.get());
                break;
            case 2:
                mapMedium.setTexture(Textures.GREEN_BUTTON.get());
                break;
            case 3:
                mapLarge.setTexture(Textures.GREEN_BUTTON.get());
                break;
        }

        // The row is 50 tall to match BUTTON_HEIGHT, and its children use y 0 in row coordinates.
        Group row = new Group();
        row.setSize(window2.getWidth(), 50);
        row.addActor(label);
        row.addActor(mapSmall);
        row.addActor(mapMedium);
        row.addActor(mapLarge);
        // The first row has no top padding; the later rows add padTop(10) to space themselves
        // below the row above.
        table.add(row).align(Align.left);
        table.row();
    }

    private void generateMode() {
        Text label = new Text(I18n.MODE.get(), Font.MENU, 20, Colors.SCREEN_BLACK);
        label.setPosition(30, 0, Align.left);

        // The mode labels are fixed strings, not I18n lookups.
        final TextButton ffa = new TextButton("FFA", Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        ffa.setSize(BUTTON_WIDTH + 30, BUTTON_HEIGHT);
        // The buttons are 160 wide, so the right edges land at width-260 and width-100 and the
        // buttons touch; for a width of 600 they span 180–340 and 340–500.
        ffa.setPosition(window2.getWidth() - ffa.getWidth() * 2 + 60, 0, Align.right);
        final TextButton megaSplit = new TextButton("MegaSplit", Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        megaSplit.setSize(BUTTON_WIDTH + 30, BUTTON_HEIGHT);
        megaSplit.setPosition(window2.getWidth() - megaSplit.getWidth() + 60, 0, Align.right);

        ffa.onClick(new Runnable() {
            @Override
            public void run() {
                ffa.setTexture(Textures.GREEN_BUTTON.get());
                megaSplit.setTexture(Textures.BLUE_BUTTON.get());
                modeByte = 1;
            }
        });
        megaSplit.onClick(new Runnable() {
            @Override
            public void run() {
                ffa.setTexture(Textures.BLUE_BUTTON.get());
                megaSplit.setTexture(Textures.GREEN_BUTTON.get());
                modeByte = 2;
            }
        });
        // Only 1 and 2 highlight a button; any other modeByte leaves both blue.
        switch (modeByte) {
            case 1:
                ffa.setTexture(Textures.GREEN_BUTTON.get());
                break;
            case 2:
                megaSplit.setTexture(Textures.GREEN_BUTTON.get());
                break;
        }

        Group row = new Group();
        row.setSize(window2.getWidth(), 50);
        row.addActor(label);
        row.addActor(ffa);
        row.addActor(megaSplit);
        table.add(row).align(Align.left).padTop(10);
        table.row();
    }

    private void generateDuration() {
        Text label = new Text(I18n.DURATION.get(), Font.MENU, 20, Colors.SCREEN_BLACK);
        label.setPosition(30, 0, Align.left);

        // Follows the same three-button layout and highlight rules as the map row, writing
        // durationByte.
        final TextButton durQuick = new TextButton(I18n.QUICK.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        durQuick.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        durQuick.setPosition(window2.getWidth() - 290, 0, Align.right);
        final TextButton durMedium = new TextButton(I18n.MEDIUM.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        durMedium.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        durMedium.setPosition(window2.getWidth() - 160, 0, Align.right);
        final TextButton durLong = new TextButton(I18n.LONG.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        durLong.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        durLong.setPosition(window2.getWidth() - 30, 0, Align.right);

        durQuick.onClick(new Runnable() {
            @Override
            public void run() {
                durQuick.setTexture(Textures.GREEN_BUTTON.get());
                durMedium.setTexture(Textures.BLUE_BUTTON.get());
                durLong.setTexture(Textures.BLUE_BUTTON.get());
                durationByte = 1;
            }
        });
        durMedium.onClick(new Runnable() {
            @Override
            public void run() {
                durQuick.setTexture(Textures.BLUE_BUTTON.get());
                durMedium.setTexture(Textures.GREEN_BUTTON.get());
                durLong.setTexture(Textures.BLUE_BUTTON.get());
                durationByte = 2;
            }
        });
        durLong.onClick(new Runnable() {
            @Override
            public void run() {
                durQuick.setTexture(Textures.BLUE_BUTTON.get());
                durMedium.setTexture(Textures.BLUE_BUTTON.get());
                durLong.setTexture(Textures.GREEN_BUTTON.get());
                durationByte = 3;
            }
        });
        switch (durationByte) {
            case 1:
                durQuick.setTexture(Textures.GREEN_BUTTON.get());
                break;
            case 2:
                durMedium.setTexture(Textures.GREEN_BUTTON.get());
                break;
            case 3:
                durLong.setTexture(Textures.GREEN_BUTTON.get());
                break;
        }

        Group row = new Group();
        row.setSize(window2.getWidth(), 50);
        row.addActor(label);
        row.addActor(durQuick);
        row.addActor(durMedium);
        row.addActor(durLong);
        table.add(row).align(Align.left).padTop(10);
        table.row();
    }

    private void generateViruses() {
        Text label = new Text(I18n.VIRUSES.get(), Font.MENU, 20, Colors.SCREEN_BLACK);
        label.setPosition(30, 0, Align.left);

        // Follows the same two-button layout as the mode row, writing virusByte.
        final TextButton explode = new TextButton(I18n.EXPLODE.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        explode.setSize(BUTTON_WIDTH + 30, BUTTON_HEIGHT);
        explode.setPosition(window2.getWidth() - explode.getWidth() * 2 + 60, 0, Align.right);
        final TextButton push = new TextButton(I18n.PUSH.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        push.setSize(BUTTON_WIDTH + 30, BUTTON_HEIGHT);
        push.setPosition(window2.getWidth() - push.getWidth() + 60, 0, Align.right);

        explode.onClick(new Runnable() {
            @Override
            public void run() {
                explode.setTexture(Textures.GREEN_BUTTON.get());
                push.setTexture(Textures.BLUE_BUTTON.get());
                virusByte = 1;
            }
        });
        push.onClick(new Runnable() {
            @Override
            public void run() {
                explode.setTexture(Textures.BLUE_BUTTON.get());
                push.setTexture(Textures.GREEN_BUTTON.get());
                virusByte = 2;
            }
        });
        switch (virusByte) {
            case 1:
                explode.setTexture(Textures.GREEN_BUTTON.get());
                break;
            case 2:
                push.setTexture(Textures.GREEN_BUTTON.get());
                break;
        }

        Group row = new Group();
        row.setSize(window2.getWidth(), 50);
        row.addActor(label);
        row.addActor(explode);
        row.addActor(push);
        table.add(row).align(Align.left).padTop(10);
        table.row();
    }

    private void generateCellMaxSize() {
        Text label = new Text(I18n.CELL_MAX_SIZE.get(), Font.MENU, 20, Colors.SCREEN_BLACK);
        label.setPosition(30, 0, Align.left);

        // Follows the three-button pattern, with values 1, 2 and 3 written to fulkaByte.
        final TextButton smaller = new TextButton(I18n.SMALLER.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        smaller.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        smaller.setPosition(window2.getWidth() - 290, 0, Align.right);
        final TextButton standart = new TextButton(I18n.STANDARD.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        standart.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        standart.setPosition(window2.getWidth() - 160, 0, Align.right);
        final TextButton bigger = new TextButton(I18n.BIGGER.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        bigger.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        bigger.setPosition(window2.getWidth() - 30, 0, Align.right);

        smaller.onClick(new Runnable() {
            @Override
            public void run() {
                smaller.setTexture(Textures.GREEN_BUTTON.get());
                standart.setTexture(Textures.BLUE_BUTTON.get());
                bigger.setTexture(Textures.BLUE_BUTTON.get());
                fulkaByte = 1;
            }
        });
        standart.onClick(new Runnable() {
            @Override
            public void run() {
                smaller.setTexture(Textures.BLUE_BUTTON.get());
                standart.setTexture(Textures.GREEN_BUTTON.get());
                bigger.setTexture(Textures.BLUE_BUTTON.get());
                fulkaByte = 2;
            }
        });
        bigger.onClick(new Runnable() {
            @Override
            public void run() {
                smaller.setTexture(Textures.BLUE_BUTTON.get());
                standart.setTexture(Textures.BLUE_BUTTON.get());
                bigger.setTexture(Textures.GREEN_BUTTON.get());
                fulkaByte = 3;
            }
        });
        switch (fulkaByte) {
            case 1:
                smaller.setTexture(Textures.GREEN_BUTTON.get());
                break;
            case 2:
                standart.setTexture(Textures.GREEN_BUTTON.get());
                break;
            case 3:
                bigger.setTexture(Textures.GREEN_BUTTON.get());
                break;
        }

        Group row = new Group();
        row.setSize(window2.getWidth(), 50);
        row.addActor(label);
        row.addActor(smaller);
        row.addActor(standart);
        row.addActor(bigger);
        table.add(row).align(Align.left).padTop(10);
        table.row();
    }

    private void generateGamePhysics() {
        Text label = new Text(I18n.GAME_PHYSICS.get(), Font.MENU, 20, Colors.SCREEN_BLACK);
        label.setPosition(30, 0, Align.left);

        final TextButton classic = new TextButton(I18n.CLASSIC_PETRI.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        classic.setSize(BUTTON_WIDTH + 35, BUTTON_HEIGHT);
        // The buttons are 165 wide with a +70 shift, so the right edges land at width-260 and
        // width-95 and the buttons touch; for a width of 600 they span 175–340 and 340–505.
        classic.setPosition(window2.getWidth() - classic.getWidth() * 2 + 70, 0, Align.right);
        final TextButton agario = new TextButton(I18n.AGARIO_LIKE.get(), Font.MENU, 20, Color.WHITE, Textures.BLUE_BUTTON.get());
        agario.setSize(BUTTON_WIDTH + 35, BUTTON_HEIGHT);
        agario.setPosition(window2.getWidth() - agario.getWidth() + 70, 0, Align.right);

        classic.onClick(new Runnable() {
            @Override
            public void run() {
                classic.setTexture(Textures.GREEN_BUTTON.get());
                agario.setTexture(Textures.BLUE_BUTTON.get());
                physByte = 1;
            }
        });
        agario.onClick(new Runnable() {
            @Override
            public void run() {
                classic.setTexture(Textures.BLUE_BUTTON.get());
                agario.setTexture(Textures.GREEN_BUTTON.get());
                physByte = 2;
            }
        });
        // Only 1 and 2 highlight a button; any other physByte leaves both blue.
        switch (physByte) {
            case 1:
                classic.setTexture(Textures.GREEN_BUTTON.get());
                break;
            case 2:
                agario.setTexture(Textures.GREEN_BUTTON.get());
                break;
        }

        Group row = new Group();
        row.setSize(window2.getWidth(), 50);
        row.addActor(label);
        row.addActor(classic);
        row.addActor(agario);
        table.add(row).align(Align.left).padTop(10);
        table.row();
    }

    private void generateSendButton() {
        // act later overwrites this text every frame with the countdown.
        sendButton = new TextButton(I18n.SEND_MY_CHOISE.get(), Font.MENU, 34, Color.WHITE, Textures.YELLOW_BUTTON.get());
        // Centred horizontally on window2's bottom edge, in window2's local coordinates.
        sendButton.setPosition(window2.getWidth() / 2, 0, Align.center);
        sendButton.onClick(new Runnable() {
            @Override
            public void run() {
                // Sends whatever the fields hold at click time, so a row nobody touched sends its
                // constructor value unchanged.
                Packages.sendWinnderVote(gma, mapByte, modeByte, virusByte, durationByte, fulkaByte, physByte);
                // Removing the dialog right after sending also stops act, so the countdown cannot
                // close it a second time.
                remove();
            }
        });
        window2.addActor(sendButton);
    }
}
