/*
 * Handles the body of the nick-to-ID download. An empty body logs an error, schedules a retry and
 * returns false to HttpRequestHelper. Any other body is parsed into a map, stored in the user
 * database and cached to disk when it yielded entries, and then the sticker-management update
 * starts. The base URL is used only in log messages, with its scheme and domain suffix stripped.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$1 implements HttpRequestHelper.HandleCallback {
   final String base;
   final DatabaseDownloader downloader;

   DatabaseDownloader$1(DatabaseDownloader downloader, String base) {
      this.downloader = downloader;
      this.base = base;
   }

   public final boolean handle(String response) {
      if(response.length() == 0) {
         Gdx.app.error("updateNicksIds", "empty response via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         // Retry the download a second later
         Threads.runAfter(1000L, new DatabaseDownloader$1$1(this));
         return false;
      } else {
         ObjectMap ids = this.downloader.parseIds(response);
         this.downloader.userDatabase.updateNickIDs(ids);
         if(ids.size > 0) {
            Gdx.app.log("updateNicksIds", "done (" + ids.size + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
            // Cache the raw response on disk
            Threads.run(new DatabaseDownloader$1$2(this, response));
         } else {
            Gdx.app.error("updateNicksIds", "done (" + ids.size + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         }

         // Reached even when the parsed map is empty, so a non-blank body without entries still
         // moves on to the next update.
         this.downloader.updateStickerManagement();
         return true;
      }
   }
}
