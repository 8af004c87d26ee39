/*
 * Runnable that overwrites the cached square-skins JSON text in the game data folder with the
 * response captured at construction; append false replaces the earlier contents.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$21$2 implements Runnable {
   final String response;
   final DatabaseDownloader$21 callback;

   DatabaseDownloader$21$2(DatabaseDownloader$21 callback, String response) {
      this.callback = callback;
      this.response = response;
   }

   public final void run() {
      Game.settings().getDataFolder().child("engine/formobile/squareskins_json.txt").writeString(this.response, false);
   }
}
