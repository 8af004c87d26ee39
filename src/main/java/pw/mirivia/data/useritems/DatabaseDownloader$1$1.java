/*
 * Runnable that restarts the nick-to-ID download through the downloader reached via its enclosing
 * response callback.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$1$1 implements Runnable {
   final DatabaseDownloader$1 callback;

   DatabaseDownloader$1$1(DatabaseDownloader$1 callback) {
      this.callback = callback;
   }

   public final void run() {
      this.callback.downloader.updateNicksIds();
   }
}
