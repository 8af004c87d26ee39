/*
 * Passes the sticker id to remove on the outer Skins' processingStickers, ending that sticker's
 * in-progress mark.
 */
package pw.mirivia.network.services;

class Skins$31 implements Runnable {
		final int val$stickerId;
		final Skins this$0;

		Skins$31(Skins skins, int stickerId) {
			this$0 = skins;
			val$stickerId = stickerId;
		}

		@Override
		public void run() {
			this$0.processingStickers.remove(val$stickerId);
		}
	}
