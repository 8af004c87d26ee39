/*
 * Runnable that restarts the standalone mods-list download through the downloader held by its
 * enclosing callback.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$17$1 implements Runnable {
   final DatabaseDownloader$17 callback;

   DatabaseDownloader$17$1(DatabaseDownloader$17 callback) {
      this.callback = callback;
   }

   public final void run() {
      this.callback.downloader.updateModsList();
   }
}
