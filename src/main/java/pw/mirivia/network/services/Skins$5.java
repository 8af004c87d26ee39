/*
 * Handles the HTTP response for an avatar download. A 200 response is decoded into a Pixmap,
 * written to the avatar cache directory when texture caching is set to ALL and that directory
 * exists, and passed to createAvatar. Any other status, a thrown exception, a failed request or a
 * cancellation calls removeProcessingAvatar with the URL instead.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;

class Skins$5 implements Net.HttpResponseListener {
		final String val$urlToDownload;
		final String val$url;
		final Skins this$0;

		Skins$5(Skins skins, String urlToDownload, String url) {
			this$0 = skins;
			val$urlToDownload = urlToDownload;
			val$url = url;
		}

		@Override
		public void handleHttpResponse(HttpResponse response) {
			try {
				Gdx.app.debug("downloadAvatar", val$urlToDownload
						+ " (" + response.getStatus().getStatusCode() + ")");
				if (response.getStatus().getStatusCode() == 200) {
					byte[] bytes = response.getResult();
					Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
					if (Game.settings().getTextureCaching() == Settings.TextureCachingSetting.ALL) {
						if (this$0.avatarsCacheDir != null) {
							// Every occurrence of the prefix is dropped, so
							// "a/sites/default/files/pictures/p.png" is cached as "a/p.png".
							String filename = val$url.replace("sites/default/files/pictures/", "");
							this$0.avatarsCacheDir.child(filename).writeBytes(bytes, false);
						}
					}
					this$0.createAvatar(val$url, pixmap);
				} else {
					this$0.removeProcessingAvatar(val$url);
				}
			} catch (Exception e) {
				// Decoding failures with this message are logged as 16-bit PNGs without a stack
				// trace; other errors log the exception.
				if ("Couldn't load pixmap from image data".equalsIgnoreCase(e.getMessage()))
					Gdx.app.error("PNG decoding failed", val$url + " is a 16bit PNG");
				else
					Gdx.app.error(	"SkinService", "avatar " + val$url + " handleHttpResponse", e);
				this$0.removeProcessingAvatar(val$url);
			}
		}

		@Override
		public void failed(Throwable t) {
			this$0.removeProcessingAvatar(val$url);
		}

		public void cancelled() {
			this$0.removeProcessingAvatar(val$url);
		}
	}
