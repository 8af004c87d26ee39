/*
 * Receives the HTTP result of one sticker download and turns it into a sticker. On status 200 the
 * body bytes go through Skins.dataToTexture into a Pixmap. Depending on the caching setting, that
 * Pixmap may be saved as <stickerId>.png in the sticker cache. It is then passed with the id to
 * Skins.createSticker. Every other outcome (another status, an exception while handling, a
 * transport failure or cancellation) calls removeProcessingSticker for the id instead.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;

class Skins$7 implements Net.HttpResponseListener {
   final int stickerId;
   final HttpRequest httpRequest;
   final boolean playerSticker;
   final Skins skins;

   Skins$7(Skins skins, int stickerId, HttpRequest httpRequest, boolean playerSticker) {
      this.skins = skins;
      this.stickerId = stickerId;
      this.httpRequest = httpRequest;
      this.playerSticker = playerSticker;
   }

   public void handleHttpResponse(HttpResponse response) {
      try {
         Gdx.app.debug("downloadSticker", this.stickerId + " (" + response.getStatus().getStatusCode() + ")");
         if (response.getStatus().getStatusCode() != 200) {
            this.skins.removeProcessingSticker(this.stickerId);
            return;
         }

         String host = this.httpRequest.getUrl().toString().split("\\.")[0].replace("https://", "").replace("http://", "");
         byte[] data = response.getResult();
         Pixmap pixmap = this.skins.dataToTexture(data, true);
         // && binds tighter than ||, so this caches when the setting is ALL, or when it is
         // PLAYERS_ONLY for a player sticker, and in both cases only if stickersCacheDir is not
         // null; PLAYERS_ONLY with playerSticker false skips the write.
         if ((Game.settings().getTextureCaching() == Settings.TextureCachingSetting.PLAYERS_ONLY && this.playerSticker || Game.settings().getTextureCaching() == Settings.TextureCachingSetting.ALL) && this.skins.stickersCacheDir != null) {
            PixmapIO.writePNG(this.skins.stickersCacheDir.child(this.stickerId + ".png"), pixmap);
         }

         this.skins.createSticker(this.stickerId, pixmap);
      } catch (Exception e) {
         // The exception text is matched ignoring case. That one message is logged as a 16-bit PNG
         // and anything else is logged with its stack trace; both cases then clear the id.
         if ("Couldn't load pixmap from image data".equalsIgnoreCase(e.getMessage())) {
            Gdx.app.error("PNG decoding failed", this.stickerId + " is a 16bit PNG");
         } else {
            Gdx.app.error("SkinService", "sticker " + this.stickerId + " handleHttpResponse", e);
         }

         this.skins.removeProcessingSticker(this.stickerId);
         return;
      }
   }

   public void failed(Throwable t) {
      this.skins.removeProcessingSticker(this.stickerId);
   }

   public void cancelled() {
      this.skins.removeProcessingSticker(this.stickerId);
   }
}
