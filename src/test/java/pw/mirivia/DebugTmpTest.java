package pw.mirivia;
import static pw.mirivia.ProgramUnderTest.*;
import com.badlogic.gdx.scenes.scene2d.*;
import org.junit.jupiter.api.Test;
import pw.mirivia.engine.Game;
class DebugTmpTest {
	@Test
	void dump() throws Exception {
		ProgramUnderTest.start();
		click((Actor) field(screen(), "playButton"));
		click("I agree");
		Thread.sleep(2000);
		d("MODES");
		click("Modes");
		Thread.sleep(1500);
		d("MODES2");
		click("FFA");
		Thread.sleep(2000);
		d("SERVERS");
		click((Actor) find("Stand-in FFA"));
		Thread.sleep(3000);
		d("INFO");
	}
	static void d(String t) {
		System.err.println("==== " + t + " " + screen());
		onGl(() -> { dump(Game.dialogs().getStage().getRoot(), "D"); dump(screen().getStage().getRoot(), "S"); });
	}
	static void dump(Group g, String ind) {
		for (Actor a : g.getChildren()) {
			CharSequence t = a instanceof pw.mirivia.ui.components.Text ? ((pw.mirivia.ui.components.Text) a).getText() : a instanceof pw.mirivia.ui.components.TextButton ? ((pw.mirivia.ui.components.TextButton) a).getText() : a instanceof com.badlogic.gdx.scenes.scene2d.ui.TextField ? "TF:" + ((com.badlogic.gdx.scenes.scene2d.ui.TextField) a).getText() : null;
			if (a.isVisible()) System.err.println(ind + " " + a.getClass().getSimpleName() + " " + (int) a.getX() + "," + (int) a.getY() + " " + (int) a.getWidth() + "x" + (int) a.getHeight() + (t != null ? " T=" + t : ""));
			if (a instanceof Group && a.isVisible()) dump((Group) a, ind + "  ");
		}
	}
}
