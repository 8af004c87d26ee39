/*
 * Handles a failed personal skins request: it logs the server label, sleeps one second on the
 * calling thread, and then starts the personal skins download again. An interrupt during the pause
 * is logged and the retry still happens.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class ServerskinsPersError implements HttpRequestHelper.ErrorCallback {

    final DatabaseDownloader downloader;
    final String base;

    ServerskinsPersError(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public void error(Throwable ex) {
        Gdx.app.error("updateServerskinsPers", "failed via " + base.replace("https://", "").replace(".gameservers.example/", ""));
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex1) {
            Gdx.app.error("Thread", "sleep", ex1);
        }
        downloader.updateServerskinsPers();
    }
}
