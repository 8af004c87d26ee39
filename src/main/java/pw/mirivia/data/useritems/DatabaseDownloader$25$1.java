/*
 * Delayed retry that $25 schedules after an empty response; it calls updateStickerSets again.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$25$1 implements Runnable {
    final DatabaseDownloader$25 outer;

    DatabaseDownloader$25$1(DatabaseDownloader$25 outer) {
        this.outer = outer;
    }

    public void run() {
        this.outer.downloader.updateStickerSets();
    }
}
