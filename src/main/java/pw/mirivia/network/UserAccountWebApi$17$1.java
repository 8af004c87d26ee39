package pw.mirivia.network;

/**
 * Retries the login through the backup service.
 */
 class UserAccountWebApi$17$1 implements Runnable {

	final UserAccountWebApi$17 outer;

	UserAccountWebApi$17$1(UserAccountWebApi$17 newouter) {
		outer = newouter;
	}

	 @Override
	public void run() {
		// Falls back to the other login call with the same credentials and auto-login flag.
		outer.api.loginUser(outer.id, outer.password, outer.autoLogin);
	}
}
