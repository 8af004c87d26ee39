/*
 * Builds the donate menu screen: show creates a login key button with two level badges, id and
 * name labels, the menu buttons and a logged-user box, then genTable lays the menu buttons into
 * the inherited scroll table. Many menu clicks hand their work to Threads.run, wait while a login
 * is in progress, then either open the target screen or show the login menu and clear the blocking
 * message and UI block. render runs every frame: it keeps the sale badge, the logged-user box and
 * the key button in step with the discount and login state, then recolours the visible level
 * badges.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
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
import pw.mirivia.ui.dialogs.LoggedUserBox;

/**
 * Uses backButton, camera, stage, scrollTable, version, generateButton, generateHeaderButton,
 * updateBalanceString and DONATE_BLUE from DonateAbstractScreen, so super.show() must run before
 * any of them is touched.
 */
public final class DonateMainScreen extends DonateAbstractScreen
{
    private Button userAccountButton;
    private Button priceListButton;
    private Button skinButton;
    private Button skinHdButton;
    private Button clanButton;
    private Button stickersShopButton;
    private Button transferPetricksButton;
    private Button transferSkinButton;
    /**
     * Package-private like the badges and labels below, and reset by the logout callback, which
     * reads these fields when it runs and not when show builds it.
     */
    Button masterLoginButton;
    private Button saleButton;
    private Button newButton;
    private Button balanceLogButton;
    private Button achievementsButton;
    TextButton masterLoginId;
    TextButton levelButton;
    TextButton levelMonthButton;
    Text masterName;

    /**
     * Header that splits the first four menu rows from the skin, clan and sticker section in
     * genTable.
     */
    private Group additionText;

    /**
     * Shown in place of masterLoginButton while a user is logged in; render swaps the two.
     */
    private LoggedUserBox loggedUserBox;

