/*
 * Runnable that restarts the rotating-skins download through the downloader held by its enclosing
 * callback.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$15$1 implements Runnable {
   final DatabaseDownloader$15 callback;

   DatabaseDownloader$15$1(DatabaseDownloader$15 callback) {
      this.callback = callback;
   }

   public final void run() {
      this.callback.downloader.updateRotatingNicks();
   }
}
