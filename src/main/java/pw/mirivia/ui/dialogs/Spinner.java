/*
 * Abstract full-screen list dialog built on a scene2d Group: a black-tinted backdrop, a titled
 * header, an optional search row, a vertically scrolling table whose rows subclasses supply
 * through generateContent, and a footer piece. toFront rebuilds every child actor, so the
 * constructor calls it and any later toFront call recreates the layout from the current title and
 * settings. The search text is read from and written to the nick select filter in game settings;
 * typing regenerates the rows and updateHeight then resizes the pane and moves the footer.
 * Clicking the backdrop clears that filter and removes the dialog.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.components.TextInputField;

public abstract class Spinner extends Group {
    /**
     * Menu camera captured at construction; its viewport size and centre x drive every size and
     * position computed in toFront and updateHeight.
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    protected TextButton spinner1;
    protected Button spinner3;
    protected Button background;
    protected ScrollPane scrollPane;
    protected Table scrollTable;
    protected String title;
    protected Button bgSearch;
    protected Button nameLine;
    protected Button search;
    protected TextInputField nameText;
    /**
     * When false, the search actors are still created and wired but never added to the group, so
     * they are not shown.
     */
    protected boolean needSearch;

    protected Spinner(I18n i18n, boolean needSearch) {
        this.title = i18n.get();
        this.needSearch = needSearch;
        // Builds the whole layout; title and needSearch must be assigned above because toFront
        // reads both.
        this.toFront();
    }

    /**
     * Only stores the text; the header keeps the old title until toFront rebuilds the actors.
     */
    public void changeTitle(String title) {
        this.title = title;
    }

    // Rebuilds all child actors of the dialog from scratch.
    @Override
    public void toFront() {
        super.toFront();
        // Drops the previous children so repeated calls do not stack duplicate actors.
        this.clear();
        this.background = new Button(Textures.GLOW.get(), -100.0F, -100.0F);
        // Offset by -100 and widened by 200 on each axis, so the backdrop overhangs the viewport
        // by 100 on every side.
        this.background.setSize(this.camera.viewportWidth + 200.0F, this.camera.viewportHeight + 200.0F);
        this.background.setColor(Color.BLACK);
        // Header is centred on the camera x and placed 20 below the viewport top; a 720-high
        // viewport and 100-high texture give y = 600.
        this.spinner1 = new TextButton(this.title, Font.MENU, 40.0F, Color.WHITE, Textures.SPINNER1.get(), this.camera.position.x - (float) (Textures.SPINNER1.get().getRegionWidth() / 2), this.camera.viewportHeight - (float) Textures.SPINNER1.get().getRegionHeight() - 20.0F);
        this.bgSearch = new Button(Textures.SPINNER2.get());
        this.bgSearch.setPosition(this.spinner1.getX(), this.spinner1.getY() - 60.0F);
        this.bgSearch.setHeight(60.0F);
        this.nameLine = new Button(Textures.LINE.get(), 62.0F, 0.0F);
        this.nameLine.setWidth(350.0F);
        this.nameLine.setPosition(this.spinner1.getX() + 140.0F, this.spinner1.getY() - 40.0F);
        // Starts from the saved filter, so a reopened dialog shows the last search text.
        this.nameText = new TextInputField(Game.settings().getNickSelectFilter(), Font.GAME, Colors.SCREEN_BLUE, "serc");
        this.nameText.setSize(300.0F, 45.0F);
        this.nameText.setPosition(this.nameLine.getX() + 25.0F, this.nameLine.getY() + 0.0F);
        this.search = new Button(Textures.SEARCH.get());
        this.search.setColor(Colors.SCREEN_DARK_BLUE);
        this.search.setPosition(this.nameLine.getX() - 45.0F, this.nameLine.getY() + 0.0F);
        this.search.setHeight(36.0F);
        this.search.setWidth(36.0F);
        this.search.setName("searchIcon");
        this.nameLine.setName("decorline");
        this.nameText.setName("textline");
        Threads.postRunAfter(100L, new Spinner$1(this));
        this.nameText.setTextFieldFilter(new Spinner$2(this));
        this.nameText.setTextFieldListener(new Spinner$3(this));
        // Rows are generated before the pane is built because the pane's bounds use the table's
        // minimum height.
        this.scrollTable = new Table();
        this.scrollTable.top();
        this.scrollTable.left();
        this.generateContent();
        this.scrollPane = new ScrollPane(this.scrollTable);
        this.scrollPane.setBounds(this.camera.position.x - (float) (Textures.SPINNER2.get().getRegionWidth() / 2), this.spinner1.getY() - this.scrollTable.getMinHeight(), (float) Textures.SPINNER2.get().getRegionWidth(), this.scrollTable.getMinHeight());
        this.scrollPane.setScrollingDisabled(true, false);
        // Height is capped at viewport height minus 135; a 900-high table in a 720 viewport gets
        // 585, while a 200-high table keeps 200.
        this.scrollPane.setHeight(Math.min(this.scrollTable.getMinHeight(), this.camera.viewportHeight - 135.0F));
        // The pane's top lands at header y plus 1, overlapping the header by one unit.
        this.scrollPane.setY(this.spinner1.getY() - Math.min(this.scrollTable.getMinHeight(), this.camera.viewportHeight - 135.0F) + 1.0F);
        this.scrollPane.setupOverscroll(0.0F, 30.0F, 200.0F);
        // Footer is centred on the camera and hung below the pane with the same one-unit overlap.
        this.spinner3 = new Button(Textures.SPINNER3.get(), this.camera.position.x - (float) (Textures.SPINNER3.get().getRegionWidth() / 2), scrollPane.getY() - (float) Textures.SPINNER3.get().getRegionHeight() + 1.0F);
        // Add order sets drawing order: backdrop first, footer last on top.
        this.addActor(this.background);
        this.addActor(this.spinner1);
        if (this.needSearch) {
            this.addActor(this.bgSearch);
            this.addActor(this.nameLine);
            this.addActor(this.nameText);
            this.addActor(this.search);
        }

        this.addActor(this.scrollPane);
        this.addActor(this.spinner3);
        this.background.addListener(new Spinner$4(this));
        this.spinner1.addListener(new Spinner$5(this));
        this.spinner3.addListener(new Spinner$6(this));
        // Runs the subclass hook only after every actor exists; the default does nothing.
        this.resize();
    }

    @Override
    public boolean remove() {
        // Detaches first, then, unless the game screen is active, calls show on the current
        // screen; the removal result is returned unchanged.
        boolean removed = super.remove();
        if (!Game.screens().isGameScreenActivated()) {
            Game.screens().getCurrentScreen().show();
        }

        return removed;
    }

    /**
     * Empties only the saved filter; the text field and rows keep their content until rebuilt.
     */
    public void clearSearch() {
        Game.settings().setNickSelectFilter("");
    }

    /**
     * Fills scrollTable with rows; because the Spinner constructor calls it through toFront, it
     * runs before any subclass constructor body or field initializer.
     */
    protected abstract void generateContent();

    protected void resize() {
    }

    public ScrollPane getScrollPane() {
        return this.scrollPane;
    }

    /**
     * Repeats the height cap and positioning from toFront so the pane and footer follow a table
     * whose row count changed; the pane's x and width stay as they were.
     */
    protected void updateHeight() {
        this.scrollPane.setHeight(Math.min(this.scrollTable.getMinHeight(), this.camera.viewportHeight - 135.0F));
        this.scrollPane.setY(this.spinner1.getY() - Math.min(this.scrollTable.getMinHeight(), this.camera.viewportHeight - 135.0F) + 1.0F);
        this.spinner3.setPosition(this.camera.position.x - (float) (Textures.SPINNER3.get().getRegionWidth() / 2), scrollPane.getY() - (float) Textures.SPINNER3.get().getRegionHeight() + 1.0F);
    }
}
