/*
 * Handles a failed sticker management request: it logs the server label, blocks the current thread
 * for one second, and then starts the sticker management download again. An interrupt during the
 * pause is logged, and the retry still follows.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class StickerManagementError implements HttpRequestHelper.ErrorCallback{

    final DatabaseDownloader downloader;
    final String base;

    StickerManagementError(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public void error(Throwable ex) {
        Gdx.app.error("updateStickerManagement", "failed via " + base.replace("https://", "").replace(".gameservers.example/", ""));
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex1) {
            Gdx.app.error("Thread", "sleep", ex1);
        }
        downloader.updateStickerManagement();
    }
}
