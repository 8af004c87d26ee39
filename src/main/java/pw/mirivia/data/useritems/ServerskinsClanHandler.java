/*
 * Parses the clan skins response into a name map, stores it in the user database, and then starts
 * the clan transparent nicks download, making this the first of a two-step chain. An empty body
 * schedules a retry of this download after one second and returns false without moving on. When
 * the map is non-empty, the raw response is also written to the data folder in the background.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class ServerskinsClanHandler implements HttpRequestHelper.HandleCallback {

    final DatabaseDownloader downloader;
    final String base;

    ServerskinsClanHandler(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public boolean handle(final String response) {
        if (response.length() == 0) {
            Gdx.app.error("updateServerskinsClan", "empty response via " + base.replace("https://", "").replace(".gameservers.example/",
                    ""));
            Threads.runAfter(1000, new Runnable() {
                @Override
                public void run() {
                    downloader.updateServerskinsClan();
                }
            });
            return false;
        }
        ObjectMap<String, String> serverskinsClan = downloader.parseNames(response);
        // The map is applied even when parsing gives no entries. Its size only picks the log level
        // and decides whether a copy is saved.
        downloader.userDatabase.updateServerskinsClan(serverskinsClan);
        if (serverskinsClan.size > 0) {
            Gdx.app.log("updateServerskinsClan", "done (" + serverskinsClan.size + " clans) via " + base.replace("https://", "").replace(".gameservers.example/",
                    ""));
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    Game.settings().getDataFolder().child("engine/formobile/serverskins_clan_nocode.txt").writeString(response, false);
                }
            });
        } else {
            Gdx.app.error("updateServerskinsClan", "done (" + serverskinsClan.size + " clans) via " + base.replace("https://", "").replace(".gameservers.example/",
                    ""));
        }
        downloader.updateClanTransparentNicks();
        return true;
    }
}
