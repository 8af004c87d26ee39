/*
 * Handles the download of an animated skin's first sprite sheet. On status 200 the body is written
 * into the data folder and removeProcessingAnimSkin is then called for fileName. On any other
 * status, exception, failure or cancellation it is called without writing, so it runs on every
 * path.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;

class Skins$8 implements Net.HttpResponseListener {
   final String fileName;
   final Skins skins;

   Skins$8(Skins skins, String fileName) {
      this.skins = skins;
      this.fileName = fileName;
   }

   public void handleHttpResponse(HttpResponse response) {
      try {
         Gdx.app.debug("downloadAnimatedSkin", this.fileName + " (" + response.getStatus().getStatusCode() + ")");
         if (response.getStatus().getStatusCode() != 200) {
            this.skins.removeProcessingAnimSkin(this.fileName);
            return;
         }

         // writeBytes with append false replaces any earlier file. For fileName "x" the target is
         // engine/formobile/animated/x-spritesheet1.png under the data folder.
         Game.settings().getDataFolder().child("engine/formobile/animated/" + this.fileName + "-spritesheet1.png").writeBytes(response.getResult(), false);
         this.skins.removeProcessingAnimSkin(this.fileName);
         Gdx.app.log("SkinService", "animatedSkin " + this.fileName + "-spritesheet1.png downloaded ok");
      } catch (Exception e) {
         Gdx.app.error("SkinService1", "animatedSkin " + this.fileName + " handleHttpResponse", e);
         this.skins.removeProcessingAnimSkin(this.fileName);
         return;
      }
   }

   public void failed(Throwable t) {
      this.skins.removeProcessingAnimSkin(this.fileName);
   }

   public void cancelled() {
      this.skins.removeProcessingAnimSkin(this.fileName);
   }
}
