/*
 * Manages the game's popups on one scene2d Stage built from the menu viewport and the shared
 * batch. Each kind of dialog has its own field holding the latest instance: its show method
 * removes the previous one, builds a new actor, appends it on top of the stage and often gives it
 * scroll or keyboard focus, while its remove method usually clears the field before detaching the
 * actor. Notifications go to an InfoStack that is added first and spared by the bulk removals, and
 * overlays from blockUi are likewise spared and make removeLastPopup report success without
 * removing anything. Opening the pause or death menu detaches the HUD input processor while in
 * game, and their overridden remove() posts work through Threads.postRun that reattaches it and
 * clears other popups. Most error and info helpers end in the message(...) overloads, so one
 * MessageBox is tracked at a time and a newer one replaces an older one.
 */
package pw.mirivia.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import pw.mirivia.data.GameServer;
import pw.mirivia.data.useritems.Category;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Message;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.components.TextInputField;
import pw.mirivia.ui.dialogs.AchievementsTopMenu;
import pw.mirivia.ui.dialogs.AdminkaPanel;
import pw.mirivia.ui.dialogs.BalanceLogMenu;
import pw.mirivia.ui.dialogs.BattbleRatingMenu;
import pw.mirivia.ui.dialogs.CallForPvpBox;
import pw.mirivia.ui.dialogs.ColorPicker;
import pw.mirivia.ui.dialogs.ColorSelectMenu;
import pw.mirivia.ui.dialogs.ConfirmMessageBox;
import pw.mirivia.ui.dialogs.ConverPVPBalanceBox;
import pw.mirivia.ui.dialogs.DQInfoBox;
import pw.mirivia.ui.dialogs.DQInfoBoxForMainMenu;
import pw.mirivia.ui.dialogs.DeathMenu;
import pw.mirivia.ui.dialogs.GlobalLevelInfoBox;
import pw.mirivia.ui.dialogs.InfoStack;
import pw.mirivia.ui.dialogs.MakePublicStakeBox;
import pw.mirivia.ui.dialogs.MessageBox;
import pw.mirivia.ui.dialogs.MessageBox6Years;
import pw.mirivia.ui.dialogs.MessageBoxBannedAccount;
import pw.mirivia.ui.dialogs.MessageBoxPassRecovery;
import pw.mirivia.ui.dialogs.MonthlyLevelsRatingMenu;
import pw.mirivia.ui.dialogs.NickSelectMenu;
import pw.mirivia.ui.dialogs.Notification;
import pw.mirivia.ui.dialogs.Overlay;
import pw.mirivia.ui.dialogs.PauseMenu;
import pw.mirivia.ui.dialogs.SeasonLevelInfoBox;
import pw.mirivia.ui.dialogs.SellPvPBalanceBox;
import pw.mirivia.ui.dialogs.SettingsMenu;
import pw.mirivia.ui.dialogs.StatisticsMenu;
import pw.mirivia.ui.dialogs.StickerSelectMenu;
import pw.mirivia.ui.dialogs.StickerSetAssignMenu;
import pw.mirivia.ui.dialogs.StickerSetSelectMenu;
import pw.mirivia.ui.dialogs.TextInputMenu;
import pw.mirivia.ui.dialogs.TopDonatorsRatingMenu;
import pw.mirivia.ui.dialogs.UserInfoBox;
import pw.mirivia.ui.dialogs.WinnerVoteMenu;
import pw.mirivia.ui.dialogs.contextual.AbstractContextMenu;
import pw.mirivia.ui.dialogs.donate.BalanceRefillMenu;
import pw.mirivia.ui.dialogs.donate.CashBackInfoMenu;
import pw.mirivia.ui.dialogs.donate.EnterTheMastername;
import pw.mirivia.ui.dialogs.donate.LoginMenu;
import pw.mirivia.ui.dialogs.donate.PermissionRequestMenu;
import pw.mirivia.ui.dialogs.donate.RegistrationMenu;
import pw.mirivia.ui.dialogs.donate.SkinResizeMenu;
import pw.mirivia.ui.dialogs.donate.StickerShopSortOrderSelectMenu;
import pw.mirivia.ui.dialogs.donate.TestSkinMenu;
import pw.mirivia.ui.hud.Hud;

public final class Dialogs implements Disposable {
    /**
     * Plain English detail that withDetail appends after a localised base text; unlike the base
     * text, it is not translated.
     */
    private static final String SSL_CERTIFICATE_ERROR = "SSL certificate error";
    /**
     * Created during field initialisation, so Game.graphics() must already supply its menu
     * viewport and batch when Dialogs is constructed. Every popup in this class is added to this
     * one stage, and getStage hands it out to other code.
     */
    Stage stage = new Stage(Game.graphics().getMenuViewport(), Game.graphics().getBatch());
    /**
     * Added as the first actor in the constructor. removeAllPopups and the pause and death cleanup
     * skip it, updateAllPopups lifts it above everything, and removeLastPopup returns false when
     * it is topmost, so a back action never removes it.
     */
    InfoStack infoStack = new InfoStack();
    /**
     * Latest overlay from blockUi; while it is non-null, removeLastPopup returns true without
     * removing any actor, so a back action cannot close what lies beneath a blocked UI.
     */
    private Overlay overlay;
    private Message message;
    private SettingsMenu settingsMenu;
    private NickSelectMenu nickSelectMenu;
    private ColorSelectMenu colorSelectMenu;
    private StickerSelectMenu stickerSelectMenu;
    private StickerSetSelectMenu stickerSetSelectMenu;
    private StickerSetAssignMenu stickerSetAssignMenu;
    private MessageBox messageBox;
    private MessageBoxPassRecovery messageForPassRecovery;
    private MessageBox6Years messageBox6Years;
    private MessageBoxBannedAccount messageBoxBannedAccount;
    private ConfirmMessageBox confirmMessageBox;
    private CallForPvpBox callForPvpBox;
    private ConverPVPBalanceBox converPVPBalanceBox;
    private MakePublicStakeBox makePublicStakeBox;
    private LoginMenu loginMenu;
    private TestSkinMenu testSkinMenu;
    private EnterTheMastername enterTheMastername;
    private ColorPicker colorPicker;
    PauseMenu pauseMenu;
    private BalanceRefillMenu balanceRefillMenu;
    private CashBackInfoMenu cashBackInfoMenu;
    RegistrationMenu registrationMenu;
    PermissionRequestMenu permissionRequestMenu;
    private SkinResizeMenu skinResizeMenu;
    private StatisticsMenu statisticsMenu;
    private MonthlyLevelsRatingMenu monthlyLevelsRatingMenu;
    private AchievementsTopMenu achievementsTopMenu;
    private UserInfoBox userInfoBox;
    private TopDonatorsRatingMenu topDonatorsRatingMenu;
    private BalanceLogMenu balanceLogMenu;
    private BattbleRatingMenu battleRatingMenu;
    private TextInputMenu textInputMenu;
    private WinnerVoteMenu winnerVoteMenu;
    private AbstractContextMenu contextMenu;
    private DQInfoBox dqInfoBox;
    private DQInfoBoxForMainMenu dqInfoBoxForMainMenu;
    private SellPvPBalanceBox sellPvPBalanceBox;
    private GlobalLevelInfoBox globalLevelInfoBox;
    private SeasonLevelInfoBox seasonLevelInfoBox;
    private StickerShopSortOrderSelectMenu stickerShopSortOrderSelectMenu;
    private AdminkaPanel adminkaPanel;
    /**
     * Public flags read and written by other code. Within this class loginMenuOpened,
     * registrationMenuOpened and permissionMenuOpened are only set to false, by the matching
     * remove methods and only when a menu was tracked; setting them true is left to callers
     * through the setters.
     */
    public boolean loginMenuOpened;
    public boolean registrationMenuOpened;
    public boolean permissionMenuOpened;
    public boolean kickbangot;
    /**
     * pauseMenuOpened is set by showPauseMenu and cleared by removePauseMenu; deathMenuOpened is
     * set by showDeathMenu and cleared by removeDeathMenu and by the death menu's own remove();
     * statDialogOpened follows showStatisticsMenu and removeStatisticsMenu.
     */
    public boolean pauseMenuOpened;
    public boolean deathMenuOpened;
    public boolean statDialogOpened;
    private boolean isAskinForPermissions;
    private DeathMenu deathMenu;

