/*
 * Posted retry that calls loginUser again with the id, password and autoLogin held by the failing
 * LoginErrorHandler.
 */
package pw.mirivia.network;

class LoginRetryRunnable implements Runnable {
    final LoginErrorHandler parent;

    LoginRetryRunnable(LoginErrorHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.api.loginUser(parent.id, parent.password, parent.autoLogin);
    }

}
