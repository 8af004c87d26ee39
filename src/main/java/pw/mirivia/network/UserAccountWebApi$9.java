/*
 * Handles the reply to a set-master-name request. It takes the result code from "code", falling
 * back to "status". When checkStatus accepts that code, it calls loginUser with the id and
 * password given at construction and posts a runnable that closes the open dialogs. Otherwise it
 * logs the raw reply as an error. It returns true in both cases.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pw.mirivia.engine.Threads;

class UserAccountWebApi$9 implements HttpRequestHelper.HandleCallback {

    final String id;

    final String password;
    final UserAccountWebApi api;

    UserAccountWebApi$9(UserAccountWebApi api, String id, String password) {
        this.api = api;
        this.id = id;
        this.password = password;
    }

    @Override
    public boolean handle(String httpResults) {
        HashMap hashMap = new Json().fromJson(HashMap.class, httpResults);
        // the result code comes in "code" or, failing that, in "status"
        Object codeObj = hashMap.get("code");
        if (codeObj == null) {
            codeObj = hashMap.get("status");
        }
        // The code is normalised through a float to integer text, so 200.0 becomes "200" before it
        // reaches checkStatus.
        String code = String.valueOf(Float.valueOf(String.valueOf(codeObj)).intValue());
        if (api.checkStatus(code, (String) hashMap.get("descr"))) {
            api.loginUser(id, password, true);
            Threads.postRun(new UserAccountWebApi$9$1(this));
        } else {
            Gdx.app.error("setMastername", httpResults);
        }
        return true;
    }

}
