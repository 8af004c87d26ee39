/*
 * Runnable that overwrites the cached rotating-skins script in the game data folder with the raw
 * response captured at construction; append false replaces the older contents.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$15$2 implements Runnable {
   final String response;
   final DatabaseDownloader$15 callback;

   DatabaseDownloader$15$2(DatabaseDownloader$15 callback, String response) {
      this.callback = callback;
      this.response = response;
   }

   public final void run() {
      Game.settings().getDataFolder().child("engine/formobile/rotatingskins.js").writeString(this.response, false);
   }
}
