/*
 * Builds a modal dialog that shows three cashback percentages for the user account: a global
 * value, a user value and their sum. The build runs in toFront(), which the constructor schedules
 * through Threads.postRun instead of calling directly. act() re-anchors the title window and the
 * backdrop to the menu camera on every frame. The body panels are children of the title window, so
 * they keep fixed local offsets and follow it. Clicking the backdrop removes the dialog.
 */
package pw.mirivia.ui.dialogs.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public final class CashBackInfoMenu extends Group {

    // Menu objects
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    protected TextButton window1;
    protected Button window2, window3;
    protected Button background;

    protected Text global_cb, user_cb, total_cb;

    /**
     * The build is posted through Threads.postRun rather than run in the constructor, so the
     * dialog has no children until the posted task runs.
     */
    public CashBackInfoMenu() {
        // Setting our menu on top
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                toFront();
            }
        });

    }

    @Override
    public final void toFront() {
        // Rebuilds from scratch on each call; clear() removes the earlier windows, texts and
        // listeners before new ones are made.
        super.toFront();

        // Clearing our menu of previous data
        clear();

        // Creating new data
        window1 = new TextButton(I18n.CASHBACK_TITLE.get(), Font.MENU, 40f, Color.WHITE,
                Textures.WINDOW1.get(), camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.position.y + 70f);
        // A child of window1 at local y -140 with a height of 140, so its top edge meets window1's
        // bottom edge.
        window2 = new Button(Textures.WINDOW2.get(), 0f, -140);
        window2.setHeight(140f);
        window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());

        background = new Button(Textures.GLOW.get(), -100f, -100f);
        background.setSize(camera.viewportWidth + 200f, camera.viewportHeight + 200f);
        background.setColor(Color.BLACK);

        // Creating our menu structure. It only creates and manages our menu's main objects (windows, background)
        addActor(background);
        addActor(window1);
        // Nesting window2 under window1 and window3 under window2 lets act() move only window1
        // while the panels keep their local offsets.
        window1.addActor(window2);
        window2.addActor(window3);

        // Local y values are height-60, height-120 and height-180; with a height of 140 that gives
        // 80, 20 and -40, so the total line sits below window2's bottom edge, over window3.
        global_cb = new Text(I18n.CASHBACK_STICKERS_GLOBAL.get()+": "
				+Game.userAccount().getCashback_stickers_total()+"%", Font.MENU, 25f, Colors.SCREEN_BLACK, -35f, window2.getHeight()-60f);
        global_cb.setAlign(Align.bottomRight);
        user_cb = new Text(I18n.CASHBACK_STICKERS_USER.get()+": "
				+Game.userAccount().getCashback_stickers_user()+"%", Font.MENU, 25f, Colors.SCREEN_BLACK, -35f, window2.getHeight()-120f);
        user_cb.setAlign(Align.bottomRight);
        // Both account values are strings parsed with Integer.parseInt, which throws
        // NumberFormatException for null or non-numeric text. For example, "3" and "5" give 8%.
        int cashbackTotal = Integer.parseInt(Game.userAccount().getCashback_stickers_user()) + Integer.parseInt(Game.userAccount().getCashback_stickers_total());
        total_cb = new Text(I18n.CASHBACK_STICKERS_TOTAL.get()+": "
				+ cashbackTotal +"%", Font.MENU, 25f, Colors.SCREEN_RED,  -35f, window2.getHeight()-180f);
        total_cb.setAlign(Align.bottomRight);

        // Each text box spans the panel texture's width, starting 35 left of window2's origin, so
        // bottom-right alignment ends the text 35 short of the panel's right edge.
        global_cb.setWidth(Textures.WINDOW2.get().getRegionWidth());
        user_cb.setWidth(Textures.WINDOW2.get().getRegionWidth());
        total_cb.setWidth(Textures.WINDOW2.get().getRegionWidth());

        window2.addActor(global_cb);
        window2.addActor(user_cb);
        window2.addActor(total_cb);

        // Assigning methods to the click listener
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Detaches the entire dialog from its parent, closing it.
                remove();
            }
        });
        window1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // do nothing
            }
        });
        window2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // do nothing
            }
        });
        window3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // do nothing
            }
        });
    }

    @Override
    public final void act(float delta) {
        // Runs the group's own act first so child actors and actions still update before the
        // positions are reapplied.
        super.act(delta);

        // Resizing
        if (background != null) {
            background.setPosition(-100f, -100f);
            background.setSize(camera.viewportWidth + 200f, camera.viewportHeight + 200f);
        }
        if (window1 != null) {
            // Only this window tracks the camera: it stays horizontally centred and 70 above the
            // camera's centre.
            window1.setPosition(camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.position.y + 70f);
        }
        if (window2 != null) {
            // Reapplies the same fixed local offset as toFront(); because window2 is a child, its
            // screen position follows window1.
            window2.setPosition(0, -140);
        }
        if (window3 != null) {
            window3.setPosition(0, -Textures.WINDOW3.get().getRegionHeight());
        }
    }
}
