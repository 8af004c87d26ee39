package pw.mirivia.screens.donate;

import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.clickField;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.fill;
import static pw.mirivia.ProgramUnderTest.find;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.Text;

/** What a user does in the shop screens, shared by the shop tests. */
final class ShopActions {

	/**
	 * Only static helpers, so there is nothing to construct.
	 */
	private ShopActions() {
	}

	/** Opens the shop & account menu from the main menu's button. */
	static void openShop() {
		// the main menu may be built again after the login: the button of the menu shown
		clickField("shopButton");
		// Waits for the screen type, not the click, because the menu opens after the click is
		// handled.
		await("the shop & account menu", () -> screen() instanceof DonateMainScreen);
	}

	/** Scrolls the actor's scroll pane until the actor is in view, then clicks it, as a user does. */
	static void clickInView(Actor actor) {
		// Revealing first means the click lands where the actor is drawn now, not outside its
		// pane.
		reveal(actor);
		click(actor);
	}

	/** Scrolls to the text and clicks it. */
	static void clickText(String text) {
		clickInView(find(text));
	}

	/** Scrolls to the field and fills it. */
	static void fillInView(TextField field, String text) {
		reveal(field);
		fill(field, text);
	}

	/**
	 * Walks every ScrollPane above the actor, innermost first, so nested panes each scroll. It
	 * runs on the GL thread, which owns the scene2d actors.
	 */
	private static void reveal(Actor actor) {
		onGl(() -> {
			for (Actor a = actor.getParent(); a != null; a = a.getParent()) {
				if (a instanceof ScrollPane) {
					ScrollPane pane = (ScrollPane) a;
					// Lays the pane out first so its scroll limits match the current content.
					pane.layout();
					// scrollTo takes a rectangle in the coordinates of the pane's widget, not of
					// the pane.
					Vector2 at = actor.localToAscendantCoordinates(pane.getActor(), new Vector2());
					pane.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
					// Applies the scroll at once instead of animating, so a click made right after
					// hits the actor.
					pane.updateVisualScroll();
				}
			}
		});
	}

	/** Clicks a donate screen's refresh button and waits until the program has the balance. */
	static void refreshBalance(String expected) {
		click((Actor) field(screen(), "refreshBalanceButton"));
		await("the balance " + expected, () -> expected.equals(Game.userAccount().getBalance()));
	}

	/** the visible texts of the list row (a child of the screen's table) that shows the text */
	static List<String> rowTexts(String text) {
		Actor shown = find(text);
		return onGl(() -> {
			Actor row = shown;
			// Climbs to the last ancestor whose parent is a Table. Without a Table above it, this
			// stops at the root.
			while (row.getParent() != null && !(row.getParent() instanceof Table))
				row = row.getParent();
			List<String> texts = new ArrayList<>();
			// The row found must be a Group, otherwise the cast throws.
			collect((Group) row, texts);
			return texts;
		});
	}

	private static void collect(Group group, List<String> texts) {
		for (Actor a : group.getChildren()) {
			// An invisible actor is skipped together with all its children.
			if (!a.isVisible())
				continue;
			if (a instanceof Text)
				texts.add(((Text) a).getText().toString());
			if (a instanceof Group)
				collect((Group) a, texts);
		}
	}

	/** a PNG of the size made by the test: left half red, right half blue */
	static File png(int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, width / 2, height);
		g.setColor(Color.BLUE);
		// width - width / 2 covers odd widths: with 5, red takes columns 0 to 1 and blue takes 2
		// to 4.
		g.fillRect(width / 2, 0, width - width / 2, height);
		g.dispose();
		// A new temp file on every call, not deleted here.
		File file = Files.createTempFile("skin", ".png").toFile();
		ImageIO.write(image, "png", file);
		return file;
	}

	/** Approves the file in the desktop file chooser (javax.swing.JFileChooser) that the program shows. */
	static void choose(File file) throws Exception {
		// An array, so the lambda below can read what the loop assigns.
		JFileChooser[] chooser = new JFileChooser[1];
		// Polls every 100 ms for up to 30 s, because the chooser opens on another thread.
		long end = System.currentTimeMillis() + 30000;
		while ((chooser[0] = openChooser()) == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no file chooser");
			Thread.sleep(100);
		}
		// Swing components are touched only on the event thread. invokeAndWait returns after the
		// approval is made.
		SwingUtilities.invokeAndWait(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
		});
	}

	private static JFileChooser openChooser() {
		// Only showing windows count, so a hidden chooser from an earlier pick is never reused.
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				JFileChooser c = chooserIn(w);
				if (c != null)
					return c;
			}
		}
		return null;
	}

	/**
	 * Depth first; the first JFileChooser found wins.
	 */
	private static JFileChooser chooserIn(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JFileChooser)
				return (JFileChooser) child;
			if (child instanceof Container) {
				JFileChooser found = chooserIn((Container) child);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
