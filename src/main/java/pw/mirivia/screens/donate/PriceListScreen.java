/*
 * Builds a scrollable price list for the donate store by appending three sections (nick skins, HD
 * skins, clan skins) to the inherited scrollTable on each show(). Each section is a header from
 * generateHeaderButton followed by one row per purchasable item. Every row comes from
 * generateButton, which takes a label, an icon and two prices read from Game.donateInfo() and
 * shows a struck-through second price when the two differ. The constructor asks donateInfo to
 * refresh prices and calls show() again from the completion callback, so the rows are rebuilt with
 * the updated values.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;

public class PriceListScreen extends DonateAbstractScreen {

    /**
     * Header groups built in show(); each call to show() replaces them with newly generated
     * headers.
     */
    private Group yourSkins;
    private Group yourStickerSets;
    private Group yourClans;

    public PriceListScreen() {
        // The completion callback calls show() again so the rows are rebuilt from refreshed
        // prices; rows built before it fires use whatever donateInfo held at that moment.
        Game.donateInfo().updatePrices(new Runnable() {
            @Override
            public void run() {
                Gdx.app.log("Prices", "updated!");
                PriceListScreen.this.show();
            }
        });
    }

    @Override
    public void show() {
        super.show();



        // creating 'skin' section
        {
            yourClans = generateHeaderButton(I18n.PRICES_SKIN_TITLE.get());

            // Each add is preceded by row(), so every header and item sits alone in its own table
            // row. The padTop values (20 here, 40 for later sections, 10 before the first item)
            // set the vertical gaps between them.
            scrollTable.row().padTop(20);
            scrollTable.add(yourClans).spaceTop(25);

            scrollTable.row().padTop(10);

            // Each item passes two prices from donateInfo: the third argument is shown as the
            // price, and the fourth is compared with it and shown crossed out when the two differ.
            Group skinNewButton = generateButton(I18n.PRICES_SKIN_SKIN_NEW.get(), Textures.DONATE_SKIN_ICON.get(), Game.donateInfo().getNickSkinCreate(), Game.donateInfo().getNickskin_create_normal());
            scrollTable.add(skinNewButton);

            scrollTable.row().padTop(20);

            Group skinChangeButton = generateButton(I18n.PRICES_SKIN_SKIN_CHANGE.get(), Textures.DONATE_SKIN_ICON.get(), Game.donateInfo().getNickSkinEdit(), Game.donateInfo().getNickskin_edit_normal());
            scrollTable.add(skinChangeButton);

            scrollTable.row().padTop(20);

            Group skinPassNewButton = generateButton(I18n.PRICES_SKIN_SKIN_PASS_NEW.get(), Textures.DONATE_PASSWORD_ICON.get(), Game.donateInfo().getNickPassCreate(), Game.donateInfo().getNickpass_create_normal());
            scrollTable.add(skinPassNewButton);

            scrollTable.row().padTop(20);

            Group skinPassChangeButton = generateButton(I18n.PRICES_SKIN_SKIN_PASS_CHANGE.get(), Textures.DONATE_CHANGE_PASSWORD_ICON.get(), Game.donateInfo().getNickPassEdit(), Game.donateInfo().getNickpass_edit_normal());
            scrollTable.add(skinPassChangeButton);

            scrollTable.row().padTop(20);

            Group invisNickButton = generateButton(I18n.PRICES_SKIN_INVIS_NICK.get(), Textures.DONATE_INVISIBLE_SKIN.get(), Game.donateInfo().getInvisibleNickCreate(), Game.donateInfo().getInvisiblenick_create_normal());
            scrollTable.add(invisNickButton);

            scrollTable.row().padTop(20);

            Group rotationButton = generateButton(I18n.PRICES_SKIN_ROTATION.get(), Textures.DONATE_ROTATING_SKIN.get(), Game.donateInfo().getRotatingSkinCreate(), Game.donateInfo().getRotatingskin_create_normal());
            scrollTable.add(rotationButton);

            scrollTable.row().padTop(20);

            Group upgradeButton = generateButton(I18n.PRICES_SKIN_UPGRADE.get(), Textures.DONATE_UPGRAFE_TO_HD_ICON.get(), Game.donateInfo().getNickskin_upgrade(), Game.donateInfo().getNickskin_upgrade_normal());
            scrollTable.add(upgradeButton);

            scrollTable.row().padTop(20);
        }


        // creating 'HD skin' section
        {
            yourSkins = generateHeaderButton(I18n.PRICES_HDSKIN_TITLE.get());

            scrollTable.row().padTop(40);
            scrollTable.add(yourSkins).spaceTop(25);

            scrollTable.row().padTop(10);
            Group hdNewButton = generateButton(I18n.PRICES_HDSKIN_NEW.get(), Textures.DONATE_SKIN_HD_ICON.get(), Game.donateInfo().getNickskinhd_create(), Game.donateInfo().getNickskinhd_create_normal());
            scrollTable.add(hdNewButton);

            scrollTable.row().padTop(20);

            Group hdChangeButton = generateButton(I18n.PRICES_HDSKIN_CHANGE.get(), Textures.DONATE_SKIN_HD_ICON.get(), Game.donateInfo().getNickskinhd_edit(), Game.donateInfo().getNickskinhd_edit_normal());
            scrollTable.add(hdChangeButton);

            scrollTable.row().padTop(20);
        }


        // creating 'clan' section
        {
            yourSkins = generateHeaderButton(I18n.PRICES_CLAN_TITLE.get());

            scrollTable.row().padTop(40);
            scrollTable.add(yourSkins).spaceTop(25);

            scrollTable.row().padTop(10);
            Group clanNewButton = generateButton(I18n.PRICES_CLAN_NEW.get(), Textures.DONATE_CLAN_ICON.get(), Game.donateInfo().getClanSkinCreate(), Game.donateInfo().getClanskin_create_normal());
            scrollTable.add(clanNewButton);

            scrollTable.row().padTop(20);

            Group clanChangeButton = generateButton(I18n.PRICES_CLAN_CHANGE.get(), Textures.DONATE_CLAN_ICON.get(), Game.donateInfo().getClanSkinEdit(), Game.donateInfo().getClanskin_edit_normal());
            scrollTable.add(clanChangeButton);

            scrollTable.row().padTop(20);

            Group clanPassNewButton = generateButton(I18n.PRICES_CLAN_PASS_NEW.get(), Textures.DONATE_PASSWORD_ICON.get(), Game.donateInfo().getClanPassCreate(), Game.donateInfo().getClanpass_create_normal());
            scrollTable.add(clanPassNewButton);

            scrollTable.row().padTop(20);

            Group clanPassChangeButton = generateButton(I18n.PRICES_CLAN_PASS_CHANGE.get(), Textures.DONATE_CHANGE_PASSWORD_ICON.get(), Game.donateInfo().getClanPassEdit(), Game.donateInfo().getClanpass_edit_normal());
            scrollTable.add(clanPassChangeButton);

            scrollTable.row().padTop(20);
        }
    }




    /**
     * Builds one price row on the DONATE_MENU_BUTTON texture tinted DONATE_BLUE, with the icon at
     * the left, the label from x=95, a coin at the right and the price text right-aligned against
     * the coin. Children use the button's local coordinates, so every offset depends on the button
     * texture's size.
     */
    private Group generateButton(String action, TextureRegion icon, int price, int oldprice) {
        Button button = new Button(Textures.DONATE_MENU_BUTTON.get());
        button.setColor(DONATE_BLUE);

        // Any difference counts as a discount, not only a lower price. Price 50 with oldprice 70
        // shows both, and so would 70 with 50; equal values show only the price.
        boolean hasDiscount = price != oldprice;

        /* Blob */
        Actor blob = new Button(Textures.BLOB.get());
        // The blob only supplies geometry for the icon's 64x64 box. Align.left puts its left edge
        // at x=20 with its vertical centre at half the button height, so for a 100-high button its
        // corner lands at (20, 18).
        blob.setSize(64, 64);
        blob.setPosition(20, button.getHeight() / 2, Align.left);

        /* Icon */
        Actor iconButton = new Button(icon);
        iconButton.setSize(blob.getWidth(), blob.getHeight());
        iconButton.setPosition(blob.getX(), blob.getY());

        /* Text */
        Text text = new Text(action, Font.GAME, 32, Color.WHITE);
        text.setPosition(95, button.getHeight() / 2);

        /* Coins */
        Actor coins = new Button(Textures.DONATE_COIN3.get());
        coins.setSize(40, 40);
        // The coin sits 60 px in from the right edge and 12 px up. Each price text then ends 10 px
        // left of it via getRealWidth, so longer numbers grow leftwards: for a 600-wide button and
        // a 50-wide text, the coin is at 540 and the text at 480.
        coins.setPosition(button.getWidth() - 60, 12);

        Text oldPriceText = new Text(String.valueOf(oldprice), Font.MENU_ROUNDED, 60, DONATE_YELLOW);
        oldPriceText.setPosition(coins.getX() - oldPriceText.getRealWidth() - 10, 12);

        Text priceText = new Text(String.valueOf(price), Font.MENU_ROUNDED, 60, DONATE_YELLOW);
        priceText.setPosition(coins.getX() - priceText.getRealWidth() - 10, 12);

        Actor crossLine = new Button(Textures.DONATE_CROSSED.get());
        // This first sizing matches the 60-size old price; it is recomputed in the discount branch
        // once the font shrinks.
        crossLine.setSize(oldPriceText.getRealWidth() + 20, oldPriceText.getHeight());
        crossLine.setPosition(oldPriceText.getX() - 10, oldPriceText.getY());

        button.addActor(iconButton);
        button.addActor(text);
        button.addActor(coins);
        button.addActor(oldPriceText);
        button.addActor(priceText);
        button.addActor(crossLine);

        // Old price and cross line start hidden, so rows without a discount show only the current
        // price.
        crossLine.setVisible(false);
        oldPriceText.setVisible(false);

        if (hasDiscount) {
            oldPriceText.setTextColor(DONATE_YELLOW_TRANSP);
            crossLine.setVisible(true);
            oldPriceText.setVisible(true);

            // Shrinking to size 40 changes the old price's width, so it is moved to 10 px left of
            // the current price. The cross line is then resized to overhang it by 15 px on each
            // side (width +30, x -15).
            oldPriceText.setFontSize(40);
            oldPriceText.setPosition(priceText.getX() - oldPriceText.getRealWidth() - 10, priceText.getY());

            crossLine.setSize(oldPriceText.getRealWidth() + 30, oldPriceText.getHeight());
            crossLine.setPosition(oldPriceText.getX() - 15, oldPriceText.getY());
        }


        return button;
    }

}
