/*
 * Shows a modal menu, built as a scene2d Group, for picking how the sticker shop is sorted. The
 * constructor only stores the category and posts a call to toFront through Threads.postRun.
 * toFront clears the group and rebuilds every actor: a dark full-screen backdrop, a titled window
 * with two windows nested under it, and six radio-style check boxes. Each box reads its checked
 * state from the stored sort order setting. Clicking a box writes its key, closes the menu through
 * the dialogs manager and reopens the sticker shop for the same category. act puts the parts back
 * in place each frame to follow the menu camera.
 */
package pw.mirivia.ui.dialogs.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.data.useritems.Category;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.CheckBox;
import pw.mirivia.ui.components.CheckBox.CheckAction;
import pw.mirivia.ui.components.TextButton;

public final class StickerShopSortOrderSelectMenu extends Group {

    /**
     * All positions below come from this shared menu camera's position and viewport, so the menu
     * is laid out relative to what that camera shows.
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    protected TextButton window1;
    protected Button window2;
    protected Button window3;
    protected Button background;

    protected Category category;

    public StickerShopSortOrderSelectMenu(Category category) {
        super();
        // The actors are not built here but when the posted toFront runs, so every actor field
        // stays null until then.
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                toFront();
            }
        });
        this.category = category;
    }

    @Override
    public final void toFront() {
        super.toFront();
        // Clearing first means each call rebuilds the menu from scratch instead of stacking a
        // second copy of every actor.
        this.clear();

        // The x value centres the window on the camera, for example 640 - 500 / 2 = 390 for a
        // 500-wide texture; the half width is integer division, so an odd width drops its half
        // pixel.
        window1 = new TextButton(I18n.STICKER_SORT_1.get(), Font.MENU, 40, Color.WHITE, Textures.WINDOW1.get(), camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.position.y + 150);
        // Nested windows use positions relative to their parent, so this one sits 300 units below
        // the title window and is 300 tall to hold the options.
        window2 = new Button(Textures.WINDOW2.get(), 0, -300);
        window2.setHeight(300);
        // Placed one full texture height below window2's origin, which puts it just under that
        // window.
        window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());
        // Offsetting by -100 and adding 200 to each size makes the backdrop overhang every screen
        // edge by 100.
        background = new Button(Textures.GLOW.get(), -100, -100);
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        // The backdrop is added first, so it is drawn beneath the window and only gets clicks the
        // window does not take.
        addActor(background);
        addActor(window1);
        window1.addActor(window2);
        window2.addActor(window3);

        // Options are spaced 60 apart from window2's top, so with a height of 300 the six boxes
        // sit at y = 240, 180, 120, 60, 0 and -60.
        Button checkButton2 = new CheckBox(I18n.STICKER_SORT_2.get(), Font.MENU, 36, Color.BLUE, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 30, window2.getHeight() - 60);
        ((CheckBox)checkButton2).setChecked(new CheckAction() {
            @Override
            public boolean isChecked() {
                // The box shows as checked when the stored order equals this key, so at most one
                // of the six keys can match at a time.
                return Game.settings().getStickerShopSortOrder().equals("az");
            }
        });
        checkButton2.onClick(new Runnable() {
            @Override
            public void run() {
                // Each option runs the same three steps: store its key, remove the menu through
                // the dialogs manager, then reopen the shop for this category starting at 0.
                Game.settings().setStickerShopSortOrder("az");
                Game.dialogs().removeStickerShopSortOrderSelectMenu();
                Game.screens().toStickersShopScreen(category, 0);
            }
        });
        window2.addActor(checkButton2);

        Button checkButton3 = new CheckBox(I18n.STICKER_SORT_3.get(), Font.MENU, 36, Color.BLUE, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 30, window2.getHeight() - 120);
        ((CheckBox)checkButton3).setChecked(new CheckAction() {
            @Override
            public boolean isChecked() {
                return Game.settings().getStickerShopSortOrder().equals("za");
            }
        });
        checkButton3.onClick(new Runnable() {
            @Override
            public void run() {
                // The setting is compared and stored as a plain string, so this key must match the
                // one tested just above.
                Game.settings().setStickerShopSortOrder("za");
                Game.dialogs().removeStickerShopSortOrderSelectMenu();
                Game.screens().toStickersShopScreen(category, 0);
            }
        });
        window2.addActor(checkButton3);

        Button checkButton4 = new CheckBox(I18n.STICKER_SORT_4.get(), Font.MENU, 36, Color.BLUE, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 30, window2.getHeight() - 180);
        ((CheckBox)checkButton4).setChecked(new CheckAction() {
            @Override
            public boolean isChecked() {
                return Game.settings().getStickerShopSortOrder().equals("newfirst");
            }
        });
        checkButton4.onClick(new Runnable() {
            @Override
            public void run() {
                // Same steps as the other options, with the newfirst key.
                Game.settings().setStickerShopSortOrder("newfirst");
                Game.dialogs().removeStickerShopSortOrderSelectMenu();
                Game.screens().toStickersShopScreen(category, 0);
            }
        });
        window2.addActor(checkButton4);

        Button checkButton5 = new CheckBox(I18n.STICKER_SORT_5.get(), Font.MENU, 36, Color.BLUE, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 30, window2.getHeight() - 240);
        ((CheckBox)checkButton5).setChecked(new CheckAction() {
            @Override
            public boolean isChecked() {
                return Game.settings().getStickerShopSortOrder().equals("oldfirst");
            }
        });
        checkButton5.onClick(new Runnable() {
            @Override
            public void run() {
                // Same steps, with the oldfirst key.
                Game.settings().setStickerShopSortOrder("oldfirst");
                Game.dialogs().removeStickerShopSortOrderSelectMenu();
                Game.screens().toStickersShopScreen(category, 0);
            }
        });
        window2.addActor(checkButton5);

        Button checkButton6 = new CheckBox(I18n.STICKER_SORT_6.get(), Font.MENU, 36, Color.BLUE, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 30, window2.getHeight() - 300);
        ((CheckBox)checkButton6).setChecked(new CheckAction() {
            @Override
            public boolean isChecked() {
                return Game.settings().getStickerShopSortOrder().equals("cheapfirst");
            }
        });
        checkButton6.onClick(new Runnable() {
            @Override
            public void run() {
                // Same steps, with the cheapfirst key.
                Game.settings().setStickerShopSortOrder("cheapfirst");
                Game.dialogs().removeStickerShopSortOrderSelectMenu();
                Game.screens().toStickersShopScreen(category, 0);
            }
        });
        window2.addActor(checkButton6);

        Button checkButton7 = new CheckBox(I18n.STICKER_SORT_7.get(), Font.MENU, 36, Color.BLUE, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 30, window2.getHeight() - 360);
        ((CheckBox)checkButton7).setChecked(new CheckAction() {
            @Override
            public boolean isChecked() {
                return Game.settings().getStickerShopSortOrder().equals("expensivefirst");
            }
        });
        checkButton7.onClick(new Runnable() {
            @Override
            public void run() {
                // Same steps, with the expensivefirst key.
                Game.settings().setStickerShopSortOrder("expensivefirst");
                Game.dialogs().removeStickerShopSortOrderSelectMenu();
                Game.screens().toStickersShopScreen(category, 0);
            }
        });
        window2.addActor(checkButton7);

        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click outside the window only detaches this group; it does not go through the
                // dialogs manager and does not change the setting.
                remove();
            }
        });
        // Empty listeners keep clicks on the window from reaching the background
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

    @Override
    public final void act(float delta) {
        // Runs the actors' own actions first, then puts every part back in place, so the layout
        // follows any camera move or viewport resize.
        super.act(delta);

        // The null checks cover frames that run before the posted toFront has built the actors.
        if (background != null) {
            background.setPosition(-100, -100);
            background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        }
        if (window1 != null) {
            // Same centring formula as at construction, recomputed from the current camera
            // position.
            window1.setPosition(camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.position.y + 150);
        }
        if (window2 != null) {
            // Restores the fixed offsets of the nested windows relative to their parents.
            window2.setPosition(0, -300);
        }
        if (window3 != null) {
            window3.setPosition(0, -Textures.WINDOW3.get().getRegionHeight());
        }
    }

}
