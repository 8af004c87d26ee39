/*
 * Runs the account registration flow: a confirm box offers registration, then static helpers chain
 * text prompts for a master name, a password and, in desktop mode only, an email, before calling
 * registerUser. toFront installs the box's actions and raises it only while the dialogs report no
 * registration menu open. Each prompt validates in its action; on a failed check an error box is
 * shown, and dismissing it unblocks the UI, removes the box and rebuilds the same prompt. Valid
 * input is handed to the next step through Threads.postRun.
 */
package pw.mirivia.ui.dialogs.donate;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.regex.Pattern;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.RandomString;
import pw.mirivia.engine.Threads;
import pw.mirivia.engine.Utils;
import pw.mirivia.engine.Utils.Callback;
import pw.mirivia.engine.WeakPassword;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.TextInputField;
import pw.mirivia.ui.dialogs.ConfirmMessageBox;
import pw.mirivia.ui.dialogs.TextInputMenu;

public final class RegistrationMenu extends ConfirmMessageBox {

	public RegistrationMenu() {
		super(I18n.REGISTRATION.get(),
				Utils.isAndroid() ? I18n.REGISTER_A_NEW_ACCOUNT_ANDROID.get() : I18n.REGISTER_A_NEW_ACCOUNT.get(),
				I18n.YES.get(), I18n.LATER.get(), null, null, new Runnable() {

					@Override
					public void run() {
					}
				});
	}

	/**
	 * Builds the same box as the no-argument constructor and ignores the flag, then posts a task
	 * that removes the registration menu and, once per stage actor, calls toFront on whichever
	 * actor sits at index 0.
	 */
	public RegistrationMenu(boolean ignore) {
		super(I18n.REGISTRATION.get(),
				Utils.isAndroid() ? I18n.REGISTER_A_NEW_ACCOUNT_ANDROID.get() : I18n.REGISTER_A_NEW_ACCOUNT.get(),
				I18n.YES.get(), I18n.LATER.get(), null, null, new Runnable() {

					@Override
					public void run() {
					}
				});

		Threads.postRun(new Runnable() {
			public void run() {
				Game.dialogs().removeRegistrationMenu();

				for (int i = 0; i < Game.dialogs().getStage().getActors().size; i++)
					Game.dialogs().getStage().getActors().get(0).toFront();
			}
		});
	}

	/**
	 * The opened check keeps a second call from reinstalling the actions and raising the box
	 * again; the flag is set only after super.toFront has run.
	 */
	public final void toFront() {
		if (!Game.dialogs().isRegistrationMenuOpened()) {
			okAction = new Runnable() {
				public void run() {
					Game.dialogs().removeRegistrationMenu();
					Game.dialogs().removeLoginMenu();

					// When the EULA has not been accepted, the EULA box comes first and
					// registration continues only from its agree action.
					if (!Game.settings().isEulaAccepted()) {
						Game.dialogs().showConfirmMessageBox("End User License Agreement", I18n.EULA.get(), "I agree",
								"I decline", new Runnable() {
							
							@Override
							public void run() {
								// Accepting records both the EULA and that registration was
								// offered before choosing between the first-run path and the
								// registration prompts.
								Game.dialogs().removeConfirmMessageBox();
								Game.settings().setEulaAccepted();
								Game.settings().setRegistrationOffered();

								if (!Game.settings().isRegistrationOffered()) {
									if (!Game.settings().isDesktopMode()) {
										Game.userAccount().firstRun();
										return;
									}
								}
								
								// Until the first-run check has been done, the first-run routine
								// takes over and registration does not start here.
								if (!Game.settings().isFirstRunChecked()) {
									Game.userAccount().firstRun();
									return;
								}

								registerAction();
							}
						}, new Runnable() {
							
							@Override
							public void run() {
								// Declining records that registration was offered and closes the
								// EULA box without registering.
								Game.settings().setRegistrationOffered();
								Game.dialogs().removeConfirmMessageBox();
							}
						}, new Runnable() {

							@Override
							public void run() {
							}
						});
					} else
						registerAction();

				}
			};

			// Choosing later records that registration was offered and closes this box.
			cancelAction = new Runnable() {
				public void run() {
					Game.settings().setRegistrationOffered();
					Game.dialogs().removeRegistrationMenu();
				}
			};

			// Taps on the background do nothing
			backgroundAction = new Runnable() {
				public void run() {
				}
			};

			super.toFront();
			Game.dialogs().setRegistrationMenuOpened(true);
		}
	}

	/**
	 * Prefills the name with the native user name when it is non-null, otherwise with an empty
	 * string; each retry calls this method again, so the prefill is repeated.
	 */
	public static void registerAction() {
		String initialMasterName = "";
		String masterName;
		if ((masterName = Game.natives().getUserName()) != null)
			initialMasterName = masterName;

		final TextInputField field = new TextInputField(initialMasterName, Font.MENU, Colors.SCREEN_BLUE,
				I18n.ENTER_MASTER_NAME.get());

		Runnable action = masterNameWindow(field, new Runnable() {

			@Override
			public void run() {
				registerAction();
			}

		}, new Callback<String>() {

			@Override
			public void call(String result) {
				getPasswordAction(result);
			}
		});
		// The same validating action serves the field's own submit and the menu's button.
		field.setAction(action);

		TextInputMenu menu = Game.dialogs().textInputMenu(I18n.ENTER_MASTER_NAME.get(),
				I18n.MASTER_NAME_EXPLAIN.get(), field, action);

		// The 30-character limit matches the upper bound checked in masterNameWindow.
		menu.getInputField().setMaxLength(30);
		menu.setUserObject(Touchable.disabled);
	}

