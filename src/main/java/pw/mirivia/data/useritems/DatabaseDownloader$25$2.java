/*
 * Writes a sticker-set response that produced at least one set to a file under the data folder;
 * append false overwrites the previous copy.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$25$2 implements Runnable {
    final String response;
    final DatabaseDownloader$25 outer;

    DatabaseDownloader$25$2(DatabaseDownloader$25 outer, String response) {
        this.outer = outer;
        this.response = response;
    }

    public void run() {
        Game.settings().getDataFolder().child("engine/formobile/sticker_sets.txt").writeString(this.response, false);
    }
}
