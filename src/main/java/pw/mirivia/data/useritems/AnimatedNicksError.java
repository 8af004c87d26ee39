/*
 * Handles a failed animated nicks request by logging which server failed, pausing one second and
 * then starting the same download again through the downloader.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class AnimatedNicksError implements HttpRequestHelper.ErrorCallback{

    final DatabaseDownloader downloader;
    final String base;

    AnimatedNicksError(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public void error(Throwable ex) {
        Gdx.app.log("updateAnimatedNicks", "failed via " + base.replace("https://", "").replace(".gameservers.example/", ""));
        try {
            // This blocks whichever thread delivered the error. An interrupt only cuts the pause
            // short, and the retry still runs.
            Thread.sleep(1000);
        } catch (InterruptedException ex1) {
            Gdx.app.log("Thread", "sleep", ex1);
        }
        downloader.updateAnimatedNicks();
    }
}
