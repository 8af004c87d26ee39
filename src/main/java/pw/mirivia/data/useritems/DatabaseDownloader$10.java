/*
 * Error handler for the animated-nicks request: it logs the failure with the shortened base URL,
 * waits one second on the calling thread, then calls updateServerskinsPers on the downloader.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$10 implements HttpRequestHelper.ErrorCallback {
   final String base;
   final DatabaseDownloader downloader;

   DatabaseDownloader$10(DatabaseDownloader downloader, String base) {
      this.downloader = downloader;
      this.base = base;
   }

   public final void error(Throwable error) {
      Gdx.app.error("updateAnimatedNicks", "failed via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));

      // An interrupted sleep is only logged, and the follow-up call still runs.
      try {
         Thread.sleep(1000L);
      } catch (InterruptedException interrupted) {
         Gdx.app.error("Thread", "sleep", interrupted);
      }

      this.downloader.updateServerskinsPers();
   }
}
