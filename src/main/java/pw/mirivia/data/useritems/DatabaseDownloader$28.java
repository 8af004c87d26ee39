/*
 * Categories failure handler: it logs under the categories tag and blocks the calling thread for
 * one second. It then calls updateStickerSets rather than updateStickerSetsCategories.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$28 implements HttpRequestHelper.ErrorCallback {
    final String base;
    final DatabaseDownloader downloader;

    DatabaseDownloader$28(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    public void error(Throwable throwable) {
        Gdx.app.error("updateStickerSetsCategories", "failed via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));

        // An interrupted sleep is logged, and the call below runs either way.
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException interruptedException) {
            Gdx.app.error("Thread", "sleep", interruptedException);
        }

        // Re-enters at the sticker-set step, the one $25 and $26 also call.
        this.downloader.updateStickerSets();
    }
}
