/*
 * Error handler for the nick-to-ID request: it logs the failure with the shortened base URL,
 * blocks the calling thread for one second, then calls updateNicksIds again, retrying after every
 * failure.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$2 implements HttpRequestHelper.ErrorCallback {
   final String base;
   final DatabaseDownloader downloader;

   DatabaseDownloader$2(DatabaseDownloader downloader, String base) {
      this.downloader = downloader;
      this.base = base;
   }

   public final void error(Throwable error) {
      Gdx.app.error("updateNicksIds", "failed via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));

      // Interruption is logged and ignored, so the retry still happens.
      try {
         Thread.sleep(1000L);
      } catch (InterruptedException interrupted) {
         Gdx.app.error("Thread", "sleep", interrupted);
      }

      this.downloader.updateNicksIds();
   }
}
