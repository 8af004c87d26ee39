/*
 * Removes the URL from the outer Skins' processingAvatars, ending the avatar's in-progress mark.
 */
package pw.mirivia.network.services;

class Skins$28 implements Runnable {
		final String val$url;
		final Skins this$0;

		Skins$28(Skins skins, String url) {
			this$0 = skins;
			val$url = url;
		}

		@Override
		public void run() {
			this$0.processingAvatars.remove(val$url);
		}
	}
