/*
 * Handles the square-skin download response. An empty body schedules DatabaseDownloader$21$1
 * through Threads.runAfter with a 1000 ms delay and returns false. Otherwise the parsed skins go
 * to the user database, a non-empty result is cached through $21$2, and updateMultiSkins starts
 * the next step.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$21 implements HttpRequestHelper.HandleCallback {
    final String base;
    final DatabaseDownloader downloader;

    DatabaseDownloader$21(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    public boolean handle(String response) {
        if(response.length() == 0) {
            // The log label is base with its scheme prefix and fixed host suffix stripped; base is
            // used only for logging here.
            Gdx.app.error("updateSquareSkins", "empty response via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            Threads.runAfter(1000L, new DatabaseDownloader$21$1(this));
            return false;
        } else {
            Array skinData = this.downloader.parseJsVarsDouble(response);
            this.downloader.userDatabase.updateSquareSkins(skinData);
            // The database update above runs even for zero skins; only the cache write and the log
            // level depend on the count.
            if(skinData.size > 0) {
                Gdx.app.log("updateSquareSkins", "done (" + skinData.size + " skins) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
                Threads.run(new DatabaseDownloader$21$2(this, response));
            } else {
                Gdx.app.error("updateSquareSkins", "done (" + skinData.size + " skins) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            }

            // Runs for zero and non-zero counts alike, so an empty parse does not stop the
            // sequence.
            this.downloader.updateMultiSkins();
            return true;
        }
    }
}
