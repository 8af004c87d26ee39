/*
 * Error handler for the mods-list request: it logs the failure, blocks the calling thread for one
 * second and then calls updateModsList again, so it retries after every failure.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$18 implements HttpRequestHelper.ErrorCallback {
   final DatabaseDownloader downloader;

   DatabaseDownloader$18(DatabaseDownloader downloader) {
      this.downloader = downloader;
   }

   public final void error(Throwable error) {
      Gdx.app.error("updateModsList", "failed");

      // An interrupted wait is only logged.
      try {
         Thread.sleep(1000L);
      } catch (InterruptedException interrupted) {
         Gdx.app.error("Thread", "sleep", interrupted);
      }

      this.downloader.updateModsList();
   }
}
