package pw.mirivia.ui.dialogs.donate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.fill;
import static pw.mirivia.ProgramUnderTest.openLoginMenu;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.ProgramUnderTest.web;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.dialogs.TextInputMenu;

/**
 * Sign-up from the login menu on a fresh start: EULA, then the first run's account, whose login
 * asks its master name; its logout through the logged-user info box; then the
 * registration form: a taken master name and a weak password are refused, then it registers and
 * logs in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RegistrationTest {

	private static final String FIRST_RUN_MASTER = "Newcomer";

	private static TextInputMenu lastInput;

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
	}

	@Test
	@Order(1)
	void signUpAfterTheEulaMakesTheFirstRunAccount() throws Exception {
		click((Actor) field(openLoginMenu(), "signUpButton"));
		click(I18n.YES.get());
		click("I agree");
		await("the first-run box", () -> shows(I18n.FIRST_RUN.get()));
		assertTrue(Game.settings().isEulaAccepted() && Game.settings().isFirstRunChecked());
		String id = Game.settings().getDonateId();
		assertTrue(web.getAccounts().login(Integer.parseInt(id), Game.settings().getDonatePassword()), id);
		// the first run sends this machine's MAC address, read by its own name (which the stand-ins'
		// hosts file maps to the network card's address; to 127.0.0.1 on a machine without one)
		String phone = field(((Map<?, ?>) field(web.getAccounts(), "accounts")).get(id), "phone");
		List<String> hosts = Files.readAllLines(Path.of("target/hosts"));
		assertTrue(hosts.get(hosts.size() - 1).startsWith("127.0.0.1 ") || phone.matches("([0-9A-F]{2}-){5}[0-9A-F]{2}"), phone);
	}

	@Test
	@Order(2)
	void loginOfTheNewAccountAsksItsMasterName() {
		click(I18n.LOGIN_TITLE.get());
		await("the master-name prompt", () -> shows(I18n.MASTER_NAME_EXPLAIN.get()));
		click(I18n.OK.get());
		submit("abc");
		await("too short", () -> shows(I18n.MNAME_SHORT.get()));
		click(I18n.OK.get());
		submit(FIRST_RUN_MASTER);
		// the program takes the name the stand-in answers that it stored
		await("the master name set", () -> FIRST_RUN_MASTER.equals(Game.userAccount().getMasterName()));
		assertEquals(Game.settings().getDonateId(), Game.userAccount().getDonateId());
	}

	@Test
	@Order(3)
	void loggedUserBoxOpensTheInfoBoxThatLogsOut() {
		click((Actor) field(screen(), "loggedUserBox"));
		await("the info box", () -> field(Game.dialogs(), "userInfoBox") != null);
		click((Actor) field(field(Game.dialogs(), "userInfoBox"), "logoutIcon"));
		await("Log out?", () -> shows(I18n.LOG_OUT.get()));
		click(I18n.YES.get());
		await("the logout", () -> !Game.userAccount().isLoginPerformed() && ((Actor) field(screen(), "masterLoginButton")).isVisible());
		assertTrue(field(Game.dialogs(), "userInfoBox") == null);
	}

	@Test
	@Order(4)
	void formRefusesTheTakenMasterName() {
		signUp(FIRST_RUN_MASTER, "Zq7wl0pX");
		submit("new@example.com");
		await("406", () -> shows(I18n.USER_ALREADY_EXISTS.get()));
		click(I18n.OK.get());
		assertFalse(Game.userAccount().isLoginPerformed());
	}

	@Test
	@Order(5)
	void formRefusesAWeakPasswordThenRegistersAndLogsIn() {
		String firstRunId = Game.settings().getDonateId();
		signUp("Registered", "123456");
		await("weak", () -> shows(I18n.PASSWORD_WEAK.get()));
		click(I18n.OK.get());
		submit("Zq7wl0pX");
		submit("new+reg@example.com");
		await("the registration", () -> shows(I18n.REGISTRATION_SUCCESSFUL.get()));
		await("the login", () -> Game.userAccount().isLoginPerformed() && "Registered".equals(Game.userAccount().getMasterName()));
		String id = Game.settings().getDonateId();
		assertFalse(id.equals(firstRunId));
		assertTrue(web.getAccounts().login(Integer.parseInt(id), "Zq7wl0pX"));
		assertEquals("Zq7wl0pX", Game.settings().getDonatePassword());
		// the form's values reach the server as they were typed
		assertEquals("new+reg@example.com", field(((Map<?, ?>) field(web.getAccounts(), "accounts")).get(id), "mail"));
	}

	/** the login menu's sign-up, the registration box's Yes, then the form's master name and password */
	private static void signUp(String masterName, String password) {
		click((Actor) field(openLoginMenu(), "signUpButton"));
		click(I18n.YES.get());
		submit(masterName);
		submit(password);
	}

	/** fills the next text input menu (a new one) and clicks its OK */
	private static void submit(String text) {
		await("a text input", () -> field(Game.dialogs(), "textInputMenu") != null && field(Game.dialogs(), "textInputMenu") != lastInput);
		lastInput = field(Game.dialogs(), "textInputMenu");
		fill(lastInput.getInputField(), text);
		click((Actor) field(lastInput, "okButton"));
	}
}