    @Override
    public final void show()
    {
        super.show();

        // Sits 25 px right of the back button and 33 px below the top of the viewport, using the
        // texture's region height; setSize then fixes it at 74x57 whatever the texture size.
        masterLoginButton = new Button(Textures.KEY_OFF.get(), backButton.getX(Align.right) + 25, camera.viewportHeight - Textures.KEY_OFF.get().getRegionHeight() - 33);

        masterLoginButton.setSize(74, 57);

        levelButton = new TextButton("", Font.MENU, 14, Color.WHITE, Textures.CIRCLED_BLOB.get());

        levelButton.setSize(24,24);
        // The badge's right edge sits 20 px right of the key button's left edge and 44 px below
        // its centre; levelMonthButton adds 24, one badge width, so the two badges sit side by
        // side.
        levelButton.setPosition(masterLoginButton.getX() + 20, masterLoginButton.getY(Align.center) - 44, Align.right);
        levelButton.setColor(Color.YELLOW);
        levelButton.setTextShadow(false);
        // Starts hidden, and updateLevelColor recolours only visible badges, so this yellow stays
        // until something shows the badge.
        levelButton.setVisible(false);

        levelMonthButton = new TextButton("", Font.MENU, 14, Color.WHITE, Textures.CIRCLED_BLOB.get());

        levelMonthButton.setSize(24,24);
        levelMonthButton.setPosition(masterLoginButton.getX() + 20 + 24, masterLoginButton.getY(Align.center) - 44, Align.right);
        levelMonthButton.setColor(Color.YELLOW);
        levelMonthButton.setTextShadow(false);
        levelMonthButton.setVisible(false);

        saleButton = new Button(Textures.SALE.get());
        saleButton.setSize(64,64);

        newButton = new Button(Textures.MODE_NEW.get());
        newButton.setSize(64,64);

        masterLoginId = new TextButton("", Font.MENU, 20, Colors.SCREEN_BLACK, null, masterLoginButton.getX() + 45, masterLoginButton.getY() - 14);
        // Replaces the position given to the constructor: 5 px right of the monthly badge's right
        // edge, 9 px below the key button.
        masterLoginId.setPosition(levelMonthButton.getX() + levelMonthButton.getWidth() + 5, masterLoginButton.getY() - 9);
        masterLoginId.setVisible(false);
        masterLoginId.setTextShadow(false);
        masterLoginId.setAlign(Align.left);

        // Night mode is read once per show, so switching it later does not recolour the labels
        // until show runs again.
        if(Game.settings().isNightMode())
        {
            masterLoginId.setTextColor(Color.WHITE);
        }

        // Filled from settings at once even though the label stays hidden; the id string can be
        // empty when no donate id is stored.
        masterLoginId.setText(Game.settings().getDonateId());

        masterName = new Text("", Font.MENU, 12, Colors.SCREEN_BLACK);
        masterName.setPosition(masterLoginButton.getX(Align.center), masterLoginButton.getY() - 36, Align.center);
        masterName.setVisible(false);
        masterName.setTextShadow(false);
        masterName.setWidth(130);
        // Names longer than the 130 px width are truncated instead of widening the label.
        masterName.setTruncate(true);
        masterName.setAlign(Align.center);

        if(Game.settings().isNightMode())
        {
            masterName.setTextColor(Color.WHITE);
        }

        // The last argument to onClick is the login-in-progress flag sampled once when show runs,
        // not when the button is clicked.
        userAccountButton = generateButton(Textures.DONATE_USER_ICON.get(), I18n.USER_ACCOUNT_TITLE.get(), I18n.USRE_ACCOUNT_DESCRIPTION.get(), DONATE_BLUE);
        userAccountButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                // Handing the body to Threads.run keeps the wait loop below out of the click
                // callback itself.
                Threads.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Wait until a pending login attempt has finished
                        while (Game.userAccount().isLoginProceeding());

                        // Checked only after any pending login has finished, so a login that
                        // succeeds during the wait opens the account screen.
                        if(Game.userAccount().isLoginPerformed())
                        {
                            Game.screens().toUserAccountScreen(true);

                            return;
                        }

                        // Not logged in: the login menu opens, then any blocking message and UI
                        // block are cleared so the menu can be used.
                        Game.dialogs().showLoginMenu();

                        Game.dialogs().removeBlockingMessage();
                        Game.dialogs().unblockUi();
                    }
                });
            }
        }, Game.userAccount().isLoginProceeding());

        achievementsButton = generateButton(Textures.DONATE_ACHIEVMENTS_ICON.get(), I18n.YOUR_ACHIEVEMENTS.get(), I18n.YOUR_ACHIEVEMENTS_DESC.get(), DONATE_BLUE);
        achievementsButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Threads.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Unlike the account button there is no wait here, so a click while a
                        // login is still in progress takes the not-logged-in branch and opens the
                        // login menu.
                        if(Game.userAccount().isLoginPerformed())
                        {
                            Game.screens().toAchievementsScreen();

                            return;
                        }

                        Game.dialogs().showLoginMenu();

                        Game.dialogs().removeBlockingMessage();
                        Game.dialogs().unblockUi();
                    }
                });
            }
        });

        balanceLogButton = generateButton(Textures.DONATE_BALANCE_LOG_ICON.get(), I18n.BALANCE_LOG_TITLE.get(), I18n.BALANCE_LOG_DESC.get(), DONATE_BLUE);
        balanceLogButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Threads.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Same as achievements: no wait for a pending login before the check.
                        if(Game.userAccount().isLoginPerformed())
                        {
                            Game.screens().toBalanceLogScreen(true);

                            return;
                        }

                        Game.dialogs().showLoginMenu();

                        Game.dialogs().removeBlockingMessage();
                        Game.dialogs().unblockUi();
                    }
                });
            }
        });

        priceListButton = generateButton(Textures.DONATE_TRANSFER_PETRICKS_ICON.get(),I18n.PRICES_TITLE.get(), I18n.PRICES_DESC.get(), DONATE_BLUE);
        priceListButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Threads.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Opens without any login check, so the price list is reachable while
                        // logged out.
                        Game.screens().toPriceListScreen();
                    }
                });
            }
        });

        skinButton = generateButton(Textures.DONATE_SKIN_ICON.get(),I18n.SKIN_TITLE.get(), I18n.SKIN_DESCRIPTION.get(), DONATE_BLUE);
        skinButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Threads.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        while (Game.userAccount().isLoginProceeding());

                        if(Game.userAccount().isLoginPerformed())
                        {
                            Game.screens().toSkinPurchasingScreen();

                            return;
                        }

                        Game.dialogs().showLoginMenu();

                        Game.dialogs().removeBlockingMessage();
                        Game.dialogs().unblockUi();
                    }
                });
            }
        }, Game.userAccount().isLoginProceeding());

        skinHdButton = generateButton(Textures.DONATE_SKIN_HD_ICON.get(),I18n.SKIN_HD_TITLE.get(), I18n.SKIN_HD_DESCRIPTION.get(), DONATE_BLUE);
        skinHdButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Threads.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        while (Game.userAccount().isLoginProceeding());

                        if(Game.userAccount().isLoginPerformed())
                        {
                            Game.screens().toSkinHdPurchasingScreen();

                            return;
                        }

                        Game.dialogs().showLoginMenu();

                        Game.dialogs().removeBlockingMessage();
                        Game.dialogs().unblockUi();
                    }
                });
            }
        }, Game.userAccount().isLoginProceeding());

        additionText = generateHeaderButton(I18n.ADDITION.get());

        clanButton = generateButton(Textures.DONATE_CLAN_ICON.get(), I18n.CLAN_TITLE.get(), I18n.CLAN_DESCRIPTION.get(), DONATE_BLUE);
        clanButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Threads.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        while (Game.userAccount().isLoginProceeding());

                        if(Game.userAccount().isLoginPerformed())
                        {
                            Game.screens().toClanPurchasingScreen();

                            return;
                        }

                        Game.dialogs().showLoginMenu();

                        Game.dialogs().removeBlockingMessage();
                        Game.dialogs().unblockUi();
                    }
                });
            }
        }, Game.userAccount().isLoginProceeding());

        stickersShopButton = generateButton(Textures.DONATE_STICKER_SHOP_ICON.get(), I18n.STICKERS_SHOP.get(), I18n.STICKERS_SHOP_DESCRIPTION.get(), DONATE_BLUE);
        stickersShopButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Threads.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        while (Game.userAccount().isLoginProceeding());

                        if(Game.userAccount().isLoginPerformed())
                        {
                            Game.screens().toStickersShopCategoriesScreen();

                            return;
                        }

                        Game.dialogs().showLoginMenu();

                        Game.dialogs().removeBlockingMessage();
                        Game.dialogs().unblockUi();
                    }
                });
            }
        }, Game.userAccount().isLoginProceeding());

        transferPetricksButton = generateButton(Textures.DONATE_TRANSFER_PETRICKS_ICON.get(), I18n.TRANSFER_PETRICKS_TITLE.get(), I18n.TRANSFER_PETRICKS_DESCRIPTION.get(), DONATE_BLUE);
        transferPetricksButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                // Switches screen directly in the click callback, with no Threads.run and no login
                // check.
                Game.screens().toPetricksTransferScreen();
            }
        });

        transferSkinButton = generateButton(Textures.DONATE_TRANSFER_SKIN_ICON.get(), I18n.TRANSFER_SKIN_TITLE.get(), I18n.TRANSFER_SKIN_DESCRIPTION.get(), DONATE_BLUE);
        transferSkinButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Game.screens().toSkinTransferScreen();
            }
        });

        // This handler runs inline, so its wait loop runs in the click callback rather than
        // through Threads.run.
        masterLoginButton.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                while(Game.userAccount().isLoginProceeding());

                if(Game.userAccount().isLoginPerformed())
                {
                    // When logged in, the key button asks to confirm log-out: the yes callback
                    // logs out, and the other two callbacks only close the box.
                    Game.dialogs().showConfirmMessageBox(I18n.LOG_OUT.get(), null, I18n.YES.get(), I18n.CANCEL.get(), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Game.userAccount().logout();

                            Game.dialogs().removeConfirmMessageBox();

                            // Returns every header widget to its logged-out look so no stale id,
                            // name or badge stays on screen after logout.
                            masterLoginButton.setTexture(Textures.KEY_OFF.get());
                            masterLoginId.setVisible(false);
                            masterName.setVisible(false);
                            levelButton.setVisible(false);
                            levelMonthButton.setVisible(false);

                            updateBalanceString(false);
                        }
                    }, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Game.dialogs().removeConfirmMessageBox();
                        }
                    }, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Game.dialogs().removeConfirmMessageBox();
                        }
                    });

                    // Cleared right after the box is shown, not after the user answers.
                    Game.dialogs().removeBlockingMessage();
                    Game.dialogs().unblockUi();

                    return;
                }

                Game.dialogs().showLoginMenu();

                Game.dialogs().removeBlockingMessage();
                Game.dialogs().unblockUi();
            }
        });

        loggedUserBox = new LoggedUserBox();
        // Placed 90 px from the left and 5 px below the top; the height is read before setWidth
        // changes the width.
        loggedUserBox.setPosition(90, camera.viewportHeight - loggedUserBox.getHeight() - 5);
        loggedUserBox.setWidth(300);
        loggedUserBox.setVisible(false);
        loggedUserBox.toFront();

        // Menu buttons are not added here but go into scrollTable through genTable; saleButton is
        // added only there.
        stage.addActor(masterLoginButton);
        stage.addActor(masterLoginId);
        stage.addActor(masterName);
        stage.addActor(newButton);
        stage.addActor(levelButton);
        stage.addActor(levelMonthButton);
        stage.addActor(loggedUserBox);

        // Must run after every button above exists, since it adds these fields to the table.
        genTable();

        // Brings the version label to the front again after the actors added above.
        version.toFront();
        // Puts the badge 30 px in from the achievements button's right edge and 68 px above its
        // bottom; render later recomputes it with an offset of 48.
        newButton.setPosition(achievementsButton.getX() + achievementsButton.getWidth() - 30, achievementsButton.getY() + 68);
        newButton.toFront();
        newButton.setVisible(true);
    }

    private void genTable()
    {
        // Clearing first lets a repeated show rebuild the rows instead of adding a second set.
        scrollTable.clear();

        scrollTable.row().padTop(40);
        scrollTable.add(userAccountButton);

        scrollTable.row().padTop(40);
        scrollTable.add(priceListButton);
        // The negative pads pull the sale badge 1048 px left and 40 px up in the same row, so it
        // overlaps the price list button instead of taking its own column.
        scrollTable.add(saleButton).padLeft(-1048).padTop(-40);

        scrollTable.row().padTop(40);
        scrollTable.add(balanceLogButton);

        scrollTable.row().padTop(40);
        scrollTable.add(achievementsButton);
        // Same trick with smaller pads for the new badge beside the achievements button.
        scrollTable.add(newButton).padLeft(-45).padTop(-40);

        scrollTable.row().padTop(40);
        // spaceTop 25 adds to the row's padTop 40, giving the header extra room above it.
        scrollTable.add(additionText).spaceTop(25);

        scrollTable.row().padTop(15);
        scrollTable.add(skinButton);

        scrollTable.row().padTop(20);
        scrollTable.add(skinHdButton);

        scrollTable.row().padTop(20);
        scrollTable.add(clanButton);

        scrollTable.row().padTop(20);
        scrollTable.add(stickersShopButton);

        scrollTable.row().padTop(20);
    }

    @Override
    public final void render(float delta)
    {
        // Re-evaluated every frame, so the sale badge appears or disappears as soon as the
        // discount state changes.
        if(Game.donateInfo().haveDiscounts())
        {
            saleButton.setVisible(true);
        }
        else
        {
            saleButton.setVisible(false);
        }

        // Each visibility check also looks at the box's current state, so this branch, and its
        // balance refresh, runs once when a login appears rather than on every frame.
        if((!loggedUserBox.isVisible()) && Game.userAccount().isLoginPerformed())
        {
            loggedUserBox.setVisible(true);
            loggedUserBox.toFront();
            masterLoginButton.setVisible(false);

            updateBalanceString(false);
        }

        // The opposite change: login lost while the box is showing brings the key button back to
        // the front.
        if(loggedUserBox.isVisible() && (!Game.userAccount().isLoginPerformed()))
        {
            loggedUserBox.setVisible(false);
            masterLoginButton.setVisible(true);
            masterLoginButton.toFront();
        }

        // Recomputed every frame so the badge follows the achievements button as the table lays
        // out or scrolls.
        newButton.setPosition(achievementsButton.getX() + achievementsButton.getWidth() - 30, achievementsButton.getY() + 48);

        // Runs before the parent render, so badge colours set here already hold for this frame.
        updateLevelColor();

        super.render(delta);
    }

    @Override
    protected final void backAction()
    {
        // Back from the donate menu always goes to the main menu.
        Game.screens().toMainMenu();
    }

    public final void updateLevelColor()
    {
        // An empty id returns early, which also keeps Integer.parseInt from throwing on an empty
        // string.
        if(Game.settings().getDonateId().length() == 0)
        {
            return;
        }

        // Maps the settings index to a colour: 0, 1 and 2 give the global top 1 to 3 colours and
        // -1 gives goldenrod; for example index 1 gives LEVEL_GLOBAL_TOP2, and any other value
        // leaves the colour unchanged.
        if(levelButton.isVisible())
        {
            int allTimeTop3index;

            // Integer.parseInt throws NumberFormatException if the stored id is not a plain
            // integer, so the id must be numeric whenever it is not empty.
            if((allTimeTop3index = Game.settings().getAllTimeTop3index(Integer.parseInt(Game.settings().getDonateId()))) == 0)
            {
                levelButton.setColor(Colors.LEVEL_GLOBAL_TOP1);
            }

            if(allTimeTop3index == 1)
            {
                levelButton.setColor(Colors.LEVEL_GLOBAL_TOP2);
            }

            if(allTimeTop3index == 2)
            {
                levelButton.setColor(Colors.LEVEL_GLOBAL_TOP3);
            }

            if(allTimeTop3index == -1)
            {
                levelButton.setColor(Color.GOLDENROD);
            }
        }

        // Same mapping for the monthly ranking, using the monthly colour set.
        if(levelMonthButton.isVisible())
        {
            int monthTop3index;

            if((monthTop3index = Game.settings().getMonthTop3index(Integer.parseInt(Game.settings().getDonateId()))) == 0)
            {
                levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP1);
            }

            if(monthTop3index == 1)
            {
                levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP2);
            }

            if(monthTop3index == 2)
            {
                levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP3);
            }

            if(monthTop3index == -1)
            {
                // This branch allocates a new Color on every call, and this method runs once per
                // frame.
                levelMonthButton.setColor(new Color(0x8800ff));
            }
        }
    }
}
