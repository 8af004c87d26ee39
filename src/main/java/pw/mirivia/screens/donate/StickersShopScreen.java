/*
 * Shows the sticker sets of one category under a fixed top bar with a sort button, a title header,
 * a search icon and a query field. show() first adds matches for any stored query, then the
 * category's own sets (or the latest sets for id 0), hiding private sets the user has not bought.
 * Each keystroke in the field saves the query to settings and refills the table with matches only.
 * render() keeps copying the scroll offset to settings, and show() restores the offset given to
 * the constructor after layout. Each row carries a price or a check mark, and it opens a set
 * dialog that receives a buy button or an owned label.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.useritems.Category;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.I18n.Language;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.components.TextInputField;

/**
 * Меню магазина наборов стикеров выбранной категории.
 *
 */
public final class StickersShopScreen extends DonateAbstractScreen {

    /** Текст заголовка. */
    private Group categoriesText;

    /** Категория наборов стикеров. */
    Category category;

    /** Текстовое поле для ввода названия набора стикеров. */
    private TextInputField nameText;

    /** Положение прокрутки списка. */
    private float scrollPosition;

    /** Кнопка сортировки. */
    private Button sortButton;
    
    /**
     * Создает меню магазина наборов стикеров.
     *
     * @param category Категория стикеров.
     * @param scrollPosition Положение скролла.
     */
    public StickersShopScreen(Category category, float scrollPosition) {
        // This offset is applied only at the end of show(), after the table has been filled and
        // laid out.
        this.category = category;
        this.scrollPosition = scrollPosition;
    }
    
