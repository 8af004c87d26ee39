/*
 * Handles the sticker-management download. An empty body schedules $3$1 with a 1000 ms delay.
 * Otherwise parseNames builds a map that goes to the user database, a non-empty map is cached via
 * $3$2, and updateServerskinsPers runs next.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$3 implements HttpRequestHelper.HandleCallback {
    final String base;
    final DatabaseDownloader downloader;

    DatabaseDownloader$3(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    public boolean handle(String response) {
        if(response.length() == 0) {
            Gdx.app.error("updateStickerManagement", "empty response via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            Threads.runAfter(1000L, new DatabaseDownloader$3$1(this));
            return false;
        } else {
            ObjectMap names = this.downloader.parseNames(response);
            // Called even for an empty map.
            this.downloader.userDatabase.updateStickerManagement(names);
            if(names.size > 0) {
                // The logged figure is the map's entry count.
                Gdx.app.log("updateStickerManagement", "done (" + names.size + " skins) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
                Threads.run(new DatabaseDownloader$3$2(this, response));
            } else {
                Gdx.app.error("updateStickerManagement", "done (" + names.size + " skins) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            }

            // Runs whether or not any names parsed, so an empty map does not stop the sequence.
            this.downloader.updateServerskinsPers();
            return true;
        }
    }
}
