/*
 * Reads a cached avatar file, decodes it into a Pixmap and passes it with the URL to createAvatar.
 * If reading, decoding or creation throws, the file is deleted so the bad copy is not read again,
 * and the URL leaves processingAvatars.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

class Skins$4 implements Runnable {
		final FileHandle val$file;
		final String val$url;
		final Skins this$0;

		Skins$4(Skins skins, FileHandle file, String url) {
			this$0 = skins;
			val$file = file;
			val$url = url;
		}

		@Override
		public void run() {
			try {
				byte[] bytes = val$file.readBytes();
				Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
				this$0.createAvatar(val$url, pixmap);
			} catch (Exception e) {
				val$file.delete();
				this$0.processingAvatars.remove(val$url);
			}
		}
	}
