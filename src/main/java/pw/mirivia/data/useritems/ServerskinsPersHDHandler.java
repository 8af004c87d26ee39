/*
 * Parses the HD personal skins response into a name map, stores it in the user database, and
 * continues the chain with the animated nicks download, which in turn leads to invisible nicks. A
 * non-empty map is also saved as raw text to the data folder on a background task. An empty map is
 * logged as an error but is still applied. An empty body returns false and does not move on to the
 * animated nicks step.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class ServerskinsPersHDHandler implements HttpRequestHelper.HandleCallback {

    final DatabaseDownloader downloader;
    final String base;

    ServerskinsPersHDHandler(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public boolean handle(final String response) {
        if (response.length() == 0) {
            Gdx.app.error("updateServerskinsPersHD", "empty response via " + base.replace("https://", "").replace(".gameservers.example/", ""));
            Threads.runAfter(1000, new Runnable() {
                @Override
                public void run() {
                    downloader.updateStickerManagement();
                }
            });
            return false;
        }
        ObjectMap<String, String> serverskinsPersHD = downloader.parseNames(response);
        downloader.userDatabase.updateServerskinsPersHD(serverskinsPersHD);
        if (serverskinsPersHD.size > 0) {
            Gdx.app.log("updateServerskinsPersHD", "done (" + serverskinsPersHD.size + " HD skins) via " + base.replace("https://", "").replace(".gameservers.example/", ""));
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    Game.settings().getDataFolder().child("engine/formobile/serverskinsHD_pers_nocode_case.txt").writeString(response, false);
                }
            });
        } else {
            Gdx.app.error("updateServerskinsPersHD", "done (" + serverskinsPersHD.size + " HD skins) via " + base.replace("https://", "").replace(".gameservers.example/", ""));
        }
        // This is called only after the database update, so the next step starts with the HD skins
        // already stored.
        downloader.updateAnimatedNicks();
        return true;
    }
}