    public Dialogs() {
        // The info stack is the first actor, so at start it lies beneath every popup added later;
        // only updateAllPopups moves it on top.
        stage.addActor(infoStack);
    }

    public final Overlay blockUi() {
        // Delegates with disableAnimation false.
        return blockUi(false);
    }

    public final Overlay blockUi(boolean disableAnimation) {
        // Any earlier overlay is detached first, so one tracked overlay at most is on the stage;
        // the new one is appended last and is therefore drawn over, and hit-tested before, the
        // popups already present. The returned overlay is the one unblockUi will remove.
        if (overlay != null) overlay.remove();
        overlay = new Overlay(disableAnimation);
        stage.addActor(overlay);
        return overlay;
    }

    public final Overlay blockUi(String style) {
        // Same replacement rule as the boolean variant, but the Overlay is built from a style
        // string.
        if (overlay != null) overlay.remove();
        overlay = new Overlay(style);
        stage.addActor(overlay);
        return overlay;
    }

    public final void unblockUi() {
        // Safe to call with nothing blocked; clearing the field is what lets removeLastPopup close
        // popups again.
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
    }

    public final Message blockingMessage(CharSequence message) {
        // Replaces any earlier blocking message; the new Message gets true as its second
        // constructor argument and is appended on top of the stage.
        removeBlockingMessage();
        this.message = new Message(message, true);
        stage.addActor(this.message);
        return this.message;
    }

    public final void removeBlockingMessage() {
        if (message != null) {
            // The field is cleared before remove() runs, so any code reached during removal
            // already sees no current message, and a second call does nothing.
            Message message = this.message;
            this.message = null;
            message.remove();
        }
    }

    public final AbstractContextMenu contextMenu(AbstractContextMenu menu) {
        // Unlike most show methods here, the caller builds the menu; this method only replaces the
        // previous one and appends the given one on top.
        if (contextMenu != null) {
            contextMenu.remove();
            contextMenu = null;
        }
        contextMenu = menu;
        stage.addActor(contextMenu);
        return contextMenu;
    }

    public final void removeContextMenu() {
        if (contextMenu != null)
            contextMenu.remove();
    }

    public final Notification info(CharSequence message) {
        return info(message, null);
    }

    public final Notification info(CharSequence message, Object color) {
        // Notifications get no field of their own; they go to the info stack, and the one-argument
        // overload passes null as the colour.
        return infoStack.info(message, color);
    }

    public final TextInputMenu textInputMenu(CharSequence title, TextInputField field, Runnable ok) {
        // Both overloads replace any open text input menu and hand ok to the new menu unchanged;
        // the other overload also takes a description.
        removeTextInputMenu();
        textInputMenu = new TextInputMenu(title, field, ok);
        stage.addActor(textInputMenu);
        return textInputMenu;
    }

    public final TextInputMenu textInputMenu(CharSequence title, CharSequence description, TextInputField field, Runnable ok) {
        removeTextInputMenu();
        textInputMenu = new TextInputMenu(title, description, field, ok);
        stage.addActor(textInputMenu);
        return textInputMenu;
    }

    public final void removeTextInputMenu() {
        if (textInputMenu != null) {
            // Clears the field before remove(), the pattern most remove methods below share, so a
            // call reached again during remove() finds nothing to remove.
            TextInputMenu textInputMenu = this.textInputMenu;
            this.textInputMenu = null;
            textInputMenu.remove();
        }
    }

    public final WinnerVoteMenu showWinnerVoteMenu(int gameMode, int deathMatchMode, int easy, int medium, int hard, int extreme, int insane) {
        // The seven ints go to WinnerVoteMenu unchanged; any open vote menu is replaced first.
        removeWinnerVoteMenu();
        winnerVoteMenu = new WinnerVoteMenu(gameMode, deathMatchMode, easy, medium, hard, extreme, insane);
        stage.addActor(winnerVoteMenu);
        return winnerVoteMenu;
    }

    public final void removeWinnerVoteMenu() {
        if (winnerVoteMenu != null) {
            WinnerVoteMenu winnerVoteMenu = this.winnerVoteMenu;
            this.winnerVoteMenu = null;
            winnerVoteMenu.remove();
        }
    }

    public final SeasonLevelInfoBox showSeasonLevelInfoBox(int code, long endTime, long levelEndTime) {
        // The code and both times go to SeasonLevelInfoBox unchanged; GlobalLevelInfoBox below
        // takes the same three values into its own field, so both boxes can be open together.
        removeSeasonLevelInfoBox();
        seasonLevelInfoBox = new SeasonLevelInfoBox(code, endTime, levelEndTime);
        stage.addActor(seasonLevelInfoBox);
        return seasonLevelInfoBox;
    }

    public final void removeSeasonLevelInfoBox() {
        if (seasonLevelInfoBox != null) {
            SeasonLevelInfoBox seasonLevelInfoBox = this.seasonLevelInfoBox;
            this.seasonLevelInfoBox = null;
            seasonLevelInfoBox.remove();
        }
    }

    public final GlobalLevelInfoBox showGlobalLevelInfoBox(int code, long endTime, long levelEndTime) {
        removeGlobalLevelInfoBox();
        globalLevelInfoBox = new GlobalLevelInfoBox(code, endTime, levelEndTime);
        stage.addActor(globalLevelInfoBox);
        return globalLevelInfoBox;
    }

    public final void removeGlobalLevelInfoBox() {
        if (globalLevelInfoBox != null) {
            GlobalLevelInfoBox globalLevelInfoBox = this.globalLevelInfoBox;
            this.globalLevelInfoBox = null;
            globalLevelInfoBox.remove();
        }
    }

