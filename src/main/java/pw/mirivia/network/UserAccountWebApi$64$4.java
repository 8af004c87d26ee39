/*
 * Copies engine/testskins/<testSkinId>.png to engine/serverskins/<skinId>.png for a newly appended
 * skin, then removes the test skin from settings.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import pw.mirivia.engine.Game;

class UserAccountWebApi$64$4 implements Runnable {
	final int skinId;
	final UserAccountWebApi$64 parent;

	UserAccountWebApi$64$4(UserAccountWebApi$64 parent, int skinId) {
		this.parent = parent;
		this.skinId = skinId;
	}

	@Override
	public void run() {
		// Copy the uploaded test skin to the server skin location under its new id
		FileHandle testSkinFile = Game.settings().getDataFolder()
				.child(("engine/testskins/" + parent.testSkinId + ".png"));
		// When the test file is absent, the method does nothing, so settings keep the test skin
		// entry.
		if (testSkinFile.exists()) {
			FileHandle serverSkinFile = Game.settings().getDataFolder()
					.child(("engine/serverskins/" + skinId + ".png"));
			try {
				testSkinFile.copyTo(serverSkinFile);
				// Skipped when copyTo throws; the exception is logged under "Skin copy error"
				// instead.
				Game.settings().removeTestSkin(parent.testSkinId);
			} catch (Exception err) {
				Gdx.app.error("Skin copy error", err.getMessage());
			}
		}
	}
}
