/*
 * Runnable that starts the invisible-nicks download again through the downloader held by its
 * enclosing callback.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$11$1 implements Runnable {
   final DatabaseDownloader$11 callback;

   DatabaseDownloader$11$1(DatabaseDownloader$11 callback) {
      this.callback = callback;
   }

   public final void run() {
      this.callback.downloader.updateInvisibleNicks();
   }
}
