/*
 * Handles the transparent-nicks response. An empty body logs an error, schedules
 * updateTransparentNicks a second later and returns false. Any other body goes through
 * parseJsVars, is sorted and is stored as the transparent nick list. The raw text is cached to
 * disk when at least one nick was found, and the rotating-nicks download follows.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$13 implements HttpRequestHelper.HandleCallback {
   final String base;
   final DatabaseDownloader downloader;

   DatabaseDownloader$13(DatabaseDownloader downloader, String base) {
      this.downloader = downloader;
      this.base = base;
   }

   public final boolean handle(String response) {
      if(response.length() == 0) {
         Gdx.app.error("updateTransparentNicks", "empty response via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         Threads.runAfter(1000L, new DatabaseDownloader$13$1(this));
         return false;
      } else {
         Array<String> parsed = this.downloader.parseJsVars(response);
         String[] nicks = (String[])parsed.toArray(String.class);
         // Case-sensitive natural order, for example ["zed", "Amy"] becomes ["Amy", "zed"].
         Arrays.sort(nicks);
         this.downloader.userDatabase.updateTransparentNicks(nicks);
         if(nicks.length > 0) {
            Gdx.app.log("updateTransparentNicks", "done (" + nicks.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
            Threads.run(new DatabaseDownloader$13$2(this, response));
         } else {
            Gdx.app.error("updateTransparentNicks", "done (" + nicks.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         }

         // Runs whatever the list size, so an empty result still moves the chain forward.
         this.downloader.updateRotatingNicks();
         return true;
      }
   }
}
