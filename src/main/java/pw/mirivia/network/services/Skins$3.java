/*
 * Reads a cached test-skin file, decodes it into a Pixmap and passes it with the id to
 * createTestSkin. If reading, decoding or creation throws, the file is deleted so the bad copy is
 * not read again, and the id is passed to processingTestSkins.remove.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

class Skins$3 implements Runnable {
		final FileHandle val$file;
		final int val$testSkinId;
		final Skins this$0;

		Skins$3(Skins skins, FileHandle file, int testSkinId) {
			this$0 = skins;
			val$file = file;
			val$testSkinId = testSkinId;
		}

		@Override
		public void run() {
			try {
				byte[] bytes = val$file.readBytes();
				Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
				this$0.createTestSkin(val$testSkinId, pixmap);
			} catch (Exception e) {
				val$file.delete();
				this$0.processingTestSkins.remove(val$testSkinId);
			}
		}
	}
