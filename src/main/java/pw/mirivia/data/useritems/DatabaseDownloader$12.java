/*
 * Error handler for the invisible-nicks request: it logs the failure, blocks the calling thread
 * for one second, then calls updateInvisibleNicks again, so every failure leads to another
 * attempt.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$12 implements HttpRequestHelper.ErrorCallback {
   final String base;
   final DatabaseDownloader downloader;

   DatabaseDownloader$12(DatabaseDownloader downloader, String base) {
      this.downloader = downloader;
      this.base = base;
   }

   public final void error(Throwable error) {
      Gdx.app.error("updateInvisibleNicks", "failed via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));

      // Interruption is logged and ignored, and the retry still happens.
      try {
         Thread.sleep(1000L);
      } catch (InterruptedException interrupted) {
         Gdx.app.error("Thread", "sleep", interrupted);
      }

      this.downloader.updateInvisibleNicks();
   }
}
