/*
 * Handles the rotating-skins response. An empty body logs an error, schedules updateRotatingNicks
 * one second later and returns false. Any other body goes through parseJsVars, is sorted and is
 * stored with updateRotatingSkins. The raw text is cached when at least one entry was found, and
 * the joint config download is started next.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$15 implements HttpRequestHelper.HandleCallback {
   final String base;
   final DatabaseDownloader downloader;

   DatabaseDownloader$15(DatabaseDownloader downloader, String base) {
      this.downloader = downloader;
      this.base = base;
   }

   public final boolean handle(String response) {
      if(response.length() == 0) {
         Gdx.app.error("updateRotatingNicks", "empty response via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         Threads.runAfter(1000L, new DatabaseDownloader$15$1(this));
         return false;
      } else {
         Array<String> parsed = this.downloader.parseJsVars(response);
         String[] skins = (String[])parsed.toArray(String.class);
         // Case-sensitive natural order, so ["b", "B", "a"] becomes ["B", "a", "b"].
         Arrays.sort(skins);
         this.downloader.userDatabase.updateRotatingSkins(skins);
         if(skins.length > 0) {
            Gdx.app.log("updateRotatingNicks", "done (" + skins.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
            Threads.run(new DatabaseDownloader$15$2(this, response));
         } else {
            Gdx.app.error("updateRotatingNicks", "done (" + skins.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         }

         // Called whatever the parsed count, so zero skins does not stall the later downloads.
         this.downloader.updateJointConfigFile();
         return true;
      }
   }
}
