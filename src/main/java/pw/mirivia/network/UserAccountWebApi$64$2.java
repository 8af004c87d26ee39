/*
 * Moves an uploaded test skin into the server skin folder. It copies
 * engine/testskins/<testSkinId>.png to engine/serverskins/<skinId>.png inside the data folder,
 * then drops the test skin from settings.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import pw.mirivia.engine.Game;

class UserAccountWebApi$64$2 implements Runnable {
	final int skinId;
	final UserAccountWebApi$64 parent;

	UserAccountWebApi$64$2(UserAccountWebApi$64 parent, int skinId) {
		this.parent = parent;
		this.skinId = skinId;
	}

	@Override
	public void run() {
		// Copy the uploaded test skin to the server skin location under its new id
		FileHandle testSkinFile = Game.settings().getDataFolder()
				.child(("engine/testskins/" + parent.testSkinId + ".png"));
		// If the test file is missing, nothing is copied and the test skin entry stays in
		// settings.
		if (testSkinFile.exists()) {
			FileHandle serverSkinFile = Game.settings().getDataFolder()
					.child(("engine/serverskins/" + skinId + ".png"));
			try {
				testSkinFile.copyTo(serverSkinFile);
				// Reached only after copyTo returns. A failed copy is logged, and the test skin
				// stays registered.
				Game.settings().removeTestSkin(parent.testSkinId);
			} catch (Exception err) {
				Gdx.app.error("Skin copy error", err.getMessage());
			}
		}
	}
}
