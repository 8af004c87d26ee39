/*
 * Parses the personal skins response with the downloader's name parser, stores the map in the user
 * database, and then starts the HD personal skins download. This is the first link of a chain that
 * continues through HD skins, animated nicks and invisible nicks. A non-empty result is saved as
 * raw text to the data folder in the background. An empty result is logged as an error but is
 * still stored.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class ServerskinsPersHandler implements HttpRequestHelper.HandleCallback {

    final DatabaseDownloader downloader;
    final String base;

    ServerskinsPersHandler(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public boolean handle(final String response) {
        if (response.length() == 0) {
            Gdx.app.error("updateServerskinsPers", "empty response via " + base.replace("https://", "").replace(".gameservers.example/", ""));
            Threads.runAfter(1000, new Runnable() {
                @Override
                public void run() {
                    downloader.updateStickerManagement();
                }
            });
            return false;
        }
        ObjectMap<String, String> serverskinsPers = downloader.parseNames(response);
        downloader.userDatabase.updateServerskinsPers(serverskinsPers);
        if (serverskinsPers.size > 0) {
            Gdx.app.log("updateServerskinsPers", "done (" + serverskinsPers.size + " skins) via " + base.replace("https://", "").replace(".gameservers.example/", ""));
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    Game.settings().getDataFolder().child("engine/formobile/serverskins_pers_nocode_case.txt").writeString(response, false);
                }
            });
        } else {
            Gdx.app.error("updateServerskinsPers", "done (" + serverskinsPers.size + " skins) via " + base.replace("https://", "").replace(".gameservers.example/", ""));
        }
        // This runs even when no skins were parsed, so an empty list does not stop the later steps
        // of the chain.
        downloader.updateServerskinsPersHD();
        return true;
    }
}
