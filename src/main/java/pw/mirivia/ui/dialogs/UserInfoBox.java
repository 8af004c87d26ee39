/*
 * Builds and runs a full-screen user profile popup over the menu camera. It holds a dark backdrop,
 * a stacked window frame, avatar, name, ID, bio, coin balance, level and achievement badges, and
 * buttons that open rating menus, account screens, cashback info or a logout confirmation. The
 * constructor fixes the camera and then calls toFront, which discards every child and builds the
 * whole tree again from current account and settings data. act then runs each frame: it re-anchors
 * every child to the camera through a fixed chain of offsets and refreshes the badge numbers and
 * top-three colours. Closing is done with setVisible(false), not by removing the popup.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

/** 
 * Displays user information
 */
public final class UserInfoBox extends Group {
    
    /**
     * Menu camera, read on every rebuild and every frame, so the layout follows later changes to
     * its position and viewport size.
     */
    protected final OrthographicCamera camera;
    
    /**
     * Full-screen backdrop, added first; scene2d hit-tests children from last added to first, so
     * it only gets touches that no other child takes.
     */
    protected Button background;
    protected Button avatar;
    protected Button vip;
    protected Button closeBox;
    protected Button logoutIcon;
    protected Button coinsIcon;
    protected Button editIcon;
    
    protected Button userbioBg;
    protected Button cashback_stickers_button;
    protected Button window1;
    protected Button window2;
    protected Button window3;
    
    private TextButton levelButton;
    private TextButton levelMonthButton;
    private TextButton achievsButton;
    private TextButton openAchievsButton;
    private TextButton openGlobalLevelsButton;
    private TextButton openMonthlyLevelsButton;
    private TextButton skins, clans, stickers;
    private Text username;
    private Text userbio;
    /**
     * Untruncated copy of the bio that is never drawn; its real width is compared with the
     * 450-unit width of the truncated bio label.
     */
    private Text fakeuserbio;
    private Text id;
    private Text coinBalance;
    private Text dots;
    private Text globalLevel;
    private Text monthLevel;
    private Text achievScore;
    
    /**
     * Height of the middle window. window1 sits at camera y + 105 and window2 at window1 y - 210,
     * so window2 spans camera y - 105 to camera y + 105 and is centred vertically on the camera.
     */
    protected float POPUP_HEIGHT =210f;
    /**
     * Set when the bio is wider than the visible label; it makes the "..." text visible after the
     * label.
     */
    private boolean addDots = false;
    
    /**
     * camera is assigned before toFront runs because the rebuild sizes and positions everything
     * from it.
     */
    public UserInfoBox() {
        camera = Game.graphics().getMenuCamera();
        toFront();
    }
    
