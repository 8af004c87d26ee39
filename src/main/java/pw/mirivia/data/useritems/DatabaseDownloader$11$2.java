/*
 * Runnable that overwrites the cached invisible-nicks script in the game data folder with the raw
 * response captured at construction; writeString with append false replaces the earlier contents.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$11$2 implements Runnable {
   final String response;
   final DatabaseDownloader$11 callback;

   DatabaseDownloader$11$2(DatabaseDownloader$11 callback, String response) {
      this.callback = callback;
      this.response = response;
   }

   public final void run() {
      Game.settings().getDataFolder().child("engine/formobile/invisiblenicks.js").writeString(this.response, false);
   }
}
