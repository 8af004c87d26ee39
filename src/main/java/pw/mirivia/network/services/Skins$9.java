/*
 * Handles the download of an animated skin's second sprite sheet, keyed by the same fileName. A
 * 200 response is saved to disk before removeProcessingAnimSkin is called. Every other status, an
 * exception, a failure or a cancellation skips the write but still makes that call.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;

class Skins$9 implements Net.HttpResponseListener {
   final String fileName;
   final Skins skins;

   Skins$9(Skins skins, String fileName) {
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

         // This differs from the spritesheet1 writer only in the suffix. With append false the
         // file is overwritten, e.g. "x" gives engine/formobile/animated/x-spritesheet2.png.
         Game.settings().getDataFolder().child("engine/formobile/animated/" + this.fileName + "-spritesheet2.png").writeBytes(response.getResult(), false);
         this.skins.removeProcessingAnimSkin(this.fileName);
         Gdx.app.log("SkinService", "animatedSkin " + this.fileName + "-spritesheet2.png downloaded ok");
      } catch (Exception e) {
         Gdx.app.error("SkinService2", "animatedSkin " + this.fileName + " handleHttpResponse", e);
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
