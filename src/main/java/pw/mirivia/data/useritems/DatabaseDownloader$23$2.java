/*
 * Caches a multi-skin response by writing it to a file under the data folder; append false
 * replaces any earlier copy.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$23$2 implements Runnable {
    final String response;
    final DatabaseDownloader$23 outer;

    DatabaseDownloader$23$2(DatabaseDownloader$23 outer, String response) {
        this.outer = outer;
        this.response = response;
    }

    /**
     * Runs only when $23's value parse found at least one entry.
     */
    public void run() {
        Game.settings().getDataFolder().child("engine/formobile/multiskins_json.txt").writeString(this.response, false);
    }
}
