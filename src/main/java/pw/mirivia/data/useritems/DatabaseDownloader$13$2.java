/*
 * Runnable that overwrites the cached transparent-nicks script in the game data folder with the
 * raw response captured at construction; append false replaces the previous file contents.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$13$2 implements Runnable {
   final String response;
   final DatabaseDownloader$13 callback;

   DatabaseDownloader$13$2(DatabaseDownloader$13 callback, String response) {
      this.callback = callback;
      this.response = response;
   }

   public final void run() {
      Game.settings().getDataFolder().child("engine/formobile/transparentnicks.js").writeString(this.response, false);
   }
}
