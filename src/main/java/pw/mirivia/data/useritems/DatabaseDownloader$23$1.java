/*
 * Delayed retry that $23 schedules after an empty response; it calls updateMultiSkins again.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$23$1 implements Runnable {
    final DatabaseDownloader$23 outer;

    DatabaseDownloader$23$1(DatabaseDownloader$23 outer) {
        this.outer = outer;
    }

    public void run() {
        this.outer.downloader.updateMultiSkins();
    }
}
