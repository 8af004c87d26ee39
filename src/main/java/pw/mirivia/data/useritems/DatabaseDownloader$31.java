/*
 * Handles the clan-id download. An empty body schedules $31$1 with a 1000 ms delay. Otherwise
 * parseIds builds a map for the user database, a non-empty map is cached via $31$2, and
 * updateServerskinsClan runs next.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$31 implements HttpRequestHelper.HandleCallback {
    final String base;
    final DatabaseDownloader downloader;

    DatabaseDownloader$31(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    public boolean handle(String response) {
        if(response.length() == 0) {
            Gdx.app.error("updateClansIds", "empty response via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            Threads.runAfter(1000L, new DatabaseDownloader$31$1(this));
            return false;
        } else {
            ObjectMap ids = this.downloader.parseIds(response);
            // Called even for an empty map; only caching and the log level depend on ids.size.
            this.downloader.userDatabase.updateClansIDs(ids);
            if(ids.size > 0) {
                Gdx.app.log("updateClansIds", "done (" + ids.size + " clans) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
                Threads.run(new DatabaseDownloader$31$2(this, response));
            } else {
                Gdx.app.error("updateClansIds", "done (" + ids.size + " clans) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            }

            // Reached for any non-empty body, whatever ids.size is.
            this.downloader.updateServerskinsClan();
            return true;
        }
    }
}
