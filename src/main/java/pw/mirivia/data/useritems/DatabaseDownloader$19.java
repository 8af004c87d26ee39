/*
 * Handles the joint config response, a JSON object whose string fields feed three user-database
 * lists: "br" for battle-rating servers, "a" for admins and "m" for mods. An empty body logs an
 * error, schedules a retry one second later and returns false. Otherwise each field is parsed and
 * stored, the raw JSON is cached when any servers were found, and the square-skins download
 * starts.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$19 implements HttpRequestHelper.HandleCallback {
   final String base;
   final DatabaseDownloader downloader;

   DatabaseDownloader$19(DatabaseDownloader downloader, String base) {
      this.downloader = downloader;
      this.base = base;
   }

   public final boolean handle(String response) {
      if(response.length() == 0) {
         Gdx.app.error("updateJointConfigFile", "empty response via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         Threads.runAfter(1000L, new DatabaseDownloader$19$1(this));
         return false;
      } else {
         String[] entries = (String[])this.downloader.parseComa(response).toArray(String.class);
         JsonReader reader = new JsonReader();
         // JsonReader.parse throws on malformed JSON, so a non-empty but invalid body leaves this
         // handler before any list is updated and before the square-skins step.
         JsonValue config = reader.parse(response);
         // getString without a default throws when the key is missing, so "br", "a" and "m" must
         // each be present for the handler to finish.
         String battleRatingRaw = config.getString("br");
         String[] battleRatingServers = (String[])this.downloader.parseComa(battleRatingRaw).toArray(String.class);
         this.downloader.userDatabase.updateBattleRatingServersList(battleRatingServers);
         if(battleRatingServers.length > 0) {
            Gdx.app.log("updateBattleRatingServersList", "done (" + battleRatingServers.length + " servers) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
            // The full JSON response is cached here, not only the "br" value.
            Threads.run(new DatabaseDownloader$19$2(this, response));
         } else {
            Gdx.app.error("updateBattleRatingServersList", "done (" + battleRatingServers.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         }

         String adminsRaw = config.getString("a");
         String[] admins = (String[])this.downloader.parseSemicolon(adminsRaw).toArray(String.class);
         // Used when the config lists no admins
         String[] fallbackAdmins = new String[]{"adminnick", "root"};
         // An empty "a" field stores the two names above instead of clearing the admin list.
         if(admins.length > 0) {
            this.downloader.userDatabase.updateAdmins(admins);
            Gdx.app.log("updateAdminsList", "done (" + admins.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         } else {
            this.downloader.userDatabase.updateAdmins(fallbackAdmins);
            Gdx.app.log("updateAdminsList with hardcoded", "done (" + fallbackAdmins.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         }

         String modsRaw = config.getString("m");
         String[] mods = (String[])this.downloader.parseSemicolon(modsRaw).toArray(String.class);
         // An empty "m" field skips updateMods, so the mod list already in the database stays as
         // it was.
         if(mods.length > 0) {
            this.downloader.userDatabase.updateMods(mods);
            Gdx.app.log("updateModsList", "done (" + mods.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         } else {
            Gdx.app.log("updateModsList", "error (" + mods.length + " skins) via " + this.base.replace("https://", "").replace(".cellgame.example/", ""));
         }

         // Runs after all three fields are handled, whatever their sizes, and continues the
         // download chain.
         this.downloader.updateSquareSkins();
         return true;
      }
   }
}
