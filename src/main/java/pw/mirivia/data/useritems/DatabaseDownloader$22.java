package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$22 implements HttpRequestHelper.ErrorCallback {
    final String base;
    final DatabaseDownloader downloader;

    DatabaseDownloader$22(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    /**
     * Blocks the calling thread for one second, then retries this step; its success handler
     * starts the multi-skin step.
     */
    public void error(Throwable throwable) {
        Gdx.app.error("updateSquareSkins", "failed via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException interruptedException) {
            Gdx.app.error("Thread", "sleep", interruptedException);
        }

        this.downloader.updateSquareSkins();
    }
}
