/*
 * Runnable that retries login through loginUserViaMorda, passing the id, password and autoLogin
 * flag held by UserAccountWebApi$23.
 */
package pw.mirivia.network;

class UserAccountWebApi$23$1 implements Runnable {
    final UserAccountWebApi$23 this$1;

    UserAccountWebApi$23$1(UserAccountWebApi$23 callback) {
        this.this$1 = callback;
    }

    @Override
    public void run() {
        this.this$1.this$0.loginUserViaMorda(this.this$1.val$id, this.this$1.val$password, this.this$1.val$autoLogin);
    }
}
