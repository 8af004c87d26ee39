/*
 * Runnable that calls updateServerskinsClan on the downloader held by its owning
 * DatabaseDownloader$33.
 */
package pw.mirivia.data.useritems;

class DatabaseDownloader$33$1 implements Runnable {
    final DatabaseDownloader$33 outer;

    DatabaseDownloader$33$1(DatabaseDownloader$33 outer) {
        this.outer = outer;
    }

    public void run() {
        this.outer.downloader.updateServerskinsClan();
    }
}
