package pw.mirivia.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;
import pw.mirivia.ui.hud.Chat;

class I18nTest {

    @TempDir
    static Path prefsDir;

    /**
     * Builds the real Settings without a window: Gdx.app answers only the application type, the
     * files and preferences stored in a temporary folder; Gdx.graphics answers false.
     */
    @BeforeAll
    static void installSettings() throws Exception {
        final Files files = new Lwjgl3Files();
        Gdx.files = files;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[] {Application.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getType":
                            return Application.ApplicationType.Desktop;
                        case "getFiles":
                            return files;
                        case "getPreferences":
                            return new Lwjgl3Preferences(new FileHandle(new File(prefsDir.toFile(), (String) args[0])));
                        default:
                            return null;
                    }
                });
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                new Class<?>[] {Graphics.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        Field settings = Game.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(Game.getInstance(), new Settings());
    }

    @Test
    void languageWithoutOwnTextShowsEnglish() {
        Game.settings().setLanguage(I18n.Language.EN);
        String english = I18n.SETTINGS.get();

        Game.settings().setLanguage(I18n.Language.NL);

        assertEquals(english, I18n.SETTINGS.get());
        assertEquals(english, "" + I18n.SETTINGS);
    }

    @Test
    void getFollowsLanguageSwitch() {
        Game.settings().setLanguage(I18n.Language.RU);
        assertEquals(Chat.CHAT_END_RU, I18n.CHAT_END.get());

        Game.settings().setLanguage(I18n.Language.FR);
        assertEquals(Chat.CHAT_END_FR, I18n.CHAT_END.get());
    }
}
