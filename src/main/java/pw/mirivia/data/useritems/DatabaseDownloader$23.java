/*
 * Handles the multi-skin download. An empty body schedules $23$1 with a 1000 ms delay, so
 * updateMultiSkins is called again. A non-empty body is parsed as JSON and handed to the user
 * database, then cached via $23$2 when the value parse finds entries. The sticker-set step starts
 * after that.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$23 implements HttpRequestHelper.HandleCallback {
    final String base;
    final DatabaseDownloader downloader;

    DatabaseDownloader$23(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    public boolean handle(String response) {
        if(response.length() == 0) {
            Gdx.app.error("updateMultiSkins", "empty response via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            Threads.runAfter(1000L, new DatabaseDownloader$23$1(this));
            return false;
        } else {
            // Serves only as the non-empty test for caching and the log level; the database gets
            // the JSON tree below instead.
            Array skinData = this.downloader.parseJsVarsDouble(response);
            Json json = new Json();
            JsonValue root = (JsonValue) json.fromJson(null, response);
            this.downloader.userDatabase.updateMultiSkins(root);
            if(skinData.size > 0) {
                // The logged count is the JSON root's child count, not skinData.size.
                Gdx.app.log("updateMultiSkins", "done (" + root.size + " skins) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
                Threads.run(new DatabaseDownloader$23$2(this, response));
            } else {
                Gdx.app.error("updateMultiSkins", "done (" + skinData.size + " skins) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            }

            this.downloader.updateStickerSets();
            return true;
        }
    }
}
