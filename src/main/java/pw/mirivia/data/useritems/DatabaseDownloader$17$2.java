/*
 * Runnable that overwrites the cached mods-list text file in the game data folder with the raw
 * response captured at construction; append false discards earlier contents.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$17$2 implements Runnable {
   final String response;
   final DatabaseDownloader$17 callback;

   DatabaseDownloader$17$2(DatabaseDownloader$17 callback, String response) {
      this.callback = callback;
      this.response = response;
   }

   public final void run() {
      Game.settings().getDataFolder().child("engine/formobile/modslisting.txt").writeString(this.response, false);
   }
}
