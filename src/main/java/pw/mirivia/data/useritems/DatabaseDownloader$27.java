/*
 * Handles the sticker-set categories download. An empty body schedules $27$1 with a 1000 ms delay.
 * Otherwise one parse yields two arrays, tags at index 0 and categories at index 1, and each is
 * passed to the user database and logged. The response is cached through $27$2 only when both
 * arrays are non-empty, and the extended sticker-set step follows.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$27 implements HttpRequestHelper.HandleCallback {
    final String base;
    final DatabaseDownloader downloader;

    DatabaseDownloader$27(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    public boolean handle(String response) {
        if(response.length() == 0) {
            Gdx.app.error("updateStickerSetsCategories", "empty response via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            Threads.runAfter(1000L, new DatabaseDownloader$27$1(this));
            return false;
        } else {
            Array[] arrays = this.downloader.parseStickerSetsCategories(response);
            // Either array may be null, as the checks below allow. It is still passed on and is
            // logged as zero.
            this.downloader.userDatabase.updateStickerSetsTags(arrays[0]);
            if(arrays[0] != null && arrays[0].size > 0) {
                Gdx.app.log("updateStickerSetsTags", "done (" + arrays[0].size + " tags) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            } else {
                Gdx.app.error("updateStickerSetsTags", "done (0 tags) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            }

            // Runs even when the tag array was null or empty.
            this.downloader.userDatabase.updateStickerSetsCategories(arrays[1]);
            if(arrays[1] != null && arrays[1].size > 0) {
                Gdx.app.log("updateStickerSetsCategories", "done (" + arrays[1].size + " categories) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            } else {
                Gdx.app.error("updateStickerSetsCategories", "done (0 categories) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            }

            // A partial result, such as tags but no categories, updates the database but is not
            // cached.
            if(arrays[0] != null && arrays[0].size > 0 && arrays[1] != null && arrays[1].size > 0) {
                Threads.run(new DatabaseDownloader$27$2(this, response));
            }

            // Reached however many tags or categories came back.
            this.downloader.updateStickerSetsExtended();
            return true;
        }
    }
}
