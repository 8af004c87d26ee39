/*
 * Reads a cached sticker file, decodes it into a Pixmap and passes it with the id to
 * createSticker. If reading, decoding or creation throws, the file is deleted so the bad copy is
 * not read again, and the id is passed to processingStickers.remove.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

class Skins$6 implements Runnable {
		final FileHandle val$file;
		final int val$stickerId;
		final Skins this$0;

		Skins$6(Skins skins, FileHandle file, int stickerId) {
			this$0 = skins;
			val$file = file;
			val$stickerId = stickerId;
		}

		@Override
		public void run() {
			try {
				byte[] bytes = val$file.readBytes();
				Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
				this$0.createSticker(val$stickerId, pixmap);
			} catch (Exception e) {
				val$file.delete();
				this$0.processingStickers.remove(val$stickerId);
			}
		}
	}
