/*
 * Writes an extended sticker-set response with at least one parsed set to a file under the data
 * folder, overwriting any earlier copy.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$29$2 implements Runnable {
    final String response;
    final DatabaseDownloader$29 outer;

    DatabaseDownloader$29$2(DatabaseDownloader$29 outer, String response) {
        this.outer = outer;
        this.response = response;
    }

    public void run() {
        Game.settings().getDataFolder().child("engine/formobile/sticker_sets_extended.txt").writeString(this.response, false);
    }
}