    public final AdminkaPanel showAdminkaPanel(String login, String IPAddress, String displayedName) {
        // The login, IP address and displayed name are passed to the panel as given, after any
        // previous panel is removed.
        removeAdminkaPanel();
        adminkaPanel = new AdminkaPanel(login, IPAddress, displayedName);
        stage.addActor(adminkaPanel);
        return adminkaPanel;
    }

    public final void removeAdminkaPanel() {
        if (adminkaPanel != null) {
            AdminkaPanel adminkaPanel = this.adminkaPanel;
            this.adminkaPanel = null;
            adminkaPanel.remove();
        }
    }

    public final DQInfoBox showDQInfoBox() {
        removeDQInfoBox();
        dqInfoBox = new DQInfoBox();
        stage.addActor(dqInfoBox);
        return dqInfoBox;
    }

    public final void removeDQInfoBox() {
        if (dqInfoBox != null) {
            DQInfoBox dqInfoBox = this.dqInfoBox;
            this.dqInfoBox = null;
            dqInfoBox.remove();
        }
    }

    public final DQInfoBoxForMainMenu showDQInfoBoxForMainMenu() {
        // Kept in a field separate from dqInfoBox, so showing this box does not close a DQInfoBox
        // and the reverse.
        removeDQInfoBoxForMainMenu();
        dqInfoBoxForMainMenu = new DQInfoBoxForMainMenu();
        stage.addActor(dqInfoBoxForMainMenu);
        return dqInfoBoxForMainMenu;
    }

    public final void removeDQInfoBoxForMainMenu() {
        if (dqInfoBoxForMainMenu != null) {
            DQInfoBoxForMainMenu dqInfoBoxForMainMenu = this.dqInfoBoxForMainMenu;
            this.dqInfoBoxForMainMenu = null;
            dqInfoBoxForMainMenu.remove();
        }
    }

    public final SettingsMenu showSettingsMenu() {
        if (settingsMenu != null) settingsMenu.remove();
        settingsMenu = new SettingsMenu();
        stage.addActor(settingsMenu);
        // Scroll focus goes to the menu's scroll pane so scroll-wheel events on the stage reach
        // its content.
        stage.setScrollFocus(settingsMenu.getScrollPane());
        return settingsMenu;
    }

    public final boolean removeSettingsMenu() {
        // Returns true when a settings menu was tracked and false otherwise.
        if (settingsMenu != null) {
            settingsMenu.remove();
            return true;
        } else return false;
    }

    public final BalanceLogMenu showBalanceLogMenu() {
        if (balanceLogMenu != null) balanceLogMenu.remove();
        balanceLogMenu = new BalanceLogMenu();
        stage.addActor(balanceLogMenu);
        stage.setScrollFocus(balanceLogMenu.getScrollPane());
        return balanceLogMenu;
    }

    public final NickSelectMenu showNickSelectMenu() {
        if (nickSelectMenu != null) nickSelectMenu.remove();
        nickSelectMenu = new NickSelectMenu();
        stage.addActor(nickSelectMenu);
        stage.setScrollFocus(nickSelectMenu.getScrollPane());
        return nickSelectMenu;
    }

    public final ColorSelectMenu showColorSelectMenu() {
        if (colorSelectMenu != null) colorSelectMenu.remove();
        colorSelectMenu = new ColorSelectMenu();
        stage.addActor(colorSelectMenu);
        stage.setScrollFocus(colorSelectMenu.getScrollPane());
        return colorSelectMenu;
    }

    public final StatisticsMenu getStatisticsMenu() {
        // These getters return the tracked instance, or null when none has been shown.
        if (statisticsMenu != null) return statisticsMenu;
        else
            return null;
    }

    public final MonthlyLevelsRatingMenu getMonthlyLevelsRatingMenu() {
        if (monthlyLevelsRatingMenu != null) return monthlyLevelsRatingMenu;
        else
            return null;
    }

    public final TopDonatorsRatingMenu getTopDonatorsRatingMenu() {
        if (topDonatorsRatingMenu != null) return topDonatorsRatingMenu;
        else
            return null;
    }

    public final SettingsMenu getSettingsMenu() {
        if (settingsMenu != null) return settingsMenu;
        else return null;
    }

    public final NickSelectMenu getNickSelectMenu() {
        if (nickSelectMenu != null) return nickSelectMenu;
        else return null;
    }

    public final StatisticsMenu showStatisticsMenu(GameServer server) {
        // statDialogOpened drops to false while an old menu is removed and is raised again once
        // the new one is on stage, so a second call leaves it true.
        if (statisticsMenu != null) {
            statisticsMenu.remove();
            statDialogOpened = false;
        }
        statisticsMenu = new StatisticsMenu(server);
        stage.addActor(statisticsMenu);
        stage.setScrollFocus(statisticsMenu.getScrollPane());
        statDialogOpened = true;
        return statisticsMenu;
    }

    public final boolean removeStatisticsMenu() {
        // Clears the field, detaches the actor and lowers statDialogOpened; when nothing is
        // tracked it returns false and leaves the flag alone.
        if (statisticsMenu != null) {
            StatisticsMenu statistics = statisticsMenu;
            statisticsMenu = null;
            statistics.remove();
            statDialogOpened = false;
            return true;
        } else return false;
    }

    public final BattbleRatingMenu showBattleRatingMenu(String nick, String nick2) {
        // Both nicks go to the menu unchanged; the old menu is removed first, but no open flag is
        // kept for this menu.
        if (battleRatingMenu != null) {
            battleRatingMenu.remove();

        }
        battleRatingMenu = new BattbleRatingMenu(nick, nick2);
        stage.addActor(battleRatingMenu);
        stage.setScrollFocus(battleRatingMenu.getScrollPane());
        battleRatingMenu.toFront();
        return battleRatingMenu;
    }

    public final TopDonatorsRatingMenu showTopDonatorsRatingMenu() {
        if (topDonatorsRatingMenu != null) topDonatorsRatingMenu.remove();
        topDonatorsRatingMenu = new TopDonatorsRatingMenu();
        stage.addActor(topDonatorsRatingMenu);
        stage.setScrollFocus(topDonatorsRatingMenu.getScrollPane());
        return topDonatorsRatingMenu;
    }

    public final MonthlyLevelsRatingMenu showGlobalLevelsRatingMenu() {
        if (monthlyLevelsRatingMenu != null) monthlyLevelsRatingMenu.remove();
        // Shares monthlyLevelsRatingMenu with showMonthyLevelsRatingMenu: this view is built with
        // true, the monthly view with the no-argument constructor, and opening either replaces the
        // other.
        monthlyLevelsRatingMenu = new MonthlyLevelsRatingMenu(true);
        stage.addActor(monthlyLevelsRatingMenu);
        stage.setScrollFocus(monthlyLevelsRatingMenu.getScrollPane());
        return monthlyLevelsRatingMenu;
    }

    public final boolean removeGlobalLevelsRatingMenu() {
        // Acts on the same field as removeMonthyLevelsRatingMenu, so either method closes
        // whichever levels rating view is open.
        if (monthlyLevelsRatingMenu != null) {
            MonthlyLevelsRatingMenu monthlyLevelsRating = monthlyLevelsRatingMenu;
            monthlyLevelsRatingMenu = null;
            monthlyLevelsRating.remove();
            return true;
        } else return false;
    }

