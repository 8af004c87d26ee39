/*
 * Runnable that restarts the square-skins download through the downloader held by its enclosing
 * callback.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$21$1 implements Runnable {
   final DatabaseDownloader$21 callback;

   DatabaseDownloader$21$1(DatabaseDownloader$21 callback) {
      this.callback = callback;
   }

   public final void run() {
      this.callback.downloader.updateSquareSkins();
   }
}
