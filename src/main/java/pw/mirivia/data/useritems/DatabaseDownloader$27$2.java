/*
 * Writes the categories response to a file under the data folder, replacing any older copy. $27
 * runs this only when both tags and categories parsed non-empty.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$27$2 implements Runnable {
    final String response;
    final DatabaseDownloader$27 outer;

    DatabaseDownloader$27$2(DatabaseDownloader$27 outer, String response) {
        this.outer = outer;
        this.response = response;
    }

    public void run() {
        Game.settings().getDataFolder().child("engine/formobile/sticker_sets_tags.txt").writeString(this.response, false);
    }
}