    /**
     * Moves the popup to the top of its parent's draw order and then rebuilds it. Group.clear()
     * removes all children and listeners, so each call replaces every actor and click handler and
     * picks up the current name, bio, ID, avatar, premium flag and balance.
     */
    @Override
    public final void toFront() {
        
        super.toFront();
        clear();
        setSize(camera.viewportWidth, camera.viewportHeight);
        // GLOW texture tinted black, placed at -100,-100 with 200 added to each viewport
        // dimension, so it overhangs the screen by 100 on every side.
        background = new Button(Textures.GLOW.get(), -100f, -100f);
        background.setSize(camera.viewportWidth + 200f, camera.viewportHeight + 200f);
        background.setColor(Color.BLACK);
        window1 = new Button(Textures.WINDOW1_BLANC.get(), camera.position.x - Textures.WINDOW1_BLANC.get().getRegionWidth() / 2f, camera.position.y + POPUP_HEIGHT / 2f);
        window2 = new Button(Textures.WINDOW2.get(), camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2f, window1.getY() - POPUP_HEIGHT);
        window2.setHeight(POPUP_HEIGHT);
        // window3 is added to window2 rather than to this group, so (0, minus its texture height)
        // is in window2's local coordinates and puts it directly beneath window2.
        window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());
        username = new Text("", Font.MENU, 30, Colors.SCREEN_DARK_BLUE);
        userbio = new Text(I18n.USERBOX_ABOUT_YOU.get(), Font.GAME, 20, Colors.SCREEN_BLACK);
        fakeuserbio = new Text("", Font.GAME, 20, Colors.SCREEN_BLACK);
        dots = new Text("...", Font.GAME, 20, Colors.SCREEN_BLACK);
        id = new Text("", Font.MENU, 25, Colors.SCREEN_DARK_BLUE);
        globalLevel = new Text(I18n.USERBOX_GLOBAL_LEVEL.get(), Font.GAME, 20, Colors.SCREEN_BLACK);
        monthLevel = new Text(I18n.USERBOX_MONTHLY_LEVEL.get(), Font.GAME, 20, Colors.SCREEN_BLACK);
        achievScore = new Text(I18n.USERBOX_ACH_POINTS.get(), Font.GAME, 20, Colors.SCREEN_BLACK);
        openAchievsButton = new TextButton(I18n.USERBOX_MY_ACH.get(), Font.GAME, 20, Color.WHITE, Textures.LONG_GREEN_BUTTON.get());
        openGlobalLevelsButton = new TextButton(I18n.USERBOX_GLOBAL_RATING.get(), Font.GAME, 20, Color.WHITE, Textures.LONG_GREEN_BUTTON.get());
        openMonthlyLevelsButton = new TextButton(I18n.USERBOX_MONTHLY_RATING.get(), Font.GAME, 20, Color.WHITE, Textures.LONG_GREEN_BUTTON.get());
        openAchievsButton.setSize(250f, 50f);
        openGlobalLevelsButton.setSize(250f, 50f);
        openMonthlyLevelsButton.setSize(250f, 50f);
        cashback_stickers_button = new Button(Textures.DONATE_CASHBACK.get(),0,0);
        cashback_stickers_button.setSize(50f,50f);
        cashback_stickers_button.onClick(new Runnable() {
            @Override
            public void run() {
                 // Taps are ignored while a login is in progress. Otherwise a logged-in user sees
                 // the cashback info, and anyone else is sent to the login menu with the blocking
                 // message removed and the UI unblocked.
                 if (Game.userAccount().isLoginProceeding()) { return; }
                 if (Game.userAccount().isLoginPerformed()) {
                                        Game.dialogs().showCashBackInfoMenu();
                                     } else {
                                         Game.dialogs().showLoginMenu();
                                         Game.dialogs().removeBlockingMessage();
                                         Game.dialogs().unblockUi();
                }
            }
        });
        //buttons
        openAchievsButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.screens().toAchievementsScreen();
            }
        });
        openGlobalLevelsButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showGlobalLevelsRatingMenu();
            }
        });
        openMonthlyLevelsButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showMonthyLevelsRatingMenu();
            }
        });
        username.setTextShadow(false);
        id.setTextShadow(false);
        userbio.setTextShadow(false);
        userbio.setWidth(450f);
        fakeuserbio.setTextShadow(false);
        dots.setTextShadow(false);
        userbio.setTruncate(true);
        if(Game.userAccount().getMasterName() != null) {
            username.setText(Game.userAccount().getMasterName());
        }
        if(Game.userAccount().getBio() != null) {
            userbio.setText(Game.userAccount().getBio()); 
            fakeuserbio.setText(Game.userAccount().getBio()); 
            // Moved far off screen because it is only measured. When the bio is null it keeps its
            // empty text and so does not exceed 450.
            fakeuserbio.setPosition(-5000, -2000);
        }
        if(Game.settings().getDonateId() != null) { 
            id.setText("ID #" + Game.settings().getDonateId());
        }
        // Example: a bio measuring 600 units is wider than the 450-unit label, so addDots is set
        // and the measuring text is removed.
        if (fakeuserbio.getRealWidth() > 450f) {
            addDots = true;
            fakeuserbio.remove();
        }
        userbioBg = new Button(Textures.TEXT_BG.get());
        userbioBg.setSize(520f, 40f);
        
        // The flipped default icon is kept, with only its height fixed to 64, unless the skins
        // lookup returns an avatar for the account's picture; that avatar is then shown at 64 by
        // 64.
        avatar = new Button(Textures.DONATE_USER_ICON_FLIPPED.get());
        avatar.setHeight(64f);
        TextureRegion avatarTex;
        if((avatarTex = Game.skins().getAvatar(Game.userAccount().getUserPicture())) != null) {
            avatar.setTexture(avatarTex);
            avatar.setSize(64f, 64f);
        }
        // This position is overwritten on the first act call, which places the avatar relative to
        // window1.
        avatar.setPosition(window2.getX(), window3.getY() + POPUP_HEIGHT);
        vip = new Button(Textures.DONATE_VIP.get());
        vip.setSize(34f, 34f);
        // Premium accounts show the VIP badge with a white tint, which leaves the texture colours
        // unchanged; other accounts get a fixed non-white tint.
        if(Game.userAccount().isPremiumAccount()) {
            vip.setColor(Color.WHITE);
        } else {
            vip.setColor(new Color(0x3F3F3FDD));
        }
        // 8 = left alignment
        id.setAlign(Align.left);
        userbio.setAlign(Align.left);
        username.setAlign(Align.left);
        
        closeBox = new Button(Textures.CLOSE_RED.get());
        closeBox.setSize(42f, 42f);
        
        logoutIcon = new Button(Textures.LOGOUT.get());
        logoutIcon.setSize(28f, 20f);
        
        coinsIcon = new Button(Textures.DONATE_COIN3.get());
        coinsIcon.setSize(28f, 28f);
        
        
        // The balance is read once per rebuild; unlike the badge numbers, act does not refresh it.
        coinBalance = new Text(Game.userAccount().getBalance(), Font.MENU, 30, Color.GOLDENROD);
        
        editIcon = new Button(Textures.DONATE_CHANGE_PASSWORD_ICON.get());
        editIcon.setSize(24, 24);
        
        //level
        levelButton = new TextButton("", Font.MENU, 20, Color.WHITE, Textures.CIRCLED_BLOB.get());
        levelButton.setSize(40f, 40f);
        levelButton.setColor(Color.YELLOW);
        levelButton.setTextShadow(false);
        levelMonthButton = new TextButton("", Font.MENU, 20, Color.WHITE, Textures.CIRCLED_BLOB.get());
        levelMonthButton.setSize(40f, 40f);
        levelMonthButton.setColor(Color.YELLOW);
        levelMonthButton.setTextShadow(false);
        achievsButton = new TextButton("", Font.MENU, 20, Color.WHITE, Textures.CIRCLED_BLOB.get());
        achievsButton.setSize(40f, 40f);
        achievsButton.setColor(Color.BLUE);
        achievsButton.setTextShadow(false);
        skins = new TextButton(I18n.USERBOX_SKINS.get(), Font.MENU, 26, Color.WHITE, Textures.BLUE_BUTTON.get());
        skins.setSize(150f, 50f);
        clans = new TextButton(I18n.USERBOX_CLANS.get(), Font.MENU, 26, Color.WHITE, Textures.BLUE_BUTTON.get());
        clans.setSize(150f, 50f);
        stickers = new TextButton(I18n.USERBOX_STICKERS.get(), Font.MENU, 26, Color.WHITE, Textures.BLUE_BUTTON.get());
        stickers.setSize(150f, 50f);
        
        // The edit icon only shows a short message; no editor is opened from here.
        editIcon.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().shortMessage(I18n.USERBOX_UC.get());
            }
        });
        
        if (addDots) {
            dots.setVisible(true);
        } else {
            dots.setVisible(false);
        }
        
        // The order of addActor calls sets both draw order and hit order. Later actors draw over
        // earlier ones and are tested first for touches, so the backdrop is bottom-most and the
        // buttons sit above the windows.
        addActor(background);
        addActor(window1);  addActor(window2);  window2.addActor(window3);
        addActor(avatar);   addActor(vip);     addActor(username);  addActor(id);    addActor(logoutIcon);
        addActor(userbioBg);   addActor(userbio);  addActor(dots);  addActor(closeBox); addActor(coinsIcon);
        addActor(coinBalance); addActor(cashback_stickers_button);
        addActor(levelButton); addActor(levelMonthButton); addActor(achievsButton); addActor(monthLevel); addActor(globalLevel); addActor(achievScore);
        addActor(editIcon);    addActor(openAchievsButton);
        addActor(openGlobalLevelsButton);    addActor(openMonthlyLevelsButton);
        addActor(skins);    addActor(clans);   addActor(stickers);
       
        // A tap that reaches the backdrop hides the whole popup.
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                UserInfoBox.this.setVisible(false);
            }
        });
        // window1 stops both touch-down and click events, so they do not propagate to this group
        // or its ancestors. Returning true from touchDown keeps the later touch-up and drag events
        // on window1.
        window1.addListener(new ClickListener() {
            
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.stop();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return true;
            }
        });
        // window2 claims the touch by returning true but only stops the click, not the touch-down.
        window2.addListener(new ClickListener() {
            
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.stop();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        
        window3.addListener(new ClickListener() {
            
            @Override
            public void clicked(InputEvent event, float x, float y) {
                
            }
        });
        closeBox.onClick(new Runnable() {
            @Override
            public void run() {
                UserInfoBox.this.setVisible(false);
            }
        });
        skins.onClick(new Runnable() {
            @Override
            public void run() {
                Game.screens().toUserAccountScreen("skins");
            }
        });
        clans.onClick(new Runnable() {
            @Override
            public void run() {
                Game.screens().toUserAccountScreen("clans");
            }
        });
        stickers.onClick(new Runnable() {
            @Override
            public void run() {
                Game.screens().toUserAccountScreen("stickers");
            }
        });
        vip.onClick(new Runnable() {
            @Override
            public void run() {
                if(Game.userAccount().isPremiumAccount()) {
                    Game.dialogs().shortMessage(I18n.USERBOX_PREM_USER.get());
                } else {
                    Game.dialogs().shortMessage(I18n.USERBOX_NON_PREM_USER.get());
                }
            }
        });
        logoutIcon.onClick(new Runnable() {
            @Override
            public void run() {
               if (Game.userAccount().isLoginPerformed()) {//если не залогинен не офвать логаут
                        // The confirmation gets three actions. The first logs out and closes both
                        // the confirmation and this popup; the other two only close the
                        // confirmation.
                        Game.dialogs().showConfirmMessageBox(I18n.LOG_OUT.get(),null,I18n.YES.get(),I18n.CANCEL.get(), 
                        new Runnable() {
                            @Override
                            public void run() {
                                Game.userAccount().logout(); 
                                Game.dialogs().removeConfirmMessageBox();
                                Game.dialogs().removeUserInfoBox();
                            }
                         }, new Runnable() {
                            @Override
                            public void run() {
                                Game.dialogs().removeConfirmMessageBox();
                            }
                         }, new Runnable() {
                            @Override
                            public void run() {
                                 Game.dialogs().removeConfirmMessageBox();
                            }

                        });
                // Runs right after the confirmation is requested, before the user answers, and
                // only when logged in.
                Game.dialogs().removeBlockingMessage();
                Game.dialogs().unblockUi();
            }
        }
        });
        // Display-only actors are skipped in hit-testing, so a tap on a label or badge goes to the
        // next actor below it, usually a window, instead of the label.
        userbio.setTouchable(Touchable.disabled);
        fakeuserbio.setTouchable(Touchable.disabled);
        id.setTouchable(Touchable.disabled);
        username.setTouchable(Touchable.disabled);
        avatar.setTouchable(Touchable.disabled);
        globalLevel.setTouchable(Touchable.disabled);
        monthLevel.setTouchable(Touchable.disabled);
        achievScore.setTouchable(Touchable.disabled);
        userbioBg.setTouchable(Touchable.disabled);
        coinBalance.setTouchable(Touchable.disabled);
        coinsIcon.setTouchable(Touchable.disabled);
        levelMonthButton.setTouchable(Touchable.disabled);
        levelButton.setTouchable(Touchable.disabled);
        achievsButton.setTouchable(Touchable.disabled);
    }

    /**
     * Each frame keeps the backdrop sized to the viewport, re-anchors every child to the camera,
     * and refreshes badge texts and colours from the account.
     */
    @Override
    public final void act(float delta) {
        
        super.act(delta);
        if (background != null) {
            background.setPosition(-100f, -100f);
            background.setSize(camera.viewportWidth  + 200f, camera.viewportHeight + 200f);
        }
        if (window1 != null) {
        // Everything in this block chains from window1's position. Example with window1 at (100,
        // 500): avatar (130, 507), vip (200, 542), id (240, 542), bio background (130, 452),
        // achievement badge (135, 397), global level badge (135, 347), monthly badge (135, 297),
        // and skins, clans and stickers at x 130, 327 and 524 on y 227.
        window1.setPosition(camera.position.x - Textures.WINDOW1_BLANC.get().getRegionWidth() / 2f, camera.position.y + POPUP_HEIGHT / 2f);
        window1.setBounds(window1.getX(), window1.getY(), window1.getWidth(), window1.getHeight());
        avatar.setPosition(window1.getX() + 30f, window1.getY() + 7f);
        vip.setPosition(avatar.getX() + 70f, avatar.getY() + 35f);
        id.setPosition(vip.getX() + 40f, vip.getY());
        // The logout icon follows the measured width of the ID text, so a longer ID pushes it to
        // the right.
        logoutIcon.setPosition(id.getX() + id.getRealWidth() + 6f, id.getY() - 1f);
        username.setPosition(avatar.getX() + 70f, avatar.getY() + 2f);
        userbioBg.setPosition(avatar.getX(), avatar.getY() - 55f);
        userbio.setPosition(avatar.getX() + 20f, avatar.getY() - 36f);
        dots.setPosition(userbio.getX() + userbio.getWidth(), userbioBg.getY() + 11f);
            
        closeBox.setPosition(avatar.getX() + 537f, window1.getY() + 62f);
        editIcon.setPosition(userbioBg.getX() + userbioBg.getWidth() + 3, userbioBg.getY() + 7f);
        // The balance is right-aligned to end where the close button starts, and the coin icon
        // sits 5 units left of the balance. The cashback button's right edge lines up with the
        // balance's right edge, 47 units lower.
        coinBalance.setPosition(closeBox.getX() - coinBalance.getRealWidth(), id.getY());
        coinsIcon.setPosition(coinBalance.getX() - coinsIcon.getWidth() - 5f, id.getY());
        cashback_stickers_button.setPosition(coinBalance.getX()+coinBalance.getRealWidth() - cashback_stickers_button.getWidth(), coinBalance.getY() - 47.0f);
        achievsButton.setPosition(avatar.getX() + 5f, avatar.getY() - 110f);
        levelButton.setPosition(avatar.getX() + 5f, (avatar.getY() - 110f) - 50f);
        levelMonthButton.setPosition(avatar.getX() + 5f, (avatar.getY() - 110f) - 100f);
        achievScore.setPosition(achievsButton.getX() + 47f, achievsButton.getY() + 14f);
        globalLevel.setPosition(levelButton.getX() + 47f, levelButton.getY() + 14f);
        monthLevel.setPosition(levelMonthButton.getX() + 47f, levelMonthButton.getY() + 14f);
        openAchievsButton.setPosition(achievsButton.getX() + 290f, achievsButton.getY());
        openGlobalLevelsButton.setPosition(levelButton.getX() + 290f, levelButton.getY());
        openMonthlyLevelsButton.setPosition(levelMonthButton.getX() + 290f, levelMonthButton.getY());
        skins.setPosition(avatar.getX(),levelMonthButton.getY()-70); 
        clans.setPosition(skins.getX()+skins.getWidth() + 47,levelMonthButton.getY()-70); 
        stickers.setPosition(clans.getX()+skins.getWidth() + 47,levelMonthButton.getY()-70); 

        }
        if (window2 != null) {
        // window2 is re-anchored below window1 each frame, and window3 is reset to its place in
        // window2's local coordinates.
        window2.setPosition(camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2f, window1.getY() - POPUP_HEIGHT);
        window2.setBounds(window2.getX(), window2.getY(), window2.getWidth(), window2.getHeight());
        }
        if (window3 != null) {
        window3.setPosition(0, -Textures.WINDOW3.get().getRegionHeight());
        }
        // Achievement points are refreshed every frame. The level badges only update when level
        // data exists; otherwise they keep their previous text, which starts empty after a
        // rebuild.
        achievsButton.setText(String.valueOf(Game.userAccount().getAchPoints()));
        if(Game.userAccount().getLevelData() != null) {
            levelButton.setText(String.valueOf(Game.userAccount().getLevelData().getLevel()));
            levelMonthButton.setText(String.valueOf(Game.userAccount().getLevelData().getLevel_season()));
        }
            if (levelButton.isVisible() && Game.settings().getDonateId() != null) { // define the color of the status button All Time Top with "visible" condition
                // проверка на то, какое место занимает игрок, и установка цвета кнопки
            int allTimeTop3index;
            // The donate ID is parsed as an int each frame, so a non-numeric ID makes
            // Integer.parseInt throw here. Index 0 to 2 picks a top-three colour and -1 picks
            // goldenrod. Any other value leaves the badge colour as it was, which is yellow after
            // a rebuild.
            allTimeTop3index = Game.settings().getAllTimeTop3index(Integer.parseInt(Game.settings().getDonateId()));
            if (allTimeTop3index == 0 ) {
                levelButton.setColor(Colors.LEVEL_GLOBAL_TOP1);
            }
            if (allTimeTop3index == 1) {
                levelButton.setColor(Colors.LEVEL_GLOBAL_TOP2);
            }
            if (allTimeTop3index == 2) {
                levelButton.setColor(Colors.LEVEL_GLOBAL_TOP3);
            }    
            if (allTimeTop3index == -1) {
                levelButton.setColor(Color.GOLDENROD);
            }
        }
            if (levelMonthButton.isVisible() && Game.settings().getDonateId() != null) { // define the color of the status button Month with "visible" condition
                // проверка на то, какое место занимает игрок, и установка цвета кнопки
            int monthTop3index;
            // Same mapping for the monthly rank, except that -1 gives a fixed colour constant
            // created anew on every frame.
            monthTop3index = Game.settings().getMonthTop3index(Integer.parseInt(Game.settings().getDonateId()));
            if (monthTop3index == 0 ) {
                levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP1);
            }
            if (monthTop3index == 1) {
                levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP2);
            }
            if (monthTop3index == 2) {
                levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP3);
            }    
            if (monthTop3index == -1) {
                Color color = new Color(0x008800FF);
                levelMonthButton.setColor(color);
            }
        }
    }

}
