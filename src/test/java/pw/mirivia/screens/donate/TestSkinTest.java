package pw.mirivia.screens.donate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.clickField;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.fill;
import static pw.mirivia.ProgramUnderTest.find;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.press;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.screens.MainMenuScreen;
import pw.mirivia.screens.ModeSelectScreen;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.dialogs.donate.TestSkinMenu;
import stubs.game.GameServerStandIn;

/**
 * Test skin from the main menu: a PNG chosen in the desktop file chooser, cropped and
 * zoomed, saved and listed; its menu: renamed and tested on the skin-test server (port 8080),
 * bought (refused without balance, then with a given balance), another one deleted. Also the
 * known faults: the tested skin's texture outlives its Buy screen, and a quick start from the mode
 * list after a test plays without skin-test mode.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TestSkinTest {

	/** 300x200: red and blue side bands, a green centre square whose top 10 rows are yellow */
	private static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, YELLOW = 0xFFFF00;

	/**
	 * Set by test 1 and read by tests 2 and 4, so those tests depend on the order.
	 */
	private static String skinId;

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
		// No login yet. Test skins are made and tested logged out, and buying asks for the login
		// in test 4.
		clickField("testSkinButton");
		await("the test-skin screen", () -> screen() instanceof TestSkinMainScreen);
	}

	@Test
	@Order(1)
	void aChosenImageIsCroppedZoomedSavedAndListed() throws Exception {
		skinId = pickImage(true);
		// the centre square (no side bands), zoomed in by one wheel step (no yellow top rows), 512x512
		FileHandle saved = file(skinId);
		BufferedImage png = ImageIO.read(saved.file());
		assertEquals(512, png.getWidth());
		assertEquals(512, png.getHeight());
		// & 0xFFFFFF drops the alpha byte, so only the colour is compared.
		assertEquals(GREEN, png.getRGB(256, 256) & 0xFFFFFF);
		assertEquals(GREEN, png.getRGB(256, 15) & 0xFFFFFF, "the top rows zoomed out of the square");
		assertEquals(GREEN, png.getRGB(15, 256) & 0xFFFFFF, "the side bands cropped off");
		// >>> 24 leaves the alpha byte. 0 means fully transparent.
		assertEquals(0, png.getRGB(2, 2) >>> 24, "rounded: the corners transparent");
		// A skin without a name is listed by how long ago it was saved.
		find(I18n.TIME_AGO_1.get());
	}

	@Test
	@Order(2)
	void renamedAndTestedOnTheSkinTestServer() {
		click(I18n.TIME_AGO_1.get());
		TestSkinMenu menu = testSkinMenu();
		fill(field(menu, "donateIdText"), "Tester");
		click(I18n.SKIN_TEST_GOTEST.get());
		await("playing on the skin-test server", () -> screen() instanceof GameScreen
				&& "clanhouseskintest".equals(Game.screens().getGameScreen().getGameServer().getStats()));
		assertTrue(Game.settings().getSkinTestMode());
		assertEquals("Tester", Game.settings().getTestSkinNick());
		assertEquals(skinId, Game.settings().getTestSkinId());
		assertEquals("Tester", Game.settings().getTestSkins().get(skinId));
		// Exactly one player on the port, which is the program.
		await("the program on the stand-in's port 8080", () -> GameServerStandIn.playersOn(8080) == 1);
		// the pause menu's Back leads back to the test skins, where it is listed by its name
		pauseMenuBack();
		await("the test-skin screen", () -> screen() instanceof TestSkinMainScreen);
		// The list label is the name with a leading zero-width space.
		find("\u200bTester");
	}

	@Test
	@Order(3)
	void quickStartFromTheModeListPlaysWithoutSkinTestMode() {
		clickField("backButton");
		await("the main menu", () -> screen() instanceof MainMenuScreen);
		clickField("playButton");
		// The agreement may be shown before the mode list.
		await("mode select or its agreement", () -> screen() instanceof ModeSelectScreen || shows("I agree"));
		if (shows("I agree"))
			click("I agree");
		await("mode select", () -> screen() instanceof ModeSelectScreen);
		Actor ffa = find("Stand-in FFA");
		// The quick-start button is the sibling of the mode's title whose texture is the
		// QUICK_START texture, compared by identity.
		click(onGl(() -> {
			for (Actor a : ffa.getParent().getChildren())
				if (a instanceof Button && ((Button) a).getTexture() == Textures.QUICK_START.get().getTexture())
					return a;
			return null;
		}));
		await("playing on the FFA", () -> screen() instanceof GameScreen
				&& "standinffa".equals(Game.screens().getGameScreen().getGameServer().getStats()));
		assertFalse(Game.settings().getSkinTestMode());
		pauseMenuBack();
		await("left the game", () -> !(screen() instanceof GameScreen));
		// Test 4 starts on the test-skin screen.
		toTestSkins();
	}

	@Test
	@Order(4)
	void buyingAsksForTheLoginAndIsRefusedWithoutBalance() {
		click("\u200bTester");
		click(I18n.SKIN_TEST_BUY.get());
		await("the login menu", () -> Game.dialogs().isLoginMenuOpened());
		// Another account, which holds no balance.
		ProgramUnderTest.submitLogin(field(Game.dialogs(), "loginMenu"), "1000002", "rival1234");
		await("the login", () -> Game.userAccount().isLoginPerformed() && !Game.dialogs().isLoginMenuOpened());
		click(I18n.SKIN_TEST_BUY.get());
		await("the buy screen", () -> screen() instanceof TestSkinPurchasingScreen);
		clickBuy();
		await("the refusal", () -> shows(I18n.NOT_ENOUGH_MONEY.get()));
		assertEquals(0, ProgramUnderTest.web.getAccounts().nickOwner("Tester"));
		click(I18n.OK.get());
		// leaving the Buy screen leaves the tested skin's texture alive (it once turned black)
		clickField("backButton");
		await("the test-skin screen", () -> screen() instanceof TestSkinMainScreen);
		// A disposed libGDX texture's handle reads 0.
		assertNotEquals(0, (int) onGl(() -> Game.skins().getTestSkin(Integer.parseInt(skinId)).getTexture().getTextureObjectHandle()));
	}

	@Test
	@Order(5)
	void boughtWithAGivenBalance() {
		// log out (the key button), then in as the demo account given a balance
		clickField("masterLoginButton");
		click(I18n.YES.get());
		await("logged out", () -> !Game.userAccount().isLoginPerformed());
		click("\u200bTester");
		click(I18n.SKIN_TEST_BUY.get());
		await("the login menu", () -> Game.dialogs().isLoginMenuOpened());
		ProgramUnderTest.submitLogin(field(Game.dialogs(), "loginMenu"), "1000001", "demo1234");
		await("the login", () -> Game.userAccount().isLoginPerformed() && !Game.dialogs().isLoginMenuOpened());
		click(I18n.SKIN_TEST_BUY.get());
		await("the buy screen", () -> screen() instanceof TestSkinPurchasingScreen);
		// the balance given now and refreshed: its label carries the difference, Buy compares the balance
		ProgramUnderTest.web.getAccounts().giveForTest("1000001", 100, false);
		// Given after the login, so the refresh shows the difference.
		ShopActions.refreshBalance("100");
		await("the difference", () -> "100(+100)".equals(((Text) field(screen(), "balance")).getText().toString()));
		clickBuy();
		await("the purchase", () -> shows(I18n.ITEM_PURCHASED.get()));
		// the stand-in made the nick with the uploaded image and took its price (80)
		assertEquals(1000001, ProgramUnderTest.web.getAccounts().nickOwner("Tester"));
		int serverSkin = ProgramUnderTest.web.getAccounts().nickSkin("Tester");
		assertNotEquals(0, serverSkin);
		// 100 - 80 = 20.
		assertEquals("20", ProgramUnderTest.web.getAccounts().balanceOf("1000001"));
		// the tested skin becomes the server skin's cached image and leaves the test skins
		await("the test skin moved", () -> !Game.settings().getTestSkins().containsKey(skinId)
				&& Game.settings().getDataFolder().child("engine/serverskins/" + serverSkin + ".png").exists());
		click(I18n.OK.get());
		// After the purchase the program shows the account screen. Test 6 goes back to the test
		// skins from there.
		await("the account screen", () -> screen() instanceof UserAccountScreen);
	}

	@Test
	@Order(6)
	void deleteRemovesASavedSkin() throws Exception {
		toTestSkins();
		// No zoom; only the saving and the deletion matter here.
		String id = pickImage(false);
		// The bought skin has left the test skins, so the only entry labelled this way is the new
		// one.
		click(I18n.TIME_AGO_1.get());
		testSkinMenu();
		click(I18n.SKIN_TEST_DELETE.get());
		// the confirmation's own Delete button
		await("the confirmation", () -> shows(I18n.SKIN_TEST_DELETE_CONF.get()));
		// The same label as the menu's button. This click hits the button in the confirmation.
		click(I18n.SKIN_TEST_DELETE.get());
		await("the skin deleted", () -> !Game.settings().getTestSkins().containsKey(id) && !file(id).exists());
		await("the list without it", () -> screen() instanceof TestSkinMainScreen && !shows(I18n.TIME_AGO_1.get()));
	}

	/**
	 * Chooses a new PNG with the screen's "Choose an image" button and the desktop file chooser,
	 * zooms in by one wheel step if asked, OKs the crop and returns the id of the saved test skin.
	 */
	private static String pickImage(boolean zoom) throws Exception {
		// A snapshot of the keys taken before saving. The new id is the key not in it.
		Set<Object> before = onGl(() -> new HashSet<Object>(Game.settings().getTestSkins().keySet()));
		File png = Files.createTempFile("skin", ".png").toFile();
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 200; y++)
				image.setRGB(x, y, x < 50 ? RED : x >= 250 ? BLUE : y < 10 ? YELLOW : GREEN);
		ImageIO.write(image, "png", png);

		click(I18n.TEST_SKIN_CHOOSE.get());
		ShopActions.choose(png);
		await("the crop menu", () -> field(Game.dialogs(), "skinResizeMenu") != null);
		Group resize = field(Game.dialogs(), "skinResizeMenu");
		if (zoom)
			onGl(() -> Gdx.input.getInputProcessor().scrolled(0, -1));
		// The menu is read before the click because the OK click closes it.
		click((Actor) field(resize, "okButton"));
		String[] id = new String[1];
		await("the saved test skin", () -> {
			for (Object key : Game.settings().getTestSkins().keySet())
				if (!before.contains(key))
					id[0] = (String) key;
			// Waits for the settings key, the file and the closed crop menu, since these do not
			// come in one frame.
			return id[0] != null && file(id[0]).exists() && field(Game.dialogs(), "skinResizeMenu") == null;
		});
		return id[0];
	}

	/** back to the main menu with the screens' back buttons, then its "Test skin" button */
	private static void toTestSkins() {
		// Each Back must show a different screen before the next click, so no click lands on a
		// screen that is leaving.
		while (!(screen() instanceof MainMenuScreen)) {
			Object left = screen();
			clickField("backButton");
			await("the screen before", () -> screen() != left);
		}
		clickField("testSkinButton");
		await("the test-skin screen", () -> screen() instanceof TestSkinMainScreen);
	}

	/** Esc, then the pause menu's back button (found and clicked in one frame: the menu is rebuilt when data arrive) */
	private static void pauseMenuBack() {
		press(Input.Keys.ESCAPE);
		// Found and clicked in the same poll, so a rebuilt menu's button is never the one clicked.
		await("the pause menu's back clicked", () -> {
			Group menu = field(Game.dialogs(), "pauseMenu");
			Actor back = menu == null || menu.getStage() == null ? null : field(menu, "backButton");
			if (back == null || back.getStage() == null)
				return false;
			click(back);
			return true;
		});
	}

	private static TestSkinMenu testSkinMenu() {
		await("the test-skin menu", () -> {
			TestSkinMenu menu = field(Game.dialogs(), "testSkinMenu");
			// Waits until the name field exists, not only the menu, so callers can fill it.
			return menu != null && menu.getStage() != null && field(menu, "donateIdText") != null;
		});
		return field(Game.dialogs(), "testSkinMenu");
	}

	/** Scrolls the Buy screen to its buy button, as a user does, and clicks it in the same frame. */
	private static void clickBuy() {
		await("the buy button clicked", () -> {
			Actor buy = field(screen(), "buyButton");
			ScrollPane pane = buy == null ? null : field(screen(), "scrollPane");
			// Retries until the button and its pane exist and the button is on the stage.
			if (pane == null || buy.getStage() == null)
				return false;
			pane.layout();
			Vector2 at = buy.localToAscendantCoordinates(pane.getActor(), new Vector2());
			pane.scrollTo(at.x, at.y, buy.getWidth(), buy.getHeight());
			pane.updateVisualScroll();
			// The button's centre in the pane's coordinates. It is clicked only when it lies
			// inside the pane's visible height; otherwise the next poll tries again.
			at = buy.localToAscendantCoordinates(pane, new Vector2(buy.getWidth() / 2, buy.getHeight() / 2));
			if (at.y <= 0 || at.y >= pane.getHeight())
				return false;
			click(buy);
			return true;
		});
	}

	private static FileHandle file(String id) {
		// Where a saved test skin's PNG lies, named by its id.
		return Game.settings().getDataFolder().child("engine/testskins/" + id + ".png");
	}
}
