/*
 * Writes a clan-id response with at least one parsed entry to a file under the data folder,
 * replacing any previous copy.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$31$2 implements Runnable {
    final String response;
    final DatabaseDownloader$31 outer;

    DatabaseDownloader$31$2(DatabaseDownloader$31 outer, String response) {
        this.outer = outer;
        this.response = response;
    }

    public void run() {
        Game.settings().getDataFolder().child("engine/formobile/clansidsmobile.txt").writeString(this.response, false);
    }
}
