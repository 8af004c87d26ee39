/*
 * Asks the user for permissions, guarded by the dialog manager's permission-menu flag so a second
 * toFront() while it is open does nothing.
 */
package pw.mirivia.ui.dialogs.donate;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.dialogs.ConfirmMessageBox;

public final class PermissionRequestMenu extends ConfirmMessageBox {
	
	public PermissionRequestMenu() {
		super(I18n.ATTENTION.get(), "We need some permissions", I18n.YES.get(), I18n.NOT_NOW.get(), null, null, new Runnable() {
			@Override
			public void run() {
				
			}
		});
	}
	
	@Override
	public final void toFront() {
		if (Game.dialogs().isPermissionMenuOpened()) return;
		
		// Handlers are assigned before super.toFront(): yes asks the platform for permission, not
		// now closes this menu and opens registration, and background taps do nothing.
		okAction = new Runnable() {
			@Override
			public void run() {
				Game.natives().askPermission();
			}
		};
		
		cancelAction = new Runnable() {
			@Override
			public void run() {
				Game.dialogs().removePermissionRequestMenu();
				Game.dialogs().showRegistrationMenu();
			}
		};
		
		backgroundAction = new Runnable() {
			@Override
			public void run() {
				
			}
		};
		
		super.toFront();
		Game.dialogs().setPermissionMenuOpened(true);
	}
}
