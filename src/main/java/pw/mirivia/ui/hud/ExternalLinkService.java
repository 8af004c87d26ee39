/*
 * Static helpers that open fixed web pages in the platform's handler through Gdx.net.openURI. Some
 * insert the current language code into the path, and one chooses its page by that code.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.Gdx;

import pw.mirivia.engine.Game;

public final class ExternalLinkService {
    /**
     * The private constructor keeps the class as a holder of static methods only.
     */
    private ExternalLinkService() {
    }

    public static void openRecordsPage() {
        // The language code comes from the setting's toString() and becomes a path segment, e.g.
        // "de" opens the de statistics page.
        String s;
        // Arabic falls back to English
        if ((s = Game.settings().getLanguage().toString()).equals("ar")) {
            s = "en";
        }
        Gdx.net.openURI("https://game.example/" + s + "/globalstatistics/");
    }

    public static void openReportsPage() {
        Gdx.net.openURI("https://link.game.example/report");
    }

    public static void openPvPReportsPage() {
        Gdx.net.openURI("https://link.game.example/chat-report");
    }

    public static void openVkPage() {
        Gdx.net.openURI("https://vk.com/example_game");
    }

    public static void openDiscordPage() {
        Gdx.net.openURI("http://game.example/discord");
    }

    public static void openMPassRecoveryPage() {
        // Only the exact code "ru" selects the separate recovery page; every other language uses
        // the default one.
        if (Game.settings().getLanguage().toString().equals("ru")) {
            Gdx.net.openURI("http://game.example/recovery-ru/");
            return;
        }
        Gdx.net.openURI("http://game.example/recovery/");
    }

    public static void openAccountRemovalRequestPage() {
        Gdx.net.openURI("https://link.game.example/delete");
    }

    public static void openVKLinkRedirect() {
        Gdx.net.openURI("http://link.game.example/vk");
    }

    public static void openDiscordLinkRedirect() {
        Gdx.net.openURI("http://link.game.example/discord");
    }

    public static void openTwitterLinkRedirect() {
        Gdx.net.openURI("http://link.game.example/twitter");
    }

    public static void openTwitterPage() {
        Gdx.net.openURI("https://twitter.com/example_game");
    }

    public static void openFacebookPage() {
        Gdx.net.openURI("https://www.facebook.com/example.game");
    }

    public static void openPcDownloadPage() {
        Gdx.net.openURI("https://pc.game.example/");
    }

    /**
     * Neither unban method checks the language, so the caller chooses between this page and the
     * non-Russian one.
     */
    public static void openUnbanPage() {
        Gdx.net.openURI("https://game.example/unban/");
    }

    public static void openUnbanPageNonRus() {
        Gdx.net.openURI("https://game.example/unban-en/");
    }

    public static void openAndroidDownloadPage() {
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
    }

    public static void openAppStoreDownloadPage() {
        Gdx.net.openURI("https://itunes.apple.com/us/app/example-game/idYOUR_APP_ID");
    }

    /**
     * s is appended raw after the statistics path, so an empty s opens the same page as
     * openRecordsPage, and a null s becomes the text "null" through string concatenation.
     */
    public static void openGlobalStatisticsPage(String s) {
        String language;
        // Arabic falls back to English
        if ((language = Game.settings().getLanguage().toString()).equals("ar")) {
            language = "en";
        }
        Gdx.net.openURI("https://game.example/" + language + "/globalstatistics/" + s);
    }
}
