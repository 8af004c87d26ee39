/*
 * Delayed retry that $27 schedules after an empty response; it calls updateStickerSetsCategories
 * again.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$27$1 implements Runnable {
    final DatabaseDownloader$27 outer;

    DatabaseDownloader$27$1(DatabaseDownloader$27 outer) {
        this.outer = outer;
    }

    public void run() {
        this.outer.downloader.updateStickerSetsCategories();
    }
}
