/*
 * Writes a sticker-management response with at least one parsed name to a file under the data
 * folder, overwriting any previous copy.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$3$2 implements Runnable {
    final String response;
    final DatabaseDownloader$3 outer;

    DatabaseDownloader$3$2(DatabaseDownloader$3 outer, String response) {
        this.outer = outer;
        this.response = response;
    }

    public void run() {
        Game.settings().getDataFolder().child("engine/formobile/sticker_management.txt").writeString(this.response, false);
    }
}