    public final AchievementsTopMenu showAchievementsGlobalTop() {
        if (achievementsTopMenu != null) achievementsTopMenu.remove();
        achievementsTopMenu = new AchievementsTopMenu();
        stage.addActor(achievementsTopMenu);
        stage.setScrollFocus(achievementsTopMenu.getScrollPane());
        return achievementsTopMenu;
    }

    public final MonthlyLevelsRatingMenu showMonthyLevelsRatingMenu() {
        if (monthlyLevelsRatingMenu != null) monthlyLevelsRatingMenu.remove();
        monthlyLevelsRatingMenu = new MonthlyLevelsRatingMenu();
        stage.addActor(monthlyLevelsRatingMenu);
        stage.setScrollFocus(monthlyLevelsRatingMenu.getScrollPane());
        return monthlyLevelsRatingMenu;
    }

    public final boolean removeMonthyLevelsRatingMenu() {
        if (monthlyLevelsRatingMenu != null) {
            MonthlyLevelsRatingMenu monthlyLevelsRating = monthlyLevelsRatingMenu;
            monthlyLevelsRatingMenu = null;
            monthlyLevelsRating.remove();
            return true;
        } else return false;
    }

    public final boolean removeTopDonatorsRatingMenu() {
        if (topDonatorsRatingMenu != null) {
            TopDonatorsRatingMenu topDonatorsRating = topDonatorsRatingMenu;
            topDonatorsRatingMenu = null;
            topDonatorsRating.remove();
            return true;
        } else return false;
    }

    public final UserInfoBox showUserInfoBox() {
        if (userInfoBox != null) userInfoBox.remove();
        userInfoBox = new UserInfoBox();
        stage.addActor(userInfoBox);
        // Scroll and keyboard focus go to the box itself rather than to a scroll pane, so key
        // presses on the stage are delivered to it.
        stage.setScrollFocus(userInfoBox);
        stage.setKeyboardFocus(userInfoBox);
        return userInfoBox;
    }

    public final boolean removeUserInfoBox() {
        if (userInfoBox != null) {
            UserInfoBox userInfo = userInfoBox;
            userInfoBox = null;
            userInfo.remove();
            return true;
        } else return false;
    }

    public final MessageBox shortMessage(CharSequence message) {
        // Uses the three-text message overload with no description, whose OK and cancel both call
        // removeMessageBox.
        return message(message, null, I18n.OK.get());
    }

