/*
 * Delayed retry that $3 schedules after an empty response; it calls updateStickerManagement again.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$3$1 implements Runnable {
    final DatabaseDownloader$3 outer;

    DatabaseDownloader$3$1(DatabaseDownloader$3 outer) {
        this.outer = outer;
    }

    public void run() {
        this.outer.downloader.updateStickerManagement();
    }
}
