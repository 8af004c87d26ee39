package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;

 class UserAccountWebApi$17$3 implements Runnable {

	final UserAccountWebApi$17 outer;

	UserAccountWebApi$17$3(UserAccountWebApi$17 newouter) {
		outer = newouter;
	}

	 @Override
	public void run() {
		// Если данные записаны неправильно, переписываем данные в локальном кэше
		Game.settings().setDonateId(outer.id);
		Game.settings().setDonatePassword(outer.password);
		// Выдаем запрос на выбор мастернейма
		Threads.postRun(new UserAccountWebApi$17$3$1(this));
	}
}
