/*
 * Handles a failed clan transparent nicks request by logging the server label, sleeping one second
 * on the thread that reported the error, and then calling the downloader to fetch the transparent
 * clan list again. Each failure repeats this cycle.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class TransparentNicksError implements HttpRequestHelper.ErrorCallback{

    final DatabaseDownloader downloader;
    final String base;

    TransparentNicksError(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public void error(Throwable ex) {
        Gdx.app.error("updateClanTransparentNicks", "failed via " + base.replace("https://", "").replace(".gameservers.example/", ""));
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex1) {
            Gdx.app.error("Thread", "sleep", ex1);
        }
        downloader.updateClanTransparentNicks();
    }
}
