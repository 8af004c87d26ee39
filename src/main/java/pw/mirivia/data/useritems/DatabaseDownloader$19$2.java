/*
 * Runnable that overwrites the cached battle-rating file in the game data folder with the response
 * captured at construction, which is the whole joint config JSON and not just the server list.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$19$2 implements Runnable {
   final String response;
   final DatabaseDownloader$19 callback;

   DatabaseDownloader$19$2(DatabaseDownloader$19 callback, String response) {
      this.callback = callback;
      this.response = response;
   }

   public final void run() {
      Game.settings().getDataFolder().child("engine/formobile/battleratingservers.txt").writeString(this.response, false);
   }
}
