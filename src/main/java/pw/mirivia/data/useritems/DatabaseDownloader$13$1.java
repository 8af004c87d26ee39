/*
 * Runnable that starts the transparent-nicks download again through the downloader held by its
 * enclosing response callback.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$13$1 implements Runnable {
   final DatabaseDownloader$13 callback;

   DatabaseDownloader$13$1(DatabaseDownloader$13 callback) {
      this.callback = callback;
   }

   public final void run() {
      this.callback.downloader.updateTransparentNicks();
   }
}
