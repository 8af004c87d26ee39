/*
 * Removes the nick from the outer Skins' processingAnimSkins, ending that animation's in-progress
 * mark.
 */
package pw.mirivia.network.services;

class Skins$29 implements Runnable {
		final String val$nick;
		final Skins this$0;

		Skins$29(Skins skins, String nick) {
			this$0 = skins;
			val$nick = nick;
		}

		@Override
		public void run() {
			this$0.processingAnimSkins.remove(val$nick);
		}
	}
