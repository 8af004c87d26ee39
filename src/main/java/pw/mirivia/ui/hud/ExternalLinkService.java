package pw.mirivia.ui.hud;

import com.badlogic.gdx.Gdx;

import pw.mirivia.engine.Game;

/**
 * Static helpers that open fixed external pages through the platform's browser call; not meant to
 * be instantiated.
 */
public final class ExternalLinkService {
    private ExternalLinkService() {
    }

    public static void openRecordsPage() {
        String s;
        // Arabic falls back to English
        if ((s = Game.settings().getLanguage().toString()).equals("ar")) {
            s = "en";
        }
        Gdx.f.a("https://game.example/" + s + "/globalstatistics/");
    }

    public static void openReportsPage() {
        Gdx.f.a("https://link.game.example/report");
    }

    public static void openPvPReportsPage() {
        Gdx.f.a("https://link.game.example/chat-report");
    }

    public static void openVkPage() {
        Gdx.f.a("https://vk.com/example_game");
    }

    public static void openDiscordPage() {
        Gdx.f.a("http://game.example/discord");
    }

    public static void openMPassRecoveryPage() {
        // Russian gets its own recovery page; every other language shares one.
        if (Game.settings().getLanguage().toString().equals("ru")) {
            Gdx.f.a("http://game.example/recovery-ru/");
            return;
        }
        Gdx.f.a("http://game.example/recovery/");
    }

    public static void openAccountRemovalRequestPage() {
        Gdx.f.a("https://link.game.example/delete");
    }

    public static void openVKLinkRedirect() {
        Gdx.f.a("http://link.game.example/vk");
    }

    public static void openDiscordLinkRedirect() {
        Gdx.f.a("http://link.game.example/discord");
    }

    public static void openTwitterLinkRedirect() {
        Gdx.f.a("http://link.game.example/twitter");
    }

    public static void openTwitterPage() {
        Gdx.f.a("https://twitter.com/example_game");
    }

    public static void openFacebookPage() {
        Gdx.f.a("https://www.facebook.com/example.game");
    }

    public static void openPcDownloadPage() {
        Gdx.f.a("https://pc.game.example/");
    }

    public static void openUnbanPage() {
        Gdx.f.a("https://game.example/unban/");
    }

    /**
     * Separate unban page for non-Russian users; choosing between this and openUnbanPage is left
     * to callers.
     */
    public static void openUnbanPageNonRus() {
        Gdx.f.a("https://game.example/unban-en/");
    }

    public static void openAndroidDownloadPage() {
        Gdx.f.a("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
    }

    public static void openAppStoreDownloadPage() {
        Gdx.f.a("https://itunes.apple.com/us/app/example-game/idYOUR_APP_ID");
    }

    /**
     * The argument is appended to the path unchanged, with no encoding, so it must already be
     * valid in a URL.
     */
    public static void openGlobalStatisticsPage(String s) {
        String language;
        // Arabic falls back to English
        if ((language = Game.settings().getLanguage().toString()).equals("ar")) {
            language = "en";
        }
        Gdx.f.a("https://game.example/" + language + "/globalstatistics/" + s);
    }
}
