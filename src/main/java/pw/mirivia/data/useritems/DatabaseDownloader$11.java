/*
 * Handles the invisible-nicks response. An empty body logs an error, schedules
 * updateInvisibleNicks one second later and returns false. Any other body goes through parseJsVars
 * into a sorted nick array for the user database. The raw text is cached to disk when at least one
 * nick was found, and the chain then moves on to the transparent-nicks download.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$11 implements HttpRequestHelper.HandleCallback {
   final String base;
   final DatabaseDownloader downloader;

   DatabaseDownloader$11(DatabaseDownloader downloader, String base) {
      this.downloader = downloader;
      this.base = base;
   }

   public final boolean handle(String response) {
      if(response.length() == 0) {
         Gdx.app.error("updateInvisibleNicks", "empty response via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         Threads.runAfter(1000L, new DatabaseDownloader$11$1(this));
         return false;
      } else {
         Array<String> parsed = this.downloader.parseJsVars(response);
         String[] nicks = (String[])parsed.toArray(String.class);
         // Sorting uses String natural order, which is case-sensitive: ["b", "A", "a"] becomes
         // ["A", "a", "b"].
         Arrays.sort(nicks);
         this.downloader.userDatabase.updateInvisibleNicks(nicks);
         if(nicks.length > 0) {
            Gdx.app.log("updateInvisibleNicks", "done (" + nicks.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
            Threads.run(new DatabaseDownloader$11$2(this, response));
         } else {
            Gdx.app.error("updateInvisibleNicks", "done (" + nicks.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         }

         // Runs even when no nicks were parsed, so an empty list does not stop the following
         // downloads.
         this.downloader.updateTransparentNicks();
         return true;
      }
   }
}
