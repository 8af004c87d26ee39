/*
 * Handles a failed clan skins request by logging the server label, waiting one second on the
 * current thread, and then asking the downloader to fetch the clan skins again. Each new failure
 * leads to another retry.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class ServerskinsClanError implements HttpRequestHelper.ErrorCallback {

    final DatabaseDownloader downloader;
    final String base;

    ServerskinsClanError(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public void error(Throwable ex) {
        Gdx.app.error("updateServerskinsClan", "failed via " + base.replace("https://", "").replace(".gameservers.example/",
                ""));
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex1) {
            Gdx.app.error("Thread", "sleep", ex1);
        }
        downloader.updateServerskinsClan();
    }
}
