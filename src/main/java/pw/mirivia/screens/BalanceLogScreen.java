/*
 * Builds a scrollable list of the user's balance log. show lays out a back button, a settings
 * button, a title and background strips, fills a table through makeBalanceLogContent and wraps it
 * in a vertical-only ScrollPane. The scroll offset lives in a static field: render saves it each
 * frame and show restores it, so a new instance opens at the old position unless the constructor
 * was asked to reset it. Each log entry becomes a 25-unit-high row with a relative date, a
 * localized type label, a detail text, an amount and, for most types, a coin icon. The entry's
 * type string, and for a few entries its title, picks the label and how detail and amount are
 * shown.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import pw.mirivia.data.useritems.BalanceLogEntry;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public final class BalanceLogScreen extends AbstractScreen {
    public static boolean listSelected;
    /**
     * Static, so it outlives instances; zeroed by the constructor, written by render and read back
     * in show.
     */
    private static float scrollPosition;

    private TextButton backButton;
    private Button settingsButton;
    private TextButton titleButton;
    private Text totalOnline;

    private ScrollPane scrollPane;
    private Table scrollTable;

    /**
     * With resetScroll false the list reopens at the offset saved by the previous instance.
     */
    public BalanceLogScreen(boolean resetScroll) {
        if (resetScroll) {
            scrollPosition = 0;
        }
    }

    @Override
    public void show() {
        super.show();
        backButton = new TextButton("<", Font.MENU, 60, Color.WHITE, Textures.BACK_BUTTON.get(), 15, camera.viewportHeight - Textures.BACK_BUTTON.get().getRegionHeight() - 20);
        // Header strip across the full width, tinted black in night mode or with the grid color
        // when a custom background is on; it is made invisible below but is still added to the
        // stage.
        titleButton = new TextButton("ssss", Font.MENU, 40, Colors.SCREEN_BLUE, Textures.GLOW.get(), 0, camera.viewportHeight - 100);

        titleButton.setTextShadow(false);
        titleButton.setSize(camera.viewportWidth, 100);

        if (Game.settings().isNightMode()) {
            titleButton.setColor(Color.BLACK);
        } else if (Game.settings().isBackgroundCustomColorEnabled()) {
            titleButton.setColor(Game.graphics().getGridColor());
        }

        settingsButton = new Button(Textures.SETTINGS.get());
        settingsButton.setSize(65, 65);
        settingsButton.setPosition(camera.viewportWidth - settingsButton.getWidth() - 10, camera.viewportHeight - settingsButton.getHeight() - 20);

        backButton.onClick(new Runnable() {
            @Override
            public void run() {
                backAction();
            }
        });

        settingsButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showSettingsMenu();
            }
        });

        scrollTable = new Table();
        scrollTable.top();
		// Centered horizontally by subtracting half the texture width from the camera x, with its
		// top 20 units below the top edge.
		Actor title = new TextButton(I18n.BALANCE_LOG_TITLE.get(), Font.MENU, 40, Color.WHITE, Textures.SPINNER1.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, camera.viewportHeight - (float) Textures.SPINNER1.get().getRegionHeight() - 20);
        stage.addActor(title);
        title.toFront();

        titleButton.setVisible(false);

        // The rows must exist before the ScrollPane wraps the table, so the pane's first layout
        // measures the full content.
        makeBalanceLogContent();

        stage.addActor(titleButton);
        stage.addActor(backButton);
        stage.addActor(settingsButton);

        scrollPane = new ScrollPane(scrollTable);
        // The pane spans the full width from y = 40 up to 90 units below the top edge, since its
        // height is viewportHeight - 130.
        scrollPane.setBounds(0, 40, camera.viewportWidth, camera.viewportHeight - 130);
        scrollPane.setScrollingDisabled(true, false);
        // Laying out first gives the pane its real maximum scroll, so the restored offset is
        // clamped against the actual content height; updateVisualScroll then jumps there without
        // animating.
        scrollPane.layout();
        scrollPane.setScrollY(scrollPosition);
        scrollPane.updateVisualScroll();

        stage.addActor(scrollPane);
        // Gives the pane mouse-wheel scrolling without a click first.
        stage.setScrollFocus(scrollPane);
		// A strip placed just below the pane, overlapping it by one unit; a second strip is
		// stacked on top of it and stretched to viewportHeight - 140 as the list's backdrop.
		Actor spinner = new Button(Textures.SPINNER3.get(), camera.position.x - Textures.SPINNER3.get().getRegionWidth() / 2, scrollPane.getY() - Textures.SPINNER3.get().getRegionHeight() + 1);
        stage.addActor(spinner);

		Actor spinner2 = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER2.get().getRegionWidth() / 2, spinner.getY() + spinner.getHeight());
        spinner2.setSize(spinner2.getWidth(), camera.viewportHeight - 140);
        stage.addActor(spinner2);

        // Brings the list back above the backdrop strips, which were added after it.
        scrollPane.toFront();
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // An offset of exactly 0 is not stored, so the field keeps the last non-zero position.
        if (scrollPane.getScrollY() != 0) {
            scrollPosition = scrollPane.getScrollY();
        }
    }

    @Override
    protected void backAction() {
        Game.screens().toDonateMainScreen();
    }

    private void makeBalanceLogContent() {
        // Untyped Array whose items are cast to BalanceLogEntry; a null log leaves the list empty,
        // and an empty log gives one row with a message.
        Array balanceLog = Game.userAccount().getBalanceLog();
        if (balanceLog == null) return;
        if (balanceLog.size <= 0) {
            Button button3 = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
            button3.setHeight(25);
            Text title = new Text(I18n.BALANCE_LOG_32.get(), Font.GAME, 24, Colors.SCREEN_BLACK);
            title.setPosition(30, button3.getHeight() / 2, Align.left);
            title.setTextColor(Color.BLUE);
            button3.addActor(title);
            scrollTable.add(button3);
            scrollTable.row();
            return;
        }
        Iterator iterator = balanceLog.iterator();
        while (iterator.hasNext()) {
            BalanceLogEntry obj = (BalanceLogEntry) iterator.next();
            Button entryRow = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
            entryRow.setHeight(25);
            long longTime = obj.getTime();
            String time = String.valueOf(longTime);
            // Entry times are compared as whole seconds since the epoch. The thresholds are
            // checked from the largest down, so the smallest that fits wins: 90 000 s gives
            // BALANCE_LOG_30, 1 800 s ends on BALANCE_LOG_28, and 300 000 s shows "3 " plus
            // BALANCE_LOG_31.
            int secSinceTime = (int) (System.currentTimeMillis() / 1000);
            int difference = secSinceTime - (int) longTime;
            String dateStr = (difference / 86400) + " " + I18n.BALANCE_LOG_31.get();
            if (difference < 172_800) {
                dateStr = I18n.BALANCE_LOG_30.get();
            }
            if (difference < 86_400) {
                dateStr = I18n.BALANCE_LOG_29.get();
            }
            if (difference < 3_600) {
                dateStr = I18n.BALANCE_LOG_28.get();
            }
            Text timex = new Text(dateStr, Font.GAME, 16, Colors.SCREEN_BLACK);
            timex.setPosition(30, entryRow.getHeight() / 2, Align.left);
            timex.setTextColor(Color.BLUE);
            String type = obj.getType();
            String transaction = obj.getTitle();
            // Starts with the raw type string; a matching branch below swaps in a localized label,
            // and unknown types keep showing the raw string.
            Text type2 = new Text(type, Font.GAME, 16, Colors.SCREEN_BLACK);
            type2.setPosition(120, entryRow.getHeight() / 2, Align.left);
            // "-" stays when the entry has no title; the position set here is replaced further
            // down, once the label's final width is known.
            Text transaction2 = new Text("-", Font.GAME, 16, Colors.SCREEN_BLACK, true);
            transaction2.setPosition(120 + type2.getRealWidth() + 7, entryRow.getHeight() + 25, Align.left);
            if (obj.getTitle() != null) transaction2.setText(obj.getTitle());
            Text cost = new Text("-", Font.GAME, 16, Colors.SCREEN_BLACK);
            // Amount defaults to "-" when the entry has none, and is right-aligned at x = 520.
            if (obj.getCost() != null) cost.setText(obj.getCost());
            cost.setPosition(520, entryRow.getHeight() / 2, Align.right);

            // visible false keeps the entry's own row out of the table; coin false drops the coin
            // icon after the amount.
            boolean visible = true;
            boolean coin = true;

            // "voucheract" entries are never shown. The branches below compare the type exactly
            // and are independent ifs, so at most one type branch applies, but the title checks
            // further down run afterwards and can override its label.
            if (obj.getType().equals("voucheract")) {
                visible = false;
            } else {
                // Detail is replaced with a fixed masked text, and the amount and coin are hidden.
                if (obj.getType().equals("master pass change")) {
                    type = I18n.BALANCE_LOG_33.get();
                    transaction2.setText("***.***.***.*");
                    cost.setText("");
                    coin = false;
                }
                if (obj.getType().equals("got invis time")) {
                    type = I18n.BALANCE_LOG_1.get();
                    transaction2.setText("");
                }
                if (obj.getType().equals("globalstatbg")) {
                    type = I18n.BALANCE_LOG_2.get();
                }
                if (obj.getType().equals("invisiblenick")) {
                    type = I18n.BALANCE_LOG_3.get();
                }
                if (obj.getType().equals("rotatingskin")) {
                    type = I18n.BALANCE_LOG_4.get();
                }
                if (obj.getType().equals("nickskin")) {
                    type = I18n.BALANCE_LOG_5.get();
                }
                if (obj.getType().equals("nickpass")) {
                    type = I18n.BALANCE_LOG_6.get();
                }
                if (obj.getType().equals("clanskin")) {
                    type = I18n.BALANCE_LOG_7.get();
                }
                if (obj.getType().equals("clanpass")) {
                    type = I18n.BALANCE_LOG_8.get();
                }
                if (obj.getType().equals("nickskinhd")) {
                    type = I18n.BALANCE_LOG_9.get();
                }
                if (obj.getType().equals("skin UPGRADE")) {
                    type = I18n.BALANCE_LOG_10.get();
                }
                if (obj.getType().equals("challenge win")) {
                    type = I18n.BALANCE_LOG_11.get();
                }
                if (obj.getType().equals("transparentnick set")) {
                    type = I18n.BALANCE_LOG_12.get();
                }
                if (obj.getType().equals("transparentnick change")) {
                    type = I18n.BALANCE_LOG_121.get();
                }
                if (obj.getType().equals("stickerset")) {
                    type = I18n.BALANCE_LOG_13.get();
                    // Some types write the amount with an explicit sign: "-" for sticker sets, "+"
                    // for incoming credits.
                    cost.setText("-" + obj.getCost());
                }

                if (obj.getType().equals("cashback")) {
                    type = I18n.BALANCE_LOG_14.get();
                    cost.setText("+" + obj.getCost());
                }
                if (obj.getType().equals("percent")) {
                    type = I18n.BALANCE_LOG_15.get();
                    transaction2.setText("");
                }

                if (obj.getType().equals("accountlinking")) {
                    type = I18n.BALANCE_LOG_40.get();
                    // Keeps the part before the first " : " and removes "linking" from it.
                    String[] titleParts = obj.getTitle().split(" : ");
                    transaction2.setText(titleParts[0].replace("linking", ""));
                }

                if (obj.getType().equals("clanhouse")) {
                    String[] titleParts = obj.getTitle().split(" : ");
                    String text = titleParts[0];
                    // Only for Russian is the English duration phrase inside the title translated;
                    // other languages show it as sent.
                    if (Game.settings().getLanguage() == I18n.Language.RU) {
                        text = text.replace("for 1 month", "на 1 месяц");
                    }
                    transaction2.setText(text);
                    type = I18n.BALANCE_LOG_38.get();
                }
                if (obj.getType().equals("fine")) {
                    String[] titleParts = obj.getTitle().split(" : ");
                    // Shows the part before " : " in parentheses.
                    transaction2.setText("(" + titleParts[0] + ")");
                    type = I18n.BALANCE_LOG_39.get();
                }

                if (obj.getType().equals("transfer comission")) {
                    type = I18n.BALANCE_LOG_16.get();
                    // Direction is shown with arrows: "to " becomes "--> " for outgoing entries
                    // and "from " becomes "<-- " for incoming ones.
                    transaction2.setText(obj.getTitle().replace("to ", "--> "));
                }

                if (obj.getType().equals("item_comission")) {
                    type = I18n.BALANCE_LOG_17.get();
                    transaction2.setText(obj.getTitle().replace(" : ", " --> "));
                }

                if (obj.getType().equals("sent")) {
                    type = I18n.BALANCE_LOG_18.get();
                    transaction2.setText(obj.getTitle().replace("to ", "--> "));
                }
                if (obj.getType().equals("recieved")) {
                    type = I18n.BALANCE_LOG_19.get();
                    transaction2.setText(obj.getTitle().replace("from ", "<-- "));
                    cost.setText("+" + obj.getCost());
                }

                if (obj.getType().equals("item_recieved")) {
                    type = I18n.BALANCE_LOG_20.get();
                    transaction2.setText(obj.getTitle().replace(" : ", " <-- "));
                    cost.setText("");
                    coin = false;
                    // Details longer than 41 characters are cut to their first 39 plus "...": a
                    // 50-character detail becomes 42 characters.
                    if (transaction2.getText().toString().length() > 41) {
                        transaction2.setText(transaction2.getText().subSequence(0, 39) + "...");
                    }
                }

                if (obj.getType().equals("PvP match win")) {
                    type = I18n.BALANCE_LOG_21.get();
                    // PvP entries report points in the detail, so the coin amount and icon are
                    // hidden for them.
                    transaction2.setText("PvP-pts: +" + obj.getTitle());
                    cost.setText("");
                    coin = false;
                }

                if (obj.getType().equals("PvP balance purchase")) {
                    type = I18n.BALANCE_LOG_22.get();
                    transaction2.setText(" " + obj.getTitle());
                }
                if (obj.getType().equals("PvP balance sale")) {
                    type = I18n.BALANCE_LOG_23.get();
                    transaction2.setText(" " + obj.getTitle());
                    cost.setText("+" + obj.getCost());
                }
                if (obj.getType().equals("PvP match stake taken")) {
                    type = I18n.BALANCE_LOG_24.get();
                    transaction2.setText("PvP-pts: " + obj.getTitle());
                    cost.setText("");
                    coin = false;
                }
                if (obj.getType().equals("PvP match lost")) {
                    type = I18n.BALANCE_LOG_25.get();
                    transaction2.setText("");
                    cost.setText("");
                    coin = false;
                }
                // Label, detail and amount are all drawn in dark green.
                if (obj.getType().equals("Server Leader Reward")) {
                    type = I18n.BALANCE_LOG_37.get();
                    cost.setText("+" + obj.getCost());
                    transaction2.setTextColor(Colors.SCREEN_DARK_GREEN);
                    type2.setTextColor(Colors.SCREEN_DARK_GREEN);
                    cost.setTextColor(Colors.SCREEN_DARK_GREEN);
                }
                // These checks use the whole title rather than the type, run after every type
                // branch, and so override the label chosen there and clear the detail.
                if ("from ID 1291881".equals(obj.getTitle())) {
                    type = I18n.BALANCE_LOG_36.get();
                    transaction2.setText("");
                }
                if ("from ID 1153205".equals(obj.getTitle())) {
                    type = I18n.BALANCE_LOG_26.get();
                    transaction2.setText("");
                    type2.setTextColor(Colors.SCREEN_DARK_GREEN);
                    cost.setTextColor(Colors.SCREEN_DARK_GREEN);
                }
                if ("from ID 1084408".equals(obj.getTitle())) {
                    type = I18n.BALANCE_LOG_27.get();
                    transaction2.setText("");
                    type2.setTextColor(Colors.SCREEN_DARK_GREEN);
                    cost.setTextColor(Colors.SCREEN_DARK_GREEN);
                }
                if ("from ID 1125147".equals(obj.getTitle())) {
                    type = I18n.BALANCE_LOG_27.get();
                    transaction2.setText("");
                    type2.setTextColor(Colors.SCREEN_DARK_GREEN);
                    cost.setTextColor(Colors.SCREEN_DARK_GREEN);
                }

                type2.setText(type);
                // Detail starts 7 units after the final label: a label 80 units wide puts it at x
                // = 207.
                transaction2.setPosition(120 + type2.getRealWidth() + 7, entryRow.getHeight() - 1, Align.left);

                // Instead of its own row, this entry adds a spacer row and then one row per
                // comma-separated item in its title, each with the shared date, a fixed label, the
                // item, a fixed "+5" amount and a coin icon.
                if (obj.getType().equals("You made your skins public")) {
                    Button spacerRow = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
                    spacerRow.setHeight(25);
                    scrollTable.add(spacerRow);
                    scrollTable.row();

                    String longTransaction = I18n.BALANCE_LOG_35.get();
                    String[] transactions = obj.getTitle().split(", ");
                    for (int i = 0; i < transactions.length; i++) {
                        Button button3XX = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
                        Text donateText = new Text("+5", Font.GAME, 16, Colors.SCREEN_BLACK);
                        donateText.setPosition(520, button3XX.getHeight() / 2, Align.right);
                        Text longTransactionText = new Text(longTransaction, Font.GAME, 16, Colors.SCREEN_BLACK);
                        longTransactionText.setPosition(120, button3XX.getHeight() / 2, Align.left);
                        Text litleTransaction = new Text(transactions[i], Font.GAME, 16, Colors.SCREEN_BLACK);
                        litleTransaction.setPosition(120 + longTransactionText.getRealWidth() + 7, button3XX.getHeight() / 2, Align.left);
                        Text timex2 = new Text(dateStr, Font.GAME, 16, Colors.SCREEN_BLACK);
                        timex2.setPosition(30, button3XX.getHeight() / 2, Align.left);
                        timex2.setTextColor(Color.BLUE);

                        button3XX.setHeight(25);
                        button3XX.addActor(timex2);
                        button3XX.addActor(longTransactionText);
                        button3XX.addActor(litleTransaction);
                        button3XX.addActor(donateText);

                        Button coinButton = new Button(Textures.DONATE_COIN2.get());
                        coinButton.setSize(14, 14);
                        // The coin sits 3 units to the right of the amount text.
                        coinButton.setPosition(donateText.getX() + donateText.getRealWidth() + 3, button3XX.getHeight() / 2 + 28, Align.left);
                        button3XX.addActor(coinButton);

                        scrollTable.add(button3XX);
                        scrollTable.row();
                    }
                    visible = false;
                    coin = false;
                }
                // Same expansion as above with a fixed "-1" amount, except that empty pieces of
                // the title produce no row.
                if (obj.getType().equals("You deleted skins")) {
                    Button spacerRow = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
                    spacerRow.setHeight(25);
                    scrollTable.add(spacerRow);
                    scrollTable.row();

                    String longTransaction = I18n.BALANCE_LOG_34.get();
                    String[] transactions = obj.getTitle().split(", ");
                    for (int i = 0; i < transactions.length; i++) {
                        Button button3XX = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
                        Text donateText = new Text("-1", Font.GAME, 16, Colors.SCREEN_BLACK);
                        donateText.setPosition(520, button3XX.getHeight() / 2, Align.right);
                        Text longTransactionText = new Text(longTransaction, Font.GAME, 16, Colors.SCREEN_BLACK);
                        longTransactionText.setPosition(120, button3XX.getHeight() / 2, Align.left);
                        Text litleTransaction = new Text(transactions[i], Font.GAME, 16, Colors.SCREEN_BLACK);
                        litleTransaction.setPosition(120 + longTransactionText.getRealWidth() + 7, button3XX.getHeight() / 2, Align.left);
                        Text timex2 = new Text(dateStr, Font.GAME, 16, Colors.SCREEN_BLACK);
                        timex2.setPosition(30, button3XX.getHeight() / 2, Align.left);
                        timex2.setTextColor(Color.BLUE);

                        button3XX.setHeight(25);
                        button3XX.addActor(timex2);
                        button3XX.addActor(longTransactionText);
                        button3XX.addActor(litleTransaction);
                        button3XX.addActor(donateText);

                        Button coinButton = new Button(Textures.DONATE_COIN2.get());
                        coinButton.setSize(14, 14);
                        coinButton.setPosition(donateText.getX() + donateText.getRealWidth() + 3, button3XX.getHeight() / 2 + 28, Align.left);
                        button3XX.addActor(coinButton);

                        if (transactions[i].length() > 0) {
                            scrollTable.add(button3XX);
                            scrollTable.row();
                        }
                    }
                    visible = false;
                    coin = false;
                }

                // Regular entries get their four texts and, unless a branch turned it off, a coin
                // icon placed 3 units after the amount.
                if (visible) {
                    entryRow.addActor(timex);
                    entryRow.addActor(type2);
                    entryRow.addActor(transaction2);
                    entryRow.addActor(cost);
                    if (coin) {
                        Button coinButton = new Button(Textures.DONATE_COIN2.get());
                        coinButton.setSize(14, 14);
                        coinButton.setPosition(cost.getX() + cost.getRealWidth() + 3, entryRow.getHeight() / 2, Align.left);
                        entryRow.addActor(coinButton);
                    }
                    scrollTable.add(entryRow);
                    scrollTable.row();
                }
            }
        }
    }
}
