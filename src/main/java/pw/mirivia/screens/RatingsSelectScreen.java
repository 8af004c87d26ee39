/*
 * Builds the ratings menu: a back button, a title, a settings gear, the total-online label and
 * five stacked buttons, each opening one ratings view through Game dialogs, Game screens or
 * ExternalLinkService. show creates every actor and wires its click handler, render runs the base
 * frame and saves the scroll offset, and backAction returns to the main menu. The scroll offset
 * lives in a static field shared by all instances, so the constructor decides whether a new screen
 * starts at the top or at the last saved place.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.hud.ExternalLinkService;

/**
 * Меню выбора рейтингов
 */
public final class RatingsSelectScreen extends AbstractScreen {
    /** хранение состояния открытия списков в меню рейтингов, по умолчанию списки не развернуты */
    public static boolean listSelected = false;

    private Button settingsButton; // кнопка шестерёнки настроек
    private Button newButton; // иконка новой функции
    private TextButton backButton; // кнопка выхода из режима
    private TextButton titleButton; // заголовок
    private Text totalOnline; // всего игроков онлайн
    private ScrollPane scrollPane; // скролл панель
    private Table scrollTable; // таблица скроллпанеи
    private static float scrollPosition; // хранение позиция для скролла

    /**
     * Passing true zeroes the shared offset; passing false keeps whatever render last saved, which
     * show then applies to the scroll pane.
     */
    public RatingsSelectScreen(boolean resetScroll) {
        // обнуляем скролл если надо
        if (resetScroll) {
            scrollPosition = 0f;
        }
    }