    public final MessageBox shortMessage(CharSequence message, Runnable callBack) {
        // Unlike the one-argument form, removeMessageBox is not wired to either button here; OK
        // runs callBack and cancel runs an empty Runnable.
        return message(message, null, I18n.OK.get(), callBack, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public final MessageBox errorWithDiscord(CharSequence message) {
        return message(message, null, I18n.OK.get());
    }

    public final MessageBox error(CharSequence message) {
        return message(message, null, I18n.OK.get());
    }

    public final MessageBoxBannedAccount errorBannedAccount(CharSequence message) {
        // Both buttons only remove the banned-account box; it has its own field, so it can be open
        // alongside an ordinary MessageBox.
        return messageForBannedAccount(message, null, I18n.OK.get(), new Runnable() {
            @Override
            public void run() {
                removeMessageBoxForBannedAccount();
            }
        }, new Runnable() {
            @Override
            public void run() {
                removeMessageBoxForBannedAccount();

            }
        });
    }

    public final MessageBoxPassRecovery errorRecoverPass(CharSequence message) {
        // Both buttons only remove the password-recovery box, which is tracked apart from the
        // ordinary MessageBox.
        return messageForPassRecovery(message, null, I18n.OK.get(), new Runnable() {
            @Override
            public void run() {
                removeMessageBoxForPassRecovery();
            }
        }, new Runnable() {
            @Override
            public void run() {
                removeMessageBoxForPassRecovery();

            }
        });
    }

    public final MessageBox error(CharSequence message, Runnable callback) {
        // Same wiring as shortMessage with a callback: OK runs callback and cancel does nothing.
        return message(message, null, I18n.OK.get(), callback, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public final MessageBox errorWithBanTimer(CharSequence err, short secondsTobanLeft, Runnable callback) {
        // secondsTobanLeft goes to the timed MessageBox constructor; OK runs callback, and this
        // form has no cancel callback.
        return messageWithTimer(err, null, I18n.OK.get(), callback, secondsTobanLeft);
    }

    public final MessageBox message(CharSequence message, CharSequence okButtonText, Runnable callBack) {
        // The text becomes the title with no description, and okButtonText replaces the default OK
        // label.
        return message(message, null, okButtonText, callBack, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public final MessageBox message(CharSequence title, CharSequence description, CharSequence okButtonText) {
        // Both buttons call removeMessageBox, so either one dismisses the box and cancels any
        // timer it holds.
        return message(title, description, okButtonText, new Runnable() {
            @Override
            public void run() {
                removeMessageBox();
            }
        }, new Runnable() {
            @Override
            public void run() {
                removeMessageBox();
            }
        });
    }

    public final MessageBox6Years messageForBday(CharSequence title, CharSequence description, CharSequence okButtonText, Runnable OkCallback, Runnable cancelCallback) {
        // Replaces its own earlier instance, then takes scroll focus on its scroll pane and
        // keyboard focus on itself; MessageBox6Years has a field independent of messageBox.
        removeMessageBox6years();
        messageBox6Years = new MessageBox6Years(title, description, okButtonText, OkCallback, cancelCallback);
        stage.addActor(messageBox6Years);
        stage.setScrollFocus(messageBox6Years.getScrollPane());
        stage.setKeyboardFocus(messageBox6Years);
        return messageBox6Years;
    }

    public final MessageBoxPassRecovery messageForPassRecovery(CharSequence title, CharSequence description, CharSequence okButtonText, Runnable OkCallback, Runnable cancelCallback) {
        removeMessageBoxForPassRecovery();
        messageForPassRecovery = new MessageBoxPassRecovery(title, description, okButtonText, OkCallback, cancelCallback);
        stage.addActor(messageForPassRecovery);
        stage.setScrollFocus(messageForPassRecovery.getScrollPane());
        stage.setKeyboardFocus(messageForPassRecovery);
        return messageForPassRecovery;
    }

    public final MessageBoxBannedAccount messageForBannedAccount(CharSequence title, CharSequence description, CharSequence okButtonText, Runnable OkCallback, Runnable cancelCallback) {
        removeMessageBoxForBannedAccount();
        messageBoxBannedAccount = new MessageBoxBannedAccount(title, description, okButtonText, OkCallback, cancelCallback);
        stage.addActor(messageBoxBannedAccount);
        stage.setScrollFocus(messageBoxBannedAccount.getScrollPane());
        stage.setKeyboardFocus(messageBoxBannedAccount);
        return messageBoxBannedAccount;
    }

    public final MessageBox message(CharSequence title, CharSequence description, CharSequence okButtonText, Runnable OkCallback, Runnable cancelCallback) {
        // The overload most error and info helpers end in. Because they all share messageBox, a
        // new call first removes whatever MessageBox is showing, a timed one included, then adds
        // the new box on top with scroll and keyboard focus.
        removeMessageBox();
        messageBox = new MessageBox(title, description, okButtonText, OkCallback, cancelCallback);
        stage.addActor(messageBox);
        stage.setScrollFocus(messageBox.getScrollPane());
        stage.setKeyboardFocus(messageBox);
        return messageBox;
    }

    public final MessageBox messageWithTimer(CharSequence title, CharSequence description, CharSequence okButtonText, Runnable OkCallback, short secondsToBanLeft) {
        // Builds the timed MessageBox into the same field as plain ones, so removeMessageBox
        // cancels its timer when it is replaced or closed.
        removeMessageBox();
        messageBox = new MessageBox(title, description, okButtonText, OkCallback, secondsToBanLeft);
        stage.addActor(messageBox);
        stage.setScrollFocus(messageBox.getScrollPane());
        stage.setKeyboardFocus(messageBox);
        return messageBox;
    }

    /**
     * A dismissable notice with its own title and button text.
     */
    public final MessageBox statusDialog(CharSequence title, CharSequence okButtonText, CharSequence message) {
        // The arguments are reordered: message becomes the description and okButtonText the button
        // label, and both buttons close the box.
        return message(title, message, okButtonText);
    }

    /**
     * A login or registration request from the welcome screen could not be sent or answered. The
     * message and cause are only logged; the user sees a generic connection error and may try
     * again from the still open menu.
     */
    public final MessageBox welcomeScreenError(String message, Object cause, String donateId, String donatePassword) {
        // Log text example: message "timeout", cause "x" and donateId "42" give "timeout: x
        // (id=42)"; a null cause or id drops its part. The returned box shows only the localised
        // connection error.
        Gdx.app.error("welcomeScreenError", message + (cause != null ? ": " + cause : "") + (donateId != null ? " (id=" + donateId + ")" : ""));
        return error(I18n.CONNECTION_ERROR_TRY_AGAIN.get());
    }

    /**
     * Opens the top-up web page with the saved id, in Russian or else English, and closes the
     * confirm box that offered it.
     */
    public final void showTopUp() {
        // Only Russian maps to "ru"; every other language setting falls back to "en".
        String lang = Game.settings().getLanguage() == I18n.Language.RU ? "ru" : "en";
        Gdx.net.openURI("https://payments.example/?settedLang=" + lang + "&id=" + Game.settings().getDonateId());
        removeConfirmMessageBox();
    }

    public final MessageBox showPurchaseFailedDialog() {
        return error(I18n.PURCHASE_CONFIRMATION_FAILED.get());
    }

    public final MessageBox showHideLobbyFailedSSLError() {
        // Text is the localised try-again error followed by ": SSL certificate error", with the
        // default OK button.
        return error(withDetail(I18n.ERROR_TRY_AGAIN, SSL_CERTIFICATE_ERROR));
    }

    public final MessageBox showHideLobbyFailedError(String okButtonText, String message) {
        // okButtonText labels the single button; a null or empty message leaves just the localised
        // base text.
        return message(withDetail(I18n.ERROR_TRY_AGAIN, message), null, okButtonText);
    }

    public final Notification showAddToFavServerSuccessInfo() {
        // Success notices go through the info stack, so they do not replace an open MessageBox.
        return info(I18n.FAV_ADDED.get());
    }

    public final Notification showRemoveFromFavServerSuccessInfo() {
        return info(I18n.FAV_REMOVED.get());
    }

    public final MessageBox showAddToFavServerFailedSSLError() {
        // Same text and button as showHideLobbyFailedSSLError.
        return error(withDetail(I18n.ERROR_TRY_AGAIN, SSL_CERTIFICATE_ERROR));
    }

    public final MessageBox showAddToFavServerFailedError(String okButtonText, String message) {
        return message(withDetail(I18n.ERROR_TRY_AGAIN, message), null, okButtonText);
    }

    public final Notification showAddToFavSuccessInfo() {
        return info(I18n.FAV_ADDED.get());
    }

    public final Notification showRemoveFromFavSuccessInfo() {
        return info(I18n.FAV_REMOVED.get());
    }

    public final MessageBox showAddToFavFailedSSLError() {
        return error(withDetail(I18n.PURCHASE_CONFIRMATION_FAILED, SSL_CERTIFICATE_ERROR));
    }

    public final MessageBox showAddToFavFailedError(String okButtonText, String message) {
        return message(withDetail(I18n.PURCHASE_CONFIRMATION_FAILED, message), null, okButtonText);
    }

    public final MessageBox merchantSSLCertificateError() {
        // The merchant errors share the purchase-failed base text; only the appended detail tells
        // the SSL, unreadable-response and unknown cases apart, and the unknown case has none.
        return error(withDetail(I18n.PURCHASE_CONFIRMATION_FAILED, SSL_CERTIFICATE_ERROR));
    }

    public final MessageBox merchantUnableToReadResponseError(String okButtonText) {
        return message(withDetail(I18n.PURCHASE_CONFIRMATION_FAILED, "Unable to read the server response"), null, okButtonText);
    }

    public final MessageBox merchantUnknownError(String okButtonText) {
        return message(I18n.PURCHASE_CONFIRMATION_FAILED.get(), null, okButtonText);
    }

    public final MessageBox showSkinError(String message) {
        // message is appended as detail after the purchase-failed base text, so null or empty
        // shows the base text alone.
        return error(withDetail(I18n.PURCHASE_CONFIRMATION_FAILED, message));
    }

    /**
     * Shows the new account id (read from settings, so it must be stored first) and password, and
     * copies both to the clipboard.
     */
    public final MessageBox showRegistrationComplete(String password) {
        String id = Game.settings().getDonateId();
        // With id 123 and password abc the clipboard holds "ID: 123", a newline, the localised
        // password label and ": abc"; the dialog shows the same two lines after the
        // registration-success text, a full stop and a blank line.
        Gdx.app.getClipboard().setContents("ID: " + id + "\n" + I18n.PASSWORD_BUFER.get() + ": " + password);
        return shortMessage(I18n.REGISTRATION_SUCCESSFUL.get() + ".\n\nID: " + id + "\n" + I18n.PASSWORD_BUFER.get() + ": " + password);
    }

    /**
     * The base text, followed by ": " and the detail when there is one.
     */
    private static String withDetail(I18n base, String detail) {
        // Example: base text "Error" with detail "timeout" gives "Error: timeout"; with a null or
        // empty detail it gives "Error" alone, so no trailing colon appears.
        if (detail != null && detail.length() > 0) {
            return base.get() + ": " + detail;
        }
        return base.get();
    }

    public final SkinResizeMenu showSkinResizeMenu(Texture texture, SkinResizeMenu.Callback callback) {
        removeSkinResizeMenu();
        skinResizeMenu = new SkinResizeMenu(texture, callback);
        stage.addActor(skinResizeMenu);
        // Scroll focus goes to the menu actor itself; the texture and callback are handed to
        // SkinResizeMenu unchanged.
        stage.setScrollFocus(skinResizeMenu);
        return skinResizeMenu;
    }

    public final boolean removeSkinResizeMenu() {
        if (skinResizeMenu != null) {
            SkinResizeMenu menu = skinResizeMenu;
            skinResizeMenu = null;
            // Returns what Actor.remove reports: true only when the menu still had a parent, false
            // when it was already detached.
            return menu.remove();
        } else return false;
    }

    public final boolean removeMessageBox6years() {
        if (messageBox6Years != null) {
            MessageBox6Years messageBox6Years = this.messageBox6Years;
            this.messageBox6Years = null;
            return messageBox6Years.remove();
        } else return false;
    }

    public final boolean removeMessageBoxForPassRecovery() {
        if (messageForPassRecovery != null) {
            MessageBoxPassRecovery messageForPassRecovery = this.messageForPassRecovery;
            this.messageForPassRecovery = null;
            return messageForPassRecovery.remove();
        } else return false;
    }

    public final boolean removeMessageBoxForBannedAccount() {
        if (messageBoxBannedAccount != null) {
            MessageBoxBannedAccount messageForBannedAccount = this.messageBoxBannedAccount;
            this.messageBoxBannedAccount = null;
            return messageForBannedAccount.remove();
        } else return false;
    }

    public final boolean removeMessageBox() {
        if (messageBox != null) {
            MessageBox messageBox = this.messageBox;

            this.messageBox = null;
            // The object returned by getTimerb, when present, is cancelled before the box leaves
            // the stage, so the countdown from errorWithBanTimer ends with its box; the result is
            // Actor.remove's.
            if (messageBox.getTimerb() != null)
                messageBox.getTimerb().cancel();

            return messageBox.remove();
        } else return false;

    }

    public final ConfirmMessageBox showConfirmMessageBox(CharSequence title, CharSequence description, CharSequence okButtonText, CharSequence cancelButtonText, Runnable okCallback, Runnable cancelCallback, Runnable closeCallback) {

        removeConfirmMessageBox();
        // No focus is given to the confirm box; its OK, cancel and close callbacks are passed
        // unchanged, and showTopUp closes it through removeConfirmMessageBox.
        confirmMessageBox = new ConfirmMessageBox(title, description, okButtonText, cancelButtonText, okCallback, cancelCallback, closeCallback);
        stage.addActor(confirmMessageBox);
        return confirmMessageBox;
    }

    public final boolean removeConfirmMessageBox() {
        if (confirmMessageBox != null) {
            ConfirmMessageBox confirmMessageBox = this.confirmMessageBox;

            this.confirmMessageBox = null;
            return confirmMessageBox.remove();
        } else return false;
    }

    public final CallForPvpBox showCallForPvpBox(LobbySocket.OnlinePlayerInfo playerInfo, CharSequence message1, CharSequence title, Runnable accept, Runnable decline) {
        removeCallForPvpBox();
        // playerInfo and both texts go to the box unchanged with accept and decline as its
        // callbacks; only one call box is tracked, so a second challenge replaces the first.
        callForPvpBox = new CallForPvpBox(playerInfo, message1, title, accept, decline);
        stage.addActor(callForPvpBox);
        return callForPvpBox;
    }

    public final boolean removeCallForPvpBox() {
        if (callForPvpBox != null) {
            CallForPvpBox callForPvpDialog = this.callForPvpBox;

            this.callForPvpBox = null;
            return callForPvpDialog.remove();
        } else return false;
    }

    public final MakePublicStakeBox showMakePublicStakeBox() {
        removeMakePublicStakeBox();
        makePublicStakeBox = new MakePublicStakeBox();
        stage.addActor(makePublicStakeBox);
        return makePublicStakeBox;
    }

    public final boolean removeMakePublicStakeBox() {
        if (makePublicStakeBox != null) {
            MakePublicStakeBox makePublicStakeBox = this.makePublicStakeBox;

            this.makePublicStakeBox = null;
            return makePublicStakeBox.remove();
        } else return false;
    }

    public final ConverPVPBalanceBox showConverPBPBalanceBox(Runnable accept, Runnable decline, Runnable close) {
        removeConverPVPBalanceBox();
        // Replaces any open convert box; the three Runnables cover accept, decline and close, and
        // showSellPvPBalanceBox follows the same scheme for its own box.
        converPVPBalanceBox = new ConverPVPBalanceBox(accept, decline, close);
        stage.addActor(converPVPBalanceBox);
        return converPVPBalanceBox;
    }

    public final boolean removeConverPVPBalanceBox() {
        if (converPVPBalanceBox != null) {
            ConverPVPBalanceBox converPVPBalanceBox = this.converPVPBalanceBox;
            this.converPVPBalanceBox = null;
            return converPVPBalanceBox.remove();
        }

        return false;
    }

    public final SellPvPBalanceBox showSellPvPBalanceBox(Runnable accept, Runnable decline, Runnable close) {
        removeSellPvPBalanceBox();
        sellPvPBalanceBox = new SellPvPBalanceBox(accept, decline, close);
        stage.addActor(sellPvPBalanceBox);
        return sellPvPBalanceBox;
    }

    public final boolean removeSellPvPBalanceBox() {
        if (sellPvPBalanceBox != null) {
            SellPvPBalanceBox sellPvPBalanceBox = this.sellPvPBalanceBox;
            this.sellPvPBalanceBox = null;
            return sellPvPBalanceBox.remove();
        }

        return false;
    }

    public final StickerSelectMenu showStickerSelectMenu() {
        // The shorter overloads pass null for the sticker set and for the changed actor.
        return showStickerSelectMenu(null);
    }

    public final StickerSelectMenu showStickerSelectMenu(StickerSet stickerSet) {
        return showStickerSelectMenu(stickerSet, null);
    }

    public final StickerSelectMenu showStickerSelectMenu(StickerSet stickerSet, Actor changed) {
        removeStickerSelectMenu();
        stickerSelectMenu = new StickerSelectMenu(stickerSet, changed);
        stage.addActor(stickerSelectMenu);
        return stickerSelectMenu;
    }

    public final boolean removeStickerSelectMenu() {
        if (stickerSelectMenu != null) {
            // Here the actor is detached before the field is cleared, the opposite order to most
            // remove methods, and remove()'s result is returned.
            boolean removed = stickerSelectMenu.remove();
            stickerSelectMenu = null;
            return removed;
        } else return false;
    }

    public final StickerSetAssignMenu showStickerSetAssignMenu(StickerSetAssignMenu.Callback callback) {
        if (stickerSetAssignMenu != null) stickerSetAssignMenu.remove();
        // Replaces any earlier assign menu and focuses scrolling on its scroll pane; callback goes
        // to the menu unchanged.
        stickerSetAssignMenu = new StickerSetAssignMenu(callback);
        stage.addActor(stickerSetAssignMenu);
        stage.setScrollFocus(stickerSetAssignMenu.getScrollPane());
        return stickerSetAssignMenu;
    }

    public final StickerSetSelectMenu showStickerSetSelectMenu() {
        removeStickerSetSelectMenu();
        stickerSetSelectMenu = new StickerSetSelectMenu();
        stage.addActor(stickerSetSelectMenu);
        stage.setScrollFocus(stickerSetSelectMenu.getScrollPane());
        return stickerSetSelectMenu;
    }

    public final boolean removeStickerSetSelectMenu() {
        if (stickerSetSelectMenu != null) {
            boolean removed = stickerSetSelectMenu.remove();
            stickerSetSelectMenu = null;
            return removed;
        } else return false;
    }

    public final LoginMenu showLoginMenu() {
        removeLoginMenu();
        loginMenu = new LoginMenu();
        stage.addActor(loginMenu);
        // Keyboard focus goes to the login menu so typed text reaches it; loginMenuOpened is not
        // raised here, only lowered by removeLoginMenu.
        stage.setKeyboardFocus(loginMenu);
        return loginMenu;
    }

    public final TestSkinMenu showTestSkinMenu(String key, String secret) {
        removeTestSkinMenu();
        // key and secret are passed to TestSkinMenu as given, and keyboard focus goes to the menu.
        testSkinMenu = new TestSkinMenu(key, secret);
        stage.addActor(testSkinMenu);
        stage.setKeyboardFocus(testSkinMenu);
        return testSkinMenu;
    }

    public final EnterTheMastername showEnterTheMastername() {
        removeEnterTheMastername();
        enterTheMastername = new EnterTheMastername();
        stage.addActor(enterTheMastername);
        stage.setKeyboardFocus(enterTheMastername);
        return enterTheMastername;
    }

    public final void removeEnterTheMastername() {
        if (enterTheMastername != null) {
            enterTheMastername.remove();
            enterTheMastername = null;
        }
    }

    public final void removeLoginMenu() {
        if (loginMenu != null) {
            loginMenu.remove();
            loginMenu = null;
            // Lowers loginMenuOpened only when a login menu was tracked.
            setLoginMenuOpened(false);
        }
    }

    public final void removeTestSkinMenu() {
        if (testSkinMenu != null) {
            testSkinMenu.remove();
            testSkinMenu = null;
        }
    }

    public final CashBackInfoMenu showCashBackInfoMenu() {
        removeCashBackInfoMenu();
        cashBackInfoMenu = new CashBackInfoMenu();
        stage.addActor(cashBackInfoMenu);
        return cashBackInfoMenu;
    }

    public final void removeCashBackInfoMenu() {
        if (cashBackInfoMenu != null) {
            cashBackInfoMenu.remove();
            cashBackInfoMenu = null;
        }
    }

    public final StickerShopSortOrderSelectMenu showStickerShopSortOrderSelectMenu(Category category) {
        removeStickerShopSortOrderSelectMenu();
        stickerShopSortOrderSelectMenu = new StickerShopSortOrderSelectMenu(category);
        stage.addActor(stickerShopSortOrderSelectMenu);
        return stickerShopSortOrderSelectMenu;
    }

    public final void removeStickerShopSortOrderSelectMenu() {
        if (stickerShopSortOrderSelectMenu != null) {
            stickerShopSortOrderSelectMenu.remove();
            stickerShopSortOrderSelectMenu = null;
        }
    }

    public final BalanceRefillMenu showBalanceRefillMenu() {
        removeBalanceRefillMenu();
        balanceRefillMenu = new BalanceRefillMenu();
        stage.addActor(balanceRefillMenu);
        return balanceRefillMenu;
    }

    public final void removeBalanceRefillMenu() {
        if (balanceRefillMenu != null) {
            balanceRefillMenu.remove();
            balanceRefillMenu = null;
        }
    }

    public final void showPermissionRequestMenu() {
        // The menu is created inside a Runnable handed to Threads.postRun, so this method returns
        // nothing and callers cannot get the instance from the call; that Runnable replaces any
        // earlier permission menu.
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                removePermissionRequestMenu();
                permissionRequestMenu = new PermissionRequestMenu();
                stage.addActor(permissionRequestMenu);
            }
        });
    }

    public final void showRegistrationMenu() {
        // Creation sits inside two nested Threads.postRun calls; the inner Runnable replaces any
        // earlier registration menu, and registrationMenuOpened is not raised here.
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        removeRegistrationMenu();
                        registrationMenu = new RegistrationMenu();
                        stage.addActor(registrationMenu);
                    }
                });
            }
        });
    }

    public final void showRegistrationMenuAfterFirstRunCheck() {
        // Same nesting as showRegistrationMenu, but the menu is built with true.
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        removeRegistrationMenu();
                        registrationMenu = new RegistrationMenu(true);
                        stage.addActor(registrationMenu);
                    }
                });
            }
        });
    }

    public final void removeRegistrationMenu() {
        if (registrationMenu != null) {
            registrationMenu.remove();
            registrationMenu = null;
            // Lowers registrationMenuOpened only when a menu was tracked;
            // removePermissionRequestMenu does the same for its flag.
            setRegistrationMenuOpened(false);
        }
    }

    public final void removePermissionRequestMenu() {
        if (permissionRequestMenu != null) {
            permissionRequestMenu.remove();
            permissionRequestMenu = null;
            setPermissionMenuOpened(false);
        }
    }

    public final ColorPicker showColorPickerMenu(ColorPicker.PickerCallback callback, boolean touchReleased) {
        removeColorPickerMenu();
        // callback and touchReleased go to ColorPicker unchanged after a previous picker is
        // removed.
        colorPicker = new ColorPicker(callback, touchReleased);
        stage.addActor(colorPicker);
        return colorPicker;
    }

    public final void removeColorPickerMenu() {
        if (colorPicker != null) {
            colorPicker.remove();
            colorPicker = null;
        }
    }

    public final PauseMenu showPauseMenu(boolean gameEnded) {
        // Returns null and changes nothing when there is no game screen. Otherwise it replaces any
        // pause menu, marks the game screen activated and, while in game, detaches the HUD as an
        // input processor until the menu's remove() posts the work that adds it back as the last
        // processor.
        if (Game.screens().getGameScreen() == null) return null;
        // Captured as final so the anonymous menu's remove() reattaches the same HUD instance it
        // detached.
        final Hud hud = Game.screens().getHud();
        removePauseMenu();
        Game.screens().setGameScreenActivated(true);
        if (Game.screens().isIngame()) {
            Game.inputs().removeInputProcessor(hud);
        }
        // Removal through remove(), including by removeLastPopup and removeAllPopups, runs this
        // restore logic.
        pauseMenu = new PauseMenu(gameEnded) {
            @Override
            public boolean remove() {
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the posted Runnable runs, so the HUD is reattached
                        // and the screen reactivated only if the game is still running at that
                        // point.
                        if (Game.screens().isIngame()) {
                            Game.screens().setGameScreenActivated(true);
                            Game.inputs().addLastInputProcessor(hud);
                        }
                        // Other popups are removed, keeping actors whose class is exactly Overlay
                        // (subclasses are removed), the info stack and the actor pauseMenu refers
                        // to at that moment.
                        for (int i = 0; i < stage.getActors().size; i++)
                            try {
                                Actor actor = stage.getActors().get(i);
                                if (actor.getClass() != Overlay.class && actor != infoStack && actor != pauseMenu) {
                                    actor.remove();
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Gdx.app.log("Bad index", "@ 1");
                            }
                    }
                });


                // super.remove detaches the pause menu itself and its result is returned; the
                // posted cleanup does not affect that result.
                return super.remove();
            }
        };
        stage.addActor(pauseMenu);
        // pauseMenuOpened stays true until removePauseMenu runs; the overridden remove() does not
        // lower it.
        pauseMenuOpened = true;

        // Chat is closed and the HUD reset after the menu is added; the reset is skipped when
        // there is no HUD.
        Game.inputs().closeChat();
        if (hud != null) hud.reset();
        return pauseMenu;
    }

    public final DeathMenu showDeathMenu(boolean gameEnded) {
        // Mirrors showPauseMenu, except that the game screen is marked not activated while this
        // menu is open and the override also lowers deathMenuOpened.
        if (Game.screens().getGameScreen() == null) return null;
        final Hud hud = Game.screens().getHud();
        removeDeathMenu();
        Game.screens().setGameScreenActivated(false);
        if (Game.screens().isIngame()) {
            Game.inputs().removeInputProcessor(hud);
        }
        deathMenu = new DeathMenu(gameEnded) {
            @Override
            public boolean remove() {
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        if (Game.screens().isIngame()) {
                            Game.screens().setGameScreenActivated(true);
                            Game.inputs().addLastInputProcessor(hud);

                        }
                        for (int i = 0; i < stage.getActors().size; i++)
                            try {
                                Actor actor = stage.getActors().get(i);
                                // The keep-list names pauseMenu, not deathMenu, so an open pause
                                // menu survives this cleanup.
                                if (actor.getClass() != Overlay.class && actor != infoStack && actor != pauseMenu) {
                                    actor.remove();
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Gdx.app.log("Bad index", "@ 2");
                            }
                    }
                });
                // Lowered synchronously, before the posted cleanup runs.
                deathMenuOpened = false;


                return super.remove();
            }
        };
        stage.addActor(deathMenu);
        deathMenuOpened = true;

        Game.inputs().closeChat();
        if (hud != null) hud.reset();
        return deathMenu;
    }

    public final boolean removePauseMenu() {
        // Lowered even when no menu is tracked. Calling remove() on a tracked menu runs its
        // override, which posts the HUD restore and popup cleanup; the field is then nulled and
        // the game screen reactivated.
        pauseMenuOpened = false;
        if (pauseMenu != null) {
            boolean removed = pauseMenu.remove();
            pauseMenu = null;
            Game.screens().setGameScreenActivated(true);

            return removed;
        }
        return false;
    }

    public final boolean removeDeathMenu() {
        // Returns true when a death menu was tracked, after forgetting it and lowering
        // deathMenuOpened; showDeathMenu calls this before building a new menu.
        if (deathMenu != null) {
            deathMenu = null;
            deathMenuOpened = false;
            return true;
        }
        return false;
    }

    public final MessageBox showVersionMessageBox() {
        // Shows a short message with fixed version text plus the latest version code from
        // Game.serverInfo(), then adds a "~" button that opens Game.console().
        MessageBox aboutMiriVia = shortMessage("Petri Dish v4.6.3\n" +
                "build 46030\n" +
                "(last official is " + Game.serverInfo().getGameVersionCode() + ")\n");
        TextButton console = new TextButton("~", Font.GAME, 50f, Color.WHITE, Textures.BLOB.get());
        // Placed by its centre at half the panel width plus 250 and half the height minus 100; an
        // 800 by 400 panel puts it at (650, 100).
        console.setPosition(aboutMiriVia.getPanel().getWidth() / 2 + 250f, aboutMiriVia.getPanel().getHeight() / 2 - 100f , Align.center);
        console.setColor(Color.GRAY);
        console.onClick(new Runnable() {
            @Override
            public void run() {
                Game.console().open();
            }
        });

        aboutMiriVia.setInnerActor(console);

        return aboutMiriVia;
    }

    public final boolean removeLastPopup() {
        // Back-action handler. While an overlay is tracked it returns true and removes nothing.
        // Otherwise it looks only at the topmost stage actor: an empty stage or the info stack on
        // top gives false, so after updateAllPopups it returns false until a new popup is added.
        if (overlay != null) {
            return true;
        }
        int index = stage.getActors().size - 1;
        if (index >= 0) {
            Actor actor = stage.getActors().get(index);
            if (actor != infoStack) {
                // The nick-select search, looked up through Game.dialogs(), is cleared whenever
                // any actor other than the info stack is on top, not only when the nick menu is
                // topmost.
                if (Game.dialogs().getNickSelectMenu() != null) {
                    Game.dialogs().getNickSelectMenu().clearSearch();
                }
                // An actor whose user object is Touchable.disabled stays on stage, yet the method
                // still returns true, so the back action counts as handled.
                if (actor.getUserObject() != Touchable.disabled) {
                    actor.remove();
                }
                return true;
            }
        }
        return false;
    }

    public final void removeAllPopups() {
        // Overlays and the info stack survive; the info stack is then emptied of its own entries
        // instead. From the last actor down, so that a removal does not skip the next one.
        for (int i = stage.getActors().size - 1; i >= 0; i--)
            try {
                Actor actor = stage.getActors().get(i);
                // The test is on the exact class, so Overlay subclasses are removed too.
                if (actor.getClass() != Overlay.class && actor != infoStack)
                    actor.remove();
            } catch (ArrayIndexOutOfBoundsException e) {
                Gdx.app.log("Bad index", "@ 4");
            }
        infoStack.removeAll();
    }

    public final void updateAllPopups() {
        // Calls toFront on each stage actor in index order, then on the info stack last, so
        // notifications end above every popup.
        for (int i = 0; i < stage.getActors().size; i++)
            try {
                Actor actor = stage.getActors().get(i);
                actor.toFront();
            } catch (ArrayIndexOutOfBoundsException e) {
                Gdx.app.log("Bad index", "@ 3");
            }
        infoStack.toFront();
    }


    @Override
    public final void dispose() {
        // Frees the stage's own resources; the batch came from Game.graphics() and is not owned by
        // the stage, so it is left to its owner.
        stage.dispose();
    }

    public final Stage getStage() {
        return stage;
    }

    /**
     * Callers raise these flags through the setters; the remove methods here only lower them.
     */
    public final void setLoginMenuOpened(boolean loginMenuOpened) {
        this.loginMenuOpened = loginMenuOpened;
    }

    public final boolean isLoginMenuOpened() {
        return loginMenuOpened;
    }

    public final void setRegistrationMenuOpened(boolean registrationMenuOpened) {
        this.registrationMenuOpened = registrationMenuOpened;
    }

    public final boolean isRegistrationMenuOpened() {
        return registrationMenuOpened;
    }

    public final boolean isPermissionMenuOpened() {
        return permissionMenuOpened;
    }

    public final void setPermissionMenuOpened(boolean permissionMenuOpened) {
        this.permissionMenuOpened = permissionMenuOpened;
    }
}
