/*
 * Delayed retry that $31 schedules after an empty response; it calls updateClansIds again.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$31$1 implements Runnable {
    final DatabaseDownloader$31 outer;

    DatabaseDownloader$31$1(DatabaseDownloader$31 outer) {
        this.outer = outer;
    }

    public void run() {
        this.outer.downloader.updateClansIds();
    }
}
