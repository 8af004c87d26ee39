/*
 * Builds a titled panel with a centered, shadowed heading near the top and a vertically scrolling
 * Table filling the rest. Callers add rows through getScrollTable. redraw must be called after the
 * panel's size changes, because the title and pane bounds are computed from the size only when
 * set.
 */
package pw.mirivia.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;

public class LobbyPanel extends Button {

    /** The text header of menu */
    protected Text titlePanelButton;

    /** String title shows on the top of panel */
    protected I18n title;

    /** Scroll pane of panel */
    protected ScrollPane scrollPane;

    /** Table inside the scrollpane */
    protected Table scrollTable;


    public LobbyPanel(TextureRegion background, I18n title) {
        super(background);

        this.title = title;

        // The heading starts 65 units below the top edge. It is then moved to x 0 and stretched to
        // the background's width, so center alignment centers it across the whole panel.
        titlePanelButton = new Text(title.get(), Font.MENU, 40, Color.WHITE, (getWidth() / 2), getHeight() - 65);
        titlePanelButton.setAlign(Align.center);
        titlePanelButton.setTextShadow(true);
        titlePanelButton.setX(0);
        titlePanelButton.setWidth(background.getRegionWidth());

        scrollTable = new Table();
        scrollTable.top();
        scrollTable.left();
        scrollTable.padTop(5);

        // This Skin exists only to turn the knob texture into a Drawable for the scroll style.
        final Skin scrollPaneknob = new Skin();
        scrollPaneknob.add("vScrollKnob", Textures.KNOB.get());
        final ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.vScrollKnob = scrollPaneknob.getDrawable("vScrollKnob");
        scrollPane = new ScrollPane(scrollTable, scrollPaneStyle);
        // The pane is inset 20 units from the left and bottom. A 400x500 panel gives a 365x407
        // pane whose top edge at 427 stays under the heading at 435.
        scrollPane.setBounds(20, 20, getWidth() - 35, getHeight() - 93);
        // Horizontal scrolling is off and vertical scrolling is on. Overscroll distance is 0, so
        // the content does not stretch past its ends.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setupOverscroll(0, 30, 200);
        scrollPane.setFadeScrollBars(false);
        // Desktop mode only changes the fade timings, to 0.5 seconds with no delay.
        if (Game.settings().isDesktopMode()) {
            scrollPane.setupFadeScrollBars(0.5f, 0);
        }

        addActor(titlePanelButton);
        addActor(scrollPane);
    }

    public void redraw() {
        // Unlike the constructor, this uses the actor's current width rather than the background
        // region's width.
        titlePanelButton.setPosition(0, getHeight() - 65);
        titlePanelButton.setWidth(getWidth());
        scrollPane.setBounds(20, 20, getWidth() - 35, getHeight() - 93);
    }

    public Table getScrollTable() {
        return scrollTable;
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    public Text getTitlePanelButton() {
        return titlePanelButton;
    }

}
