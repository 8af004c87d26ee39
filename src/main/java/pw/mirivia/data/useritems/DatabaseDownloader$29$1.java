/*
 * Delayed retry that $29 schedules after an empty response; it calls updateStickerSetsExtended
 * again.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$29$1 implements Runnable {
    final DatabaseDownloader$29 outer;

    DatabaseDownloader$29$1(DatabaseDownloader$29 outer) {
        this.outer = outer;
    }

    public void run() {
        this.outer.downloader.updateStickerSetsExtended();
    }
}
