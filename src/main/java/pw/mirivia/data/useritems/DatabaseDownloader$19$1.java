/*
 * Runnable that restarts the joint config download through the downloader held by its enclosing
 * callback.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$19$1 implements Runnable {
   final DatabaseDownloader$19 callback;

   DatabaseDownloader$19$1(DatabaseDownloader$19 callback) {
      this.callback = callback;
   }

   public final void run() {
      this.callback.downloader.updateJointConfigFile();
   }
}
