/*
 * Handles the mods-list response. An empty body logs an error, schedules updateModsList a second
 * later and returns false. Any other body goes through parseSemicolon, is sorted and is stored as
 * the mod list, and it is cached to disk when non-empty. Unlike the other handlers, it starts no
 * further download.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$17 implements HttpRequestHelper.HandleCallback {
   final DatabaseDownloader downloader;

   DatabaseDownloader$17(DatabaseDownloader downloader) {
      this.downloader = downloader;
   }

   public final boolean handle(String response) {
      if(response.length() == 0) {
         Gdx.app.error("updateModsList", "empty response");
         Threads.runAfter(1000L, new DatabaseDownloader$17$1(this));
         return false;
      } else {
         Array<String> parsed = this.downloader.parseSemicolon(response);
         String[] mods = (String[])parsed.toArray(String.class);
         // Case-sensitive order, for example ["mod", "Admin"] becomes ["Admin", "mod"].
         Arrays.sort(mods);
         this.downloader.userDatabase.updateMods(mods);
         if(mods.length > 0) {
            Gdx.app.log("updateModsList", "done (" + mods.length + " skins)");
            Threads.run(new DatabaseDownloader$17$2(this, response));
         } else {
            Gdx.app.error("updateModsList", "done (" + mods.length + " skins)");
         }

         return true;
      }
   }
}
