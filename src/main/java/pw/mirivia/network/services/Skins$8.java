package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.v;
import com.badlogic.gdx.w;

import pw.mirivia.engine.Game;

/**
 * Completion handler for the first spritesheet of an animated skin. The processing mark for
 * fileName is cleared on every outcome.
 */
class Skins$8 implements w {
   final String fileName;
   final Skins skins;

   Skins$8(Skins skins, String fileName) {
      this.skins = skins;
      this.fileName = fileName;
   }

   public void handleHttpResponse(v response) {
      try {
         Gdx.a.c("downloadAnimatedSkin", this.fileName + " (" + response.c().a() + ")");
         if (response.c().a() != 200) {
            this.skins.removeProcessingAnimSkin(this.fileName);
            return;
         }

         // The body is stored as "engine/formobile/animated/<fileName>-spritesheet1.png" in the
         // data folder. For example, fileName "cat" gives ".../cat-spritesheet1.png".
         Game.settings().getDataFolder().a("engine/formobile/animated/" + this.fileName + "-spritesheet1.png").a(response.a(), false);
         // The mark is cleared only after the write returns. A write exception instead clears it
         // in the catch block.
         this.skins.removeProcessingAnimSkin(this.fileName);
         Gdx.a.a("SkinService", "animatedSkin " + this.fileName + "-spritesheet1.png downloaded ok");
      } catch (Exception e) {
         Gdx.a.b("SkinService1", "animatedSkin " + this.fileName + " handleHttpResponse", e);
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