    /**
     * Инициализирует элементы меню магазина наборов стикеров.
     */
    @Override
    public final void show() {
        super.show();

        /* Корректируем верхнюю часть экрана с учетом заголовка. */
        scrollPane.setBounds(
            0,
            0,
            camera.viewportWidth,
            camera.viewportHeight - 195
        );

        /* Добавляем кнопку сортировки. */
        sortButton = new Button(
            Textures.SORT_BY_DATE2.get(),
            backButton.getRight() + 20,
            backButton.getY()
        );
        // The sort button sits 20 px to the right of the back button, on the same Y.
        sortButton.setSize(64, 64);
        stage.addActor(sortButton);
        
        /* Если это - категория "Свежее", убираем кнопку сортировки. */
        if (category.getId() == 0) {
            // Only the visibility changes here. The texture blocks below can still run for id 0
            // when a query is stored.
            sortButton.setVisible(false);
        }
        
        /* Выводим заголовок текущей категории. */
        String categoryTitle =
            category.getTitle().split(" / ")[1];
        // This uses the same "Russian / English" split as the category screen; a title without " /
        // " throws at index 1.
        if (Game.settings().getLanguage() == Language.RU) {
            categoryTitle = category.getTitle().split(" / ")[0];
        }
        
        categoriesText = generateHeaderButton(
            String.valueOf(categoryTitle)
        );
        
        stage.addActor(categoriesText);
        categoriesText.setPosition(
            camera.viewportWidth / 2,
            camera.viewportHeight - 125,
            Align.center
        );
        
        /* Кнопка поиска. */
        final Actor searchButton = new Button(
            Textures.SEARCH.get(),
            camera.viewportWidth / 2 - 220,
            camera.viewportHeight - 180
        );
        searchButton.setSize(40, 40);
        stage.addActor(searchButton);
        
        /* Если это категория поиска, убираем кнопку поиска. */
        if (category.getId() == -1) {
            // The search category already shows every match, so its extra icon is hidden.
            searchButton.setVisible(false);
        }
        
        /* Линия. */
        Button lineButton = new Button(
            Textures.LINE.get(),
            camera.viewportWidth / 2 - 170,
            camera.viewportHeight - 180
        );
        lineButton.setWidth(350);
        stage.addActor(lineButton);
        
        /* Поле ввода названия набора стикеров. */
        nameText = new TextInputField(
            Game.settings().getStickerShopFilter(),
            Font.GAME,
            Colors.SCREEN_BLUE,
            I18n.ENTER_NICK.get()
        );
        nameText.setSize(300, 45);
        stage.addActor(nameText);
        nameText.setPosition(
            camera.viewportWidth / 2,
            camera.viewportHeight - 155,
            Align.center
        );
        // Every character is rejected once the text reaches 20 characters, so a query grows to at
        // most 20.
        nameText.setTextFieldFilter(new TextFieldFilter() {
            @Override
            public boolean acceptChar(
                TextField textField,
                char key
            ) {
                /* Максимальная длина запроса - 20 символов. */
                if (textField.getText().length() >= 20) {
                    return false;
                }

                return true;
            }
        });
        nameText.setTextFieldListener(new TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Saving on every keystroke lets show() rebuild the same query when the user
                // returns to this screen.
                Game.settings().setStickerShopFilter(textField.getText());
                // Clearing removes the category rows too, so after typing, the list holds only the
                // rows that pass the check below.
                scrollTable.clear();
                /* Получаем массив со стикерами, удовлетворяющими фильтру. */
                Array<StickerSet> result =
                    Game.userDatabase().getStickerSetsByTitle(
                        textField.getText()
                    );
                for (StickerSet stickerSet : result) {
                    // Here && binds tighter than ||. A set is skipped when it is private and not
                    // bought, or when this is a real category (id > 0) and the set belongs to
                    // another one. For example, in category 5 a set from category 3 is skipped,
                    // while ids -1 and 0 keep matches from all categories.
                    if (stickerSet.isPrivateSet() &&
                            !isStickerSetPurchased(stickerSet) ||
                            category.getId() > 0 &&
                            stickerSet.getCategory() != category.getId()) {
                        continue;
                    }
                    Group button = generateButton(stickerSet);
                    scrollTable.add(button);
                    scrollTable.row().padTop(20);
                }
                
            }
        });

        /*
         * Заполняем список наборов стикеров по желаемому фильтру.
         */
        String filter;
        
        // Matches for a stored query are added first, and the full category list is appended below
        // them, so a matching set can appear twice.
        if (!Game.settings().getStickerShopFilter().equals("")) {
            filter = Game.settings().getStickerShopFilter();
            
            Array<StickerSet> result =
                Game.userDatabase().getStickerSetsByTitle(filter);
            
            // These checks only pick the sort icon from the stored order string. An unrecognised
            // value leaves the SORT_BY_DATE2 texture set at construction.
            if (Game.settings().getStickerShopSortOrder().equals("newfirst")) {
                sortButton.setTexture(Textures.SORT_BY_DATE2.get());
            }
            
            if (Game.settings().getStickerShopSortOrder().equals("oldfirst")) {
                sortButton.setTexture(Textures.SORT_BY_DATE1.get());
            }
            
            if (Game.settings().getStickerShopSortOrder().equals("az")) {
                sortButton.setTexture(Textures.SORT_BY_TITLE1.get());
            }
            
            if (Game.settings().getStickerShopSortOrder().equals("za")) {
                sortButton.setTexture(Textures.SORT_BY_TITLE2.get());
            }
            
            if (Game.settings().getStickerShopSortOrder().equals("cheapfirst")) {
                sortButton.setTexture(Textures.SORT_BY_PRICE1.get());
            }
            
            if (Game.settings().getStickerShopSortOrder().equals("expensivefirst")) {
                sortButton.setTexture(Textures.SORT_BY_PRICE2.get());
            }
            
            for (StickerSet stickerSet : result) {
                if (stickerSet.isPrivateSet() &&
                        !isStickerSetPurchased(stickerSet) ||
                        category.getId() > 0 &&
                        stickerSet.getCategory() != category.getId()) {
                    continue;
                }
                Group button = generateButton(stickerSet);
                scrollTable.add(button);
                scrollTable.row().padTop(20);
            }
        }
        
        // For id 0 this result is thrown away and replaced by getLatestStickerSets().
        Array<StickerSet> stickerSets =
            Game.userDatabase().getStickerSets(category);

        /* Если это категория "Свежее", получаем самые-самые свежие. */
        if (category.getId() == 0) {
            stickerSets =
                Game.userDatabase().getLatestStickerSets();
        }
        
        // This repeats the icon choice for every category except "newest", whose sort button is
        // hidden.
        if (category.getId() != 0) {
            if (Game.settings().getStickerShopSortOrder().equals("newfirst")) {
                sortButton.setTexture(Textures.SORT_BY_DATE2.get());
            }
            
            if (Game.settings().getStickerShopSortOrder().equals("oldfirst")) {
                sortButton.setTexture(Textures.SORT_BY_DATE1.get());
            }
            
            if (Game.settings().getStickerShopSortOrder().equals("az")) {
                sortButton.setTexture(Textures.SORT_BY_TITLE1.get());
            }
            
            if (Game.settings().getStickerShopSortOrder().equals("za")) {
                sortButton.setTexture(Textures.SORT_BY_TITLE2.get());
            }
            
            if (Game.settings().getStickerShopSortOrder().equals("cheapfirst")) {
                sortButton.setTexture(Textures.SORT_BY_PRICE1.get());
            }
            
            if (Game.settings().getStickerShopSortOrder().equals("expensivefirst")) {
                sortButton.setTexture(Textures.SORT_BY_PRICE2.get());
            }
        }
        
        /* Обработчик кнопки сортировки. */
        sortButton.onClick(new Runnable() {
            @Override
                public void run() {
                    // The sort menu gets the current category.
                    Game.dialogs().showStickerShopSortOrderSelectMenu(category);
                }
        });
        
        // No category check is made here, because the array already comes from the category or
        // latest query. Only private sets the user has not bought are hidden.
        for (StickerSet stickerSet : stickerSets) {
            if (stickerSet.isPrivateSet() &&
                    !isStickerSetPurchased(stickerSet)) {
                continue;
            }
            Group button = generateButton(stickerSet);
            scrollTable.add(button);
            scrollTable.row().padTop(20);
        }
        
        // Layout must run first so that ScrollPane knows the new content height. setScrollY clamps
        // to the maximum scroll, so a restored offset would otherwise be cut against stale bounds.
        // updateVisualScroll then jumps to it without the smooth scroll animation.
        scrollPane.layout();
        
        scrollPane.setScrollY(
            scrollPosition
        );
        
        scrollPane.updateVisualScroll();
    }
    
    /**
     * Отображает меню и сохраняет положение прокрутки списка.
     *
     * @param delta Время с предыдущего кадра.
     */
    @Override
    public final void render(float delta) {
        super.render(delta);
        
        // Only non-zero offsets are saved. Scrolling back to the very top leaves the last non-zero
        // value stored in settings.
        if (scrollPane.getScrollY() != 0) {
            scrollPosition = scrollPane.getScrollY();
            Game.settings().setStickerShopScrollPosition(
                scrollPosition
            );
        }
    }
    
    /**
     * Генерирует кнопку набора стикеров.
     *
     * @param stickerSet Набор стикеров для отображения.
     * @return Сгенерированная кнопка.
     */
    final Group generateButton(final StickerSet stickerSet) {
        // Builds one row: a backdrop with the set's icon, a title, and either a coin price or a
        // check mark. It also builds the buy or owned button that is handed to the set dialog.
        Button button = new Button(Textures.DONATE_MENU_BUTTON.get());
        button.setColor(DONATE_BLUE);
        
        /* Добавляем подложку. */
        Actor blob = new Button(Textures.BLOB.get());
        blob.setSize(74, 74);
        blob.setPosition(10, button.getHeight() / 2, Align.left);
        
        /* Добавляем иконку. */
        final Button icon = new Button(stickerSet.getIconTexture());
        icon.setSize(blob.getWidth(), blob.getHeight());
        icon.setPosition(blob.getX(), blob.getY());
        // The refresh callback reloads the icon texture from the set.
        icon.setDynamicRefresh(new Runnable() {
            @Override
            public void run() {
                icon.setTexture(stickerSet.getIconTexture());
            }
        });
        
        /* Заголовок кнопки. */
        String stickerSetTitle = stickerSet.getTitle();
        // Set titles may be single-language and are split only when they contain " / ", so they
        // cannot throw the way category titles can.
        if (stickerSet.getTitle().contains(" / ")) {
            stickerSetTitle = stickerSetTitle.split(" / ")[1];
        if (Game.settings().getLanguage() == Language.RU) {
            stickerSetTitle = stickerSet.getTitle().split(" / ")[0];
        }
        }
        
        // Titles over 19 characters are cut to 16 and "..." is added, so the result is at most 19
        // characters. For example, a 25-character title becomes its first 16 characters followed
        // by "...".
        if (stickerSetTitle.length() > 19) {
            stickerSetTitle =
                stickerSetTitle.substring(0, 16)
                + "...";
        }
         
        Text title = new Text(
            stickerSetTitle,
            Font.MENU,
            32,
            Color.WHITE
        );
        title.setPosition(95, button.getHeight() / 2 + 14, Align.center);
        title.setTruncate(true);
        title.setWidth(360);
        
        /* Добавляем монеты. */
        Group donatePoints = new Group();
        
        Button donatePointsSymbol =
            new Button(Textures.DONATE_COIN3.get());
        donatePointsSymbol.setSize(40, 40);
        
        Text donatePointsCost = new Text(
            String.valueOf(stickerSet.getPrice()),
            Font.MENU,
            32,
            DONATE_YELLOW
        );
        // The cost text starts 10 px to the right of the 40 px coin, centred on the coin's height.
        donatePointsCost.setPosition(
            donatePointsSymbol.getWidth() + 10,
            donatePointsSymbol.getHeight() / 2,
            Align.left
        );
        /* Куплен ли набор. */
        boolean isPurchased = isStickerSetPurchased(stickerSet);
        
        /* Кнопка покупки. */
        Button rightBuyButton;
        
        if (!isPurchased) {
            rightBuyButton = generateBuyButton(true,
                String.valueOf(stickerSet.getPrice()));
            rightBuyButton.setDisabled(isPurchased);
            rightBuyButton.onClick(new Runnable() {
                @Override
                public void run() {
                    /* В случае, если на счету недостаточно средств. */
                    if (Integer.valueOf(Game.userAccount().getBalance())
                        < stickerSet.getPrice()) {
                        Game.dialogs().error(I18n.NOT_ENOUGH_MONEY.get());
                        return;
                    }

                    Game.userAccount().buyStickerSet(stickerSet);
                }
            });
        } else {
            // Owned sets get a green label-style button with no click handler.
            rightBuyButton = new TextButton(
                I18n.ALREADY_PURCHASED.get(),
                Font.MENU,
                42,
                Color.WHITE,
                Textures.DONATE_MENU_BUTTON.get()
            );
            rightBuyButton.setColor(DONATE_GREEN);
        }
        // This final copy lets the row's click handler capture whichever button was chosen.
        final Button buyButton = rightBuyButton;
        
        donatePoints.addActor(donatePointsSymbol);
        donatePoints.addActor(donatePointsCost);
        
        // The group is as wide as the coin plus the text. With Align.right at button width minus
        // 20, the price's right edge sits 20 px inside the row.
        donatePoints.setSize(
            donatePointsSymbol.getWidth() + donatePointsCost.getRealWidth(),
            donatePointsSymbol.getHeight()
        );
        donatePoints.setPosition(
            button.getWidth() - 20,
            button.getHeight() / 2,
            Align.right
        );
        
        button.addActor(blob);
        button.addActor(icon);
        button.addActor(title);
        
        if (isPurchased) {
            Actor checkMark = new Button(Textures.DONATE_CHECK.get());
            checkMark.setSize(50, 40);
            checkMark.setPosition(button.getWidth() - 25, button.getHeight() / 2, Align.right);
            button.addActor(checkMark);
        } else {
            button.addActor(donatePoints);
        }
        
        button.onClick(new Runnable() {
            @Override
            public void run() {
                /* Открываем меню набора стикеров. */
                Game.dialogs().showStickerSelectMenu(stickerSet, buyButton);
            }
        });
        
        return button;
    }
    
    /**
     * Возвращает, был ли куплен данный набор стикеров.
     *
     * @param stickerSet Набор стикеров, статус покупки которого проверяется.
     * @return Куплен ли данный набор стикеров.
     */
    final boolean isStickerSetPurchased(final StickerSet stickerSet) {
        // A null list counts as nothing bought. Otherwise a linear scan returns true on the first
        // matching id.
        Array<StickerSet> bougSets = Game.userAccount().getStickerSets();
        
        if (bougSets == null) {
            return false;
        }
        
        for (int i = 0; i < bougSets.size; i++) {
             StickerSet stickerSetInList = bougSets.get(i);
             
             // The login builds its own StickerSet objects, so a set is owned when the ids match.
             if (stickerSetInList.getId() == stickerSet.getId()) {
                 return true;
             }
        }

        return false;
    }


    /* Возвращаемся к выбору категории. */
    @Override
    protected final void backAction() {
        // Going back leaves the stored query, category and scroll offset in settings.
        Game.screens().toStickersShopCategoriesScreen();
    }
}
