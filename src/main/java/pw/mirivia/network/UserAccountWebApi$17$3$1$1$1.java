/*
 * Callback that receives the chosen master name. It passes that name to setMastername together
 * with the id and password held by the $17 handler four levels up.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Utils;

 class UserAccountWebApi$17$3$1$1$1 implements Utils.Callback<String> {

	final UserAccountWebApi$17$3$1$1 outer;

	UserAccountWebApi$17$3$1$1$1(UserAccountWebApi$17$3$1$1 newouter) {
		outer = newouter;
	}

	 @Override
	public void call(final String t) {
		outer.outer.outer.outer.api.setMastername(outer.outer.outer.outer.id, outer.outer.outer.outer.password, t);
	}
}
