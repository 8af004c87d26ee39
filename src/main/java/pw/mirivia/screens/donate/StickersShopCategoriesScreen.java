/*
 * Builds the sticker shop's category list inside the inherited scroll table. When the user
 * database already holds categories, it adds a header, two fixed entries (search with id -1 and
 * newest with id 0) and one button per loaded category. Otherwise it shows a loading header and
 * starts a background poll that calls show() again once categories appear. Each button shows the
 * Russian or English half of a "Russian / English" title. On click it clears the stored search
 * filter, stores the category and opens the sticker list screen at scroll position 0.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import pw.mirivia.data.useritems.Category;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.I18n.Language;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;

/**
 * Представляет окно со списком категорий стикеров.
 *
 */
public final class StickersShopCategoriesScreen extends DonateAbstractScreen {
    
    /** Текст заголовка "Категории". */
    private Group categoriesText;
    
    @Override
    public final void show() {
        super.show();

        ObjectMap<Integer, Category> categories;
        
        // The assignment inside the condition keeps the map for the loop below, and a size of 0
        // means the categories have not arrived yet.
        if ((categories = Game.userDatabase().getCategories()).size > 0) {
            
            categoriesText = generateHeaderButton(I18n.CATEGORIES.get());
            scrollTable.row().padTop(20);
            scrollTable.add(categoriesText).spaceTop(25);
            scrollTable.row().padTop(10);
            
            /* Специальная категория поиска. */
            Group searchButton = generateButton(
                new Category(
                    -1,
                    "Поиск по названию / Search by title"
                )
            );
            // Ids -1 and 0 are not database categories. StickersShopScreen treats -1 as the search
            // view and 0 as the newest view, and generateButton hides the counter for any id of 0
            // or less.
            scrollTable.add(searchButton);
            scrollTable.row().padTop(20);

            /* Специальная категория свежих поступлений. */
            Group newButton = generateButton(
                new Category(
                    0,
                    "Свежие поступления / New Sticker Packs"
                )
            );
            scrollTable.add(newButton);
            scrollTable.row().padTop(20);
            
            for (Category category : categories.values()) {
                Group categoryButton = generateButton(category);
                scrollTable.add(categoryButton);
                scrollTable.row().padTop(20);
            }
            
        } else {
            
            categoriesText = generateHeaderButton(I18n.LOADING.get());
            scrollTable.row().padTop(20);
            scrollTable.add(categoriesText).spaceTop(25);
            scrollTable.row().padTop(10);
            
            /* Ждём загрузки категорий и перерисовываем экран. */
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    // The loop ends only when the map is non-empty, checking every 200 ms; an
                    // interrupt is ignored and the next check simply follows.
                    while (Game.userDatabase().getCategories().size == 0) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            // Do nothing.
                        }
                    }
                    
                    // The rebuild is posted back through Threads.postRun. It runs only if this
                    // screen is still the current one, so a screen the user left during loading is
                    // not rebuilt.
                    Threads.postRun(new Runnable() {
                        @Override
                        public void run() {
                            if (Game.screens().getCurrentScreen() ==
                                    StickersShopCategoriesScreen.this) {
                                show();
                            }
                        }
                    });
                }
            });
            
        }
        
    }
    
    /**
     * Возвращает кнопку, представляющую категорию стикеров.
     *
     * @param category
     *            Категория стикеров, для которой нужно сгенерировать кнопку.
     * @return Кнопку, представляющую категорию стикеров.
     */
    private Group generateButton(final Category category) {

        Button button = new Button(Textures.DONATE_MENU_BUTTON.get());
        button.setColor(DONATE_BLUE);

        /* Заголовок категории. */
        String categoryTitle;
        // The English half is taken first and replaced for Russian. For example, "Поиск по
        // названию / Search by title" gives "Search by title", or "Поиск по названию" for RU. A
        // title without " / " makes index 1 throw ArrayIndexOutOfBoundsException.
        categoryTitle = category.getTitle().split(" / ")[1];
        if (Game.settings().getLanguage() == Language.RU) {
            categoryTitle = category.getTitle().split(" / ")[0];
        }
        Text title = new Text(
            categoryTitle,
            Font.MENU,
            32,
            Color.WHITE
        );
        title.setPosition(40, button.getHeight() / 2 + 14, Align.center);
        title.setTruncate(true);
        title.setWidth(445);

        /* Количество стикеров в категории. */
        Text number = new Text(
            String.valueOf(category.getSize()),
            Font.MENU,
            28,
            Color.GREEN
        );
        // The measured text width is subtracted, so the count's right edge sits 40 px inside the
        // button's right edge whatever the number of digits.
        number.setPosition(
            button.getRight() - number.getRealWidth() - 40,
            button.getHeight() / 2,
            Align.right
        );
        
        button.addActor(title);
        button.addActor(number);

        /* Если это служебная категория. */
        if (category.getId() <= 0) {
            number.setVisible(false);
        }
        
        button.onClick(new Runnable() {
            @Override
            public void run() {
                /* Сохраняем категорию в настройках для навигации. */
                Game.settings().setStickerShopFilter("");
                Game.settings().setStickerShopCategory(category);
                Game.screens().toStickersShopScreen(category, 0);
            }
        });

        return button;
    }
    
}
