/*
 * Revalidates the password field into newPassword, shows the password check mark when there is a
 * non-empty new password or the existing skin already has one, and then recomputes the price.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class PasswordFilterRunnable implements Runnable {
    final TextField textField;
    final PasswordFilter filter;

    PasswordFilterRunnable(PasswordFilter filter, TextField textField) {
        this.filter = filter;
        this.textField = textField;
    }

    @Override
    public void run() {
        // Null and empty are both treated as no new password by the checks below.
        filter.screen.newPassword = filter.screen.validatePassword(textField.getText());
        if (filter.screen.newPassword != null && filter.screen.newPassword.length() > 0) {
            filter.screen.passwordCheck.setVisible(true);
        } else if (filter.screen.oldSkin != null && filter.screen.oldSkin.hasPassword()) {
            filter.screen.passwordCheck.setVisible(true);
        } else {
            filter.screen.passwordCheck.setVisible(false);
        }
        filter.screen.calcTotalPrice();
    }
}