    /** отображение меню */
    @Override
    public final void show() {
        super.show();

        // кнопка выхода
        backButton = new TextButton("<", Font.MENU, 60, Color.WHITE,
                Textures.BACK_BUTTON.get(), 15f, camera.viewportHeight - Textures.BACK_BUTTON.get().getRegionHeight() - 20);

        // заголовок
        titleButton = new TextButton(I18n.CHOOSE_RATING.get(),
                Font.MENU, 40, Colors.SCREEN_BLUE, Textures.GLOW.get(), 0, camera.viewportHeight - 100);
        titleButton.setTextShadow(false);
        titleButton.setSize(camera.viewportWidth, 100);

        // Night mode wins over a custom background colour; when neither is on, the title keeps the
        // SCREEN_BLUE colour given to its constructor.
        if (Game.settings().isNightMode()) {
            titleButton.setColor(Color.BLACK);
        } else if (Game.settings().isBackgroundCustomColorEnabled()) {
            titleButton.setColor(Game.graphics().getGridColor());
        }

        // кнопка настроек
        settingsButton = new Button(Textures.SETTINGS.get());
        settingsButton.setSize(65, 65);
        settingsButton.setPosition(camera.viewportWidth - settingsButton.getWidth() - 10,
                camera.viewportHeight - settingsButton.getHeight() - 20);

        // всего игроков онлайн
        totalOnline = new Text(Game.connection().getTotalOnlineString(),
                Font.MENU, 28, Colors.SCREEN_DARK_BLUE, camera.position.x, -4);
        totalOnline.setAlign(Align.center);
        totalOnline.setX(camera.position.x - totalOnline.getRealWidth());

        // добавляем событие клика на кнопку выхода из экрана
        backButton.onClick(new Runnable() {
            @Override
            public void run() {
                backAction();
            }
        });

        // добавляем событие клика на кнопку настроек
        settingsButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showSettingsMenu();
            }
        });

		// кнопка открытия списка топов по достижениям
		TextButton globalTopAchievementsBtn = new TextButton(
				I18n.ACHIEVEMENTS_GLOBAL_TOP.get(), 
				Font.MENU, 32, Color.WHITE, Textures.BLUE_BUTTON.get(), 
				camera.position.x - Textures.BLUE_BUTTON.get().getRegionWidth() / 2f, 
				camera.viewportHeight - 100 - 100);
		
		// кнопка открытия списка топов по уровням
		Button globalTopLevelsBtn = new TextButton(
				I18n.ACCOUNT_LEVELS_TOP.get(), 
				Font.MENU, 32, Color.WHITE, Textures.BLUE_BUTTON.get(), 
				camera.position.x - Textures.BLUE_BUTTON.get().getRegionWidth() / 2f, 
				camera.viewportHeight - 100 - 200);

		// кнопка открытия списка топов донатеров
		Button globalTopDonatorsBtn = new TextButton(
				I18n.TOP_DONATORS.get(), 
				Font.MENU, 32, Color.WHITE, Textures.BLUE_BUTTON.get(), 
				camera.position.x - Textures.BLUE_BUTTON.get().getRegionWidth() / 2f, 
				camera.viewportHeight - 100 - 300);

		// кнопка просмотра рекордов игроков в книге рекордов
		Button recordsBtn = new TextButton(
				I18n.RECORDS.get(), 
				Font.MENU, 32, Color.WHITE, Textures.BLUE_BUTTON.get(), 
				camera.position.x - Textures.BLUE_BUTTON.get().getRegionWidth() / 2f, 
				camera.viewportHeight - 100 - 500);

		// кнопка боевого рейтинга
		TextButton battleRatingBtn = new TextButton(
				I18n.BATTLE_RATING.get(), 
				Font.MENU, 32, Color.WHITE, Textures.BLUE_BUTTON.get(), 
				camera.position.x - Textures.BLUE_BUTTON.get().getRegionWidth() / 2f, 
				camera.viewportHeight - 100 - 400);

		// иконка боевого рейтинга слева от кнопки
		Button battleRatingIcon = new Button(Textures.BATTLE_RATING.get());
		battleRatingIcon.setSize(64, 64);
		// The 64-pixel icon starts 60 pixels left of the battle-rating button and 20 above its
		// bottom, so its right 4 pixels overlap the button's left edge.
		battleRatingIcon.setPosition(battleRatingBtn.getX() - 60, battleRatingBtn.getY() + 20);

		// иконка новой функции
        newButton = new Button(Textures.MODE_NEW.get());
        newButton.setSize(64, 64);
        // Anchors the badge 40 pixels in from the right edge of the achievements button and 45
        // above its bottom, so it sits on that button's top-right corner.
        newButton.setPosition(
                globalTopAchievementsBtn.getX() + globalTopAchievementsBtn.getWidth() - 40,
                globalTopAchievementsBtn.getY() + 45);
        newButton.toFront();
        newButton.setVisible(true);

        // добавляем кнопки на сцену
        stage.addActor(globalTopAchievementsBtn);
        stage.addActor(globalTopLevelsBtn);
        stage.addActor(globalTopDonatorsBtn);
        stage.addActor(recordsBtn);
        stage.addActor(battleRatingBtn);
        stage.addActor(battleRatingIcon);
        stage.addActor(newButton);
        stage.addActor(titleButton);
        stage.addActor(backButton);
        stage.addActor(settingsButton);
        stage.addActor(totalOnline);

        globalTopAchievementsBtn.onClick(new Runnable() {
			@Override
			public void run() {
				Game.dialogs().showAchievementsGlobalTop();
			}
        });
        globalTopLevelsBtn.onClick(new Runnable() {
			@Override
			public void run() {
				Game.dialogs().showMonthyLevelsRatingMenu();
			}
        });
        globalTopDonatorsBtn.onClick(new Runnable() {
			@Override
			public void run() {
				Game.dialogs().showTopDonatorsRatingMenu();
			}
        });
        recordsBtn.onClick(new Runnable() {
			@Override
			public void run() {
				// Records are not shown in-game; the click hands off to ExternalLinkService.
				ExternalLinkService.openRecordsPage();
			}
        });
        // Unlike the dialog entries above, this one switches the whole screen through
        // Game.screens() instead of calling Game.dialogs().
        battleRatingBtn.onClick(new Runnable() {
			@Override
			public void run() {
				Game.screens().toBattleRatingsSelect(true);
			}
        });

        // создаём таблицу
        scrollTable = new Table();
        scrollTable.top();

        // скролл панель
        scrollPane = new ScrollPane(scrollTable);
        // The pane spans the full width from y 30 up to 270 below the top edge, and only vertical
        // scrolling is allowed.
        scrollPane.setBounds(0, 30, camera.viewportWidth, camera.viewportHeight - 300);
        scrollPane.setScrollingDisabled(true, false);
        // layout runs before setScrollY so the pane has measured its content; ScrollPane clamps
        // the requested offset to the maximum that layout computes.
        scrollPane.layout();

        // возвращаем позицию скролла на место, если надо
        scrollPane.setScrollY(scrollPosition);
        // updateVisualScroll jumps the displayed position straight to the target instead of
        // animating toward it.
        scrollPane.updateVisualScroll();
    }

    /** цикл отрисовки */
    @Override
    public final void render(float delta) {
        super.render(delta);
        // Only non-zero offsets are saved, so a reading of 0 leaves the previous value in place;
        // for example after saving 240 and scrolling back to the top, scrollPosition stays 240.
        if (scrollPane.getScrollY() != 0) {
            // запоминаем позицию скролла
            scrollPosition = scrollPane.getScrollY();
        }
    }

    /** кнопка/клавиша выхода из режима */
    @Override
    protected final void backAction() {
        Game.screens().toMainMenu();
    }
}
