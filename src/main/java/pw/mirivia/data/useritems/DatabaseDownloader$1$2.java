/*
 * Runnable that overwrites the cached nick-to-ID text file in the game data folder with the
 * response captured at construction, so the disk write can be queued with Threads.run.
 */
package pw.mirivia.data.useritems;

import pw.mirivia.engine.Game;

class DatabaseDownloader$1$2 implements Runnable {
   final String response;
   final DatabaseDownloader$1 callback;

   DatabaseDownloader$1$2(DatabaseDownloader$1 callback, String response) {
      this.callback = callback;
      this.response = response;
   }

   public final void run() {
      // Passing false to writeString replaces any earlier contents instead of appending.
      Game.settings().getDataFolder().child("engine/formobile/nicksidsmobile_case.txt").writeString(this.response, false);
   }
}
