/*
 * Response handler that parses the reply as JSON into a map. When the map has a token key, it
 * stores that value as a string in tynda. It returns true whether or not the key is present.
 */
package pw.mirivia.network;

import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

 class UserAccountWebApi$13 implements HttpRequestHelper.HandleCallback {

	final UserAccountWebApi api;

	UserAccountWebApi$13(UserAccountWebApi newapi) {
		api = newapi;
	}

	 @Override
	public boolean handle(final String answer) {
		final Json json = new Json();
		final HashMap<String, Object> dataMap = json.fromJson(HashMap.class, answer);
		// Обрабатываем результат
		dataMap.get("code");
		if (dataMap.containsKey("token")) {
			api.tynda = String.valueOf(dataMap.get("token"));
		}
		return true;
	}
}
