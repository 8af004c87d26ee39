/*
 * Handles the extended sticker-set download. An empty body schedules $29$1 with a 1000 ms delay.
 * Otherwise the parsed sets go to the user database, and a non-empty result is cached via $29$2.
 * No further update is started.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$29 implements HttpRequestHelper.HandleCallback {
    final String base;
    final DatabaseDownloader downloader;

    DatabaseDownloader$29(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    public boolean handle(String response) {
        if(response.length() == 0) {
            Gdx.app.error("updateStickerSetsExtended", "empty response via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            Threads.runAfter(1000L, new DatabaseDownloader$29$1(this));
            return false;
        } else {
            Array data = this.downloader.parseStickerSetsExtended(response);
            // Runs even for zero parsed sets; only the cache write and the log level depend on the
            // count.
            this.downloader.userDatabase.updateStickerSetsExtended(data);
            if(data.size > 0) {
                Gdx.app.log("updateStickerSetsExtended", "done (" + data.size + " sets) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
                Threads.run(new DatabaseDownloader$29$2(this, response));
            } else {
                Gdx.app.error("updateStickerSetsExtended", "done (" + data.size + " sets) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            }

            // Unlike $21, $23, $25 and $27, this handler calls no next update, so the sequence
            // ends here.
            return true;
        }
    }
}
