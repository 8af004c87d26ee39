/*
 * Handles a failed colored chat nicks request. It logs the server with the scheme and the shared
 * domain suffix removed, blocks the current thread for one second, and then starts the same
 * download again, so each new failure schedules another retry.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class ColoredNicksError implements HttpRequestHelper.ErrorCallback {

    final DatabaseDownloader downloader;
    final String base;

    ColoredNicksError(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public void error(Throwable ex) {
        Gdx.app.error("updateColoredChatNicks", "failed via " + base.replace("https://", "").replace(".gameservers.example/",
                ""));
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex1) {
            Gdx.app.error("Thread", "sleep", ex1);
        }
        downloader.updateColoredChatNicks();
    }
}
