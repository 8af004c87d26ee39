/*
 * Removes the nick from the outer Skins' processingMultiSkins, ending that multiskin's in-progress
 * mark.
 */
package pw.mirivia.network.services;

class Skins$30 implements Runnable {
		final String val$nick;
		final Skins this$0;

		Skins$30(Skins skins, String nick) {
			this$0 = skins;
			val$nick = nick;
		}

		@Override
		public void run() {
			this$0.processingMultiSkins.remove(val$nick);
		}
	}