	/**
	 * Same prompt and checks as registerAction, but it starts empty, shows no explanation, and
	 * passes a valid name to the caller's callback instead of the password step.
	 */
	public static void updateMasterName(final Callback<String> callback) {
		final TextInputField field = new TextInputField("", Font.MENU, Colors.SCREEN_BLUE, I18n.ENTER_MASTER_NAME.get());

		Runnable action = masterNameWindow(field, new Runnable() {

			@Override
			public void run() {
				updateMasterName(callback);
			}

		}, callback);
		field.setAction(action);

		TextInputMenu menu = Game.dialogs().textInputMenu(I18n.ENTER_MASTER_NAME.get(), field, action);

		menu.getInputField().setMaxLength(30);
		menu.setUserObject(Touchable.disabled);
	}

	/**
	 * Builds the submit action: the checks run in order, empty, under 4, over 30. For example
	 * "abc" has length 3 and shows MNAME_SHORT. The posted task reads field.getText() again when
	 * it runs.
	 */
	public static Runnable masterNameWindow(final TextInputField field, final Runnable runnable, final Callback<String> callback) {

		return new Runnable() {

			@Override
			public void run() {
				String masterName;

				if ((masterName = field.getText()).length() == 0)
					Game.dialogs().error(I18n.ENTER_MASTER_NAME.get(), new Runnable() {

						public void run() {
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();

							runnable.run();
						}
					});
				else if (masterName.length() < 4)
					Game.dialogs().error(I18n.MNAME_SHORT.get(), new Runnable() {

						public void run() {
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();

							runnable.run();
						}
					});
				else if (masterName.length() > 30)
					Game.dialogs().error(I18n.MNAME_LONG.get(), new Runnable() {

						public void run() {
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();

							runnable.run();
						}
					});
				else
					Threads.postRun(new Runnable() {

						@Override
						public void run() {
							callback.call(field.getText());
						}
					});
			}
		};
	}

	static void getPasswordAction(final String masterName) {
		// The first character must be a letter or digit, followed by one or more word characters,
		// over the whole string: "ab_1" matches, while "_ab" and "a" fail.
		final Pattern pattern = Pattern.compile("[A-Za-z0-9]\\w+");
		// The password field is prefilled with the value of RandomString.get(12).
		final String initialPassword = RandomString.get(12);
		final TextInputField field = new TextInputField(initialPassword, Font.MENU, Colors.SCREEN_BLUE,
				I18n.ENTER_PASSWORD.get(), false);
		Runnable action = new Runnable() {
			public void run() {
				// Longer input is cut to 40 characters in the field itself, so every later check
				// sees the shortened text.
				if (field.getText().length() > 40)
					field.setText(field.getText().substring(0, 40));

				final String password;
				if (WeakPassword.check(password = field.getText())) {
					Game.dialogs().error(I18n.PASSWORD_WEAK.get(), new Runnable() {

						public void run() {
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();

							getPasswordAction(masterName);
						}
					});

					return;
				}
				else if (!pattern.matcher(password).matches()) {
					Game.dialogs().error(I18n.PASSWORD_CONTAINS_ILLEGAL_CHARACTERS.get(), new Runnable() {

						public void run() {
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();

							getPasswordAction(masterName);
						}
					});

					return;
				}
				else if (password.length() < 3) {
					Game.dialogs().error(I18n.MPASS_SHORT.get(), new Runnable() {

						public void run() {
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();

							getPasswordAction(masterName);
						}
					});

					return;
				}
				else if (password.equals(masterName)) {
					Game.dialogs().error(I18n.MPASS_SAME.get(), new Runnable() {

						public void run() {
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();

							getPasswordAction(masterName);
						}
					});

					return;
				}

				// The native user name, email and phone number are read before the task is posted,
				// and the task uses these values.
				final String userName = Game.natives().getUserName();
				final String email = Game.natives().getEmail();
				final String phoneNumber = Game.natives().getPhoneNumber();

				Threads.postRun(new Runnable() {
					public void run() {
						// In desktop mode the native email is dropped and the user is asked for
						// one; otherwise the user is registered with the native email and both
						// menus are closed.
						if (Game.settings().isDesktopMode())
							getEmailAction(masterName, password, userName, phoneNumber);
						else {
							Game.userAccount().registerUser(masterName, userName, password, email, phoneNumber);
							Game.dialogs().removeLoginMenu();
							Game.dialogs().removeTextInputMenu();
						}
					}
				});
			}
		};
		field.setAction(action);

		Game.dialogs().textInputMenu(I18n.CREATE_PASSWORD.get(),
				I18n.MASTER_PASS_EXPLAIN.get() + ". " + I18n.PASSWORD_HINT.get(), field, action);
	}

	static void getEmailAction(final String masterName, final String password, final String name, final String phoneNumber) {
		final Pattern pattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
		final TextInputField field = new TextInputField("", Font.MENU, Colors.SCREEN_BLUE, I18n.ENTER_EMAIL.get());
		Runnable action = new Runnable() {

			public void run() {
				// The trimmed text is written back, so the pattern check and registerUser both get
				// it without surrounding spaces.
				field.setText(field.getText().trim());
				if (pattern.matcher(field.getText()).matches()) {
					Game.userAccount().registerUser(masterName, name, password, field.getText(), phoneNumber);
					Game.dialogs().removeLoginMenu();
					Game.dialogs().removeTextInputMenu();
				}
				else {
					Game.dialogs().error(I18n.INCORRECT_EMAIL.get(), new Runnable() {

						public void run() {
							// Like the other retries, this one unblocks the UI before the prompt
							// is rebuilt.
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();

							getEmailAction(masterName, password, name, phoneNumber);
						};
					});
				}
			}
		};

		field.setAction(action);

		Game.dialogs().textInputMenu(I18n.ENTER_EMAIL.get(), field, action);
	}
}
