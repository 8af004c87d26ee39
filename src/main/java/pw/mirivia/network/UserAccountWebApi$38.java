package pw.mirivia.network;

import pw.mirivia.engine.Game;

/**
 * Runnable whose only action is closing the current confirm message box through the dialogs
 * service.
 */
class UserAccountWebApi$38 implements Runnable {
    final UserAccountWebApi this$0;

    UserAccountWebApi$38(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void run() {
        Game.dialogs().removeConfirmMessageBox();
    }
}
