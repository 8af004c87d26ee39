/*
 * Builds a modal dialog where the user picks a square part of a texture by dragging, pinching or
 * scrolling, rotates it by quarter turns, and gets the resulting TextureRegion through a callback
 * on OK. The constructor wraps the texture in one shared region and calls toFront, which rebuilds
 * every child actor. The input listener, the rotate handlers and centerTextureReg all change that
 * same region in place. The zoom field links zooming to panning: it grows as the region widens, so
 * drags move faster over a larger crop.
 */
package pw.mirivia.ui.dialogs.donate;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public class SkinResizeMenu extends Group
{
	protected final OrthographicCamera camera = Game.graphics().getMenuCamera();

	protected Button background;
	protected Button panel;
	protected Text title;

	protected TextButton okButton;

	protected Button skinBorder;
	protected Button textureButton;

	protected Button rotateCounterClockwise;
	protected Button rotateClockwise;

	protected TextureRegion textureReg;

	protected Callback okAction;

	/**
	 * Sum of one hundredth of each accepted zoom amount, floored at -1; positive means a wider
	 * region. Reset to 0 whenever the region is recentred.
	 */
	float zoom;

	/**
	 * Finger distance from the previous two-pointer drag, or 0 when no pinch baseline exists yet.
	 */
	float zoomMultiTouchDst;

	public interface Callback
	{
		void call(TextureRegion skinTexture);
	}

	public SkinResizeMenu(Texture texture, Callback okAction)
	{
		this.textureReg = new TextureRegion(texture);
		this.okAction = okAction;

		toFront();
	}

	@Override
	public void toFront()
	{
		super.toFront();
		// toFront recreates every child and listener, so old ones must go first or repeated calls
		// would stack duplicates.
		clear();

		background = new Button(Textures.GLOW.get(), -100, -100);
		// Offset by -100 and grown by 200, the backdrop overhangs the viewport by 100 units on
		// each side.
		background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
		background.setColor(Color.BLACK);

		panel = new Button(Textures.PANEL.get(),
						camera.position.x - Textures.PANEL.get().getRegionWidth() / 2,
						camera.position.y - Textures.PANEL.get().getRegionHeight() / 2);
		panel.setHeight(750);
		// Re-centred vertically because the y given above used the texture height, not the 750
		// just set.
		panel.setY(camera.position.y - panel.getHeight() / 2);

		title = new Text(I18n.PREVIEW.get(), Font.MENU, 40, Color.WHITE,
				20,
				Textures.PANEL.get().getRegionHeight() - 62);
		title.setWidth(Textures.PANEL.get().getRegionWidth() - 40);
		// center alignment
		title.setAlign(Align.center);
		title.setTextShadow(true);
		title.setY(660);
		title.setFontSize(48);

		rotateCounterClockwise = new Button(Textures.ROTATE_COUNTER_CLOCK_BUTTON.get());
		rotateCounterClockwise.setPosition(30, panel.getHeight() - 175);

		rotateClockwise = new Button(Textures.ROTATE_CLOCK_BUTTON.get());
		rotateClockwise.setPosition(panel.getWidth() - rotateCounterClockwise.getWidth() - 30, rotateCounterClockwise.getY());

		okButton = new TextButton(I18n.OK.get(), Font.MENU, 60, Color.WHITE, Textures.BLUE_BUTTON.get(), Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);

		// Runs before textureButton is built so the button gets the already squared region.
		centerTextureReg();

		// top edge of the OK button
		textureButton = new Button(textureReg, panel.getWidth() / 2 - 256, okButton.getY(Align.top) + 5);
		textureButton.setSize(512, 512);

		skinBorder = new Button(Textures.CIRCLE_BORDER.get(), textureButton.getX(), textureButton.getY());

		panel.addActor(title);
		panel.addActor(textureButton);
		panel.addActor(skinBorder);
		panel.addActor(rotateCounterClockwise);
		panel.addActor(rotateClockwise);
		panel.addActor(okButton);
		addActor(background);
		addActor(panel);

		rotateClockwise.onClick(new Runnable()
		{
			public void run()
			{
				// The rotation is posted rather than run inline after the UI is blocked, and the
				// posted task unblocks it once the pixels are rotated.
				Game.dialogs().blockUi(I18n.ROTATION.get());
				Threads.postRun(new Runnable()
				{
					public void run()
					{
						rotateTextureReg(true);
						Game.dialogs().unblockUi();
					}
				});
			}
		});

		rotateCounterClockwise.onClick(new Runnable()
		{
			public void run()
			{
				Game.dialogs().blockUi(I18n.ROTATION.get());
				Threads.postRun(new Runnable()
				{
					public void run()
					{
						rotateTextureReg(false);
						Game.dialogs().unblockUi();
					}
				});
			}
		});

		okButton.onClick(new Runnable()
		{
			@Override
			public void run()
			{
				// With no callback, OK does nothing; otherwise the callback gets the live shared
				// region, not a copy.
				if (okAction != null)
				{
					okAction.call(textureReg);
				}
			}
		});

		panel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// do nothing here!

			}
		});

		background.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// do nothing here!

			}
		});

		addListener(new ClickListener()
		{

			// Latest position of each held left-button pointer in game units, indexed by pointer
			// id; null when that pointer is up.
			private final Vector2[] action = new Vector2[20];

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if (pointer > action.length)
				{
					return true;
				}

				if (button == Input.Buttons.LEFT)
				{
					float gameX = x / Game.graphics().getGamePpuX();
					// Y is flipped so that, like texture regions, it grows downward.
					float gameY = camera.viewportHeight - y / Game.graphics().getGamePpuY();

					action[pointer] = new Vector2(gameX, gameY);
				}

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				if (pointer > action.length || button != Input.Buttons.LEFT)
				{
					return;
				}

				action[pointer] = null;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				if (pointer > action.length || action[pointer] == null)
				{
					return;
				}

				float gameX = x / Game.graphics().getGamePpuX();
				float gameY = camera.viewportHeight - y / Game.graphics().getGamePpuY();

				// With pointers 0 and 1 both down, the drag becomes a pinch. The distance uses
				// their stored positions from earlier events.
				if (action[0] != null && action[1] != null)
				{
					float dst = Vector2.dst(action[0].x, action[0].y, action[1].x, action[1].y);

					if (zoomMultiTouchDst != 0)
					{
						// E.g. last distance 200, now 220 (fingers spreading) gives -2, which
						// shrinks the region by 40 pixels and zooms in.
						float incZoomBy = (zoomMultiTouchDst - dst) * 0.1f;
						zoom(incZoomBy);
					}

					zoomMultiTouchDst = dst;
				}
				else
				{
					move(gameX, gameY, action[pointer].x, action[pointer].y);
					// A one-finger drag drops the pinch baseline so the next pinch starts fresh.
					zoomMultiTouchDst = 0;
				}

				action[pointer].x = gameX;
				action[pointer].y = gameY;
			}

			@Override
			public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY)
			{
				// Positive scroll widens the region (zooms out), negative narrows it.
				zoom(amountY);

				return true;
			}

			private void move(float x, float y, float prevX, float prevY)
			{
				// E.g. zoom 0 gives a scale of 1.5, and zoom -1 gives 0.5. Dragging right lowers
				// the region x, which moves the image with the pointer.
				float scale = 1.5f + zoom;
				int dx = (int) ((prevX - x) * scale);
				int dy = (int) ((prevY - y) * scale);

				int newX = textureReg.getRegionX() + dx;
				int newY = textureReg.getRegionY() + dy;

				int regionWidth = textureReg.getRegionWidth();
				int regionHeight = textureReg.getRegionHeight();

				// A region wider than the texture overhangs both edges, so any move is accepted on
				// this axis.
				if (newX < 0 && newX + regionWidth > textureReg.getTexture().getWidth())
				{
					//do nothing
				}
				else if (newX < 0)
				{
					// When already past the left edge, a move back toward it snaps to 0. A move
					// further out keeps the old x.
					if (dx > 0)
					{
						newX = 0;
					}
					else
					{
						newX = textureReg.getRegionX();
					}
				}
				else if (newX + regionWidth > textureReg.getTexture().getWidth())
				{
					if (dx < 0)
					{
						newX = textureReg.getTexture().getWidth() - regionWidth;
					}
					else
					{
						newX = textureReg.getRegionX();
					}
				}

				if (newY < 0 && newY + regionHeight > textureReg.getTexture().getHeight())
				{
					//do nothing
				}
				else if (newY < 0)
				{
					if (dy > 0)
					{
						newY = 0;
					}
					else
					{
						newY = textureReg.getRegionY();
					}
				}
				else if (newY + regionHeight > textureReg.getTexture().getHeight())
				{
					if (dy < 0)
					{
						newY = textureReg.getTexture().getHeight() - regionHeight;
					}
					else
					{
						newY = textureReg.getRegionY();
					}
				}

				textureReg.setRegion(newX, newY, regionWidth, regionHeight);
			}

			private void zoom(float amount)
			{
				// Below 100 pixels wide, only widening is allowed.
				if (textureReg.getRegionWidth() < 100 && amount < 0)
				{
					return;
				}

				if (amount > 0 &&
						textureReg.getRegionWidth() > textureReg.getTexture().getWidth() && textureReg.getRegionHeight() > textureReg.getTexture().getHeight())
				{
					return;
				}

				// Moving the origin by 10 per unit while growing the size by 20 keeps the centre
				// fixed. Truncation makes amounts under 0.1 have no effect.
				int newX = (int) (textureReg.getRegionX() - amount * 10);
				int newY = (int) (textureReg.getRegionY() - amount * 10);
				int newWidth = (int) (textureReg.getRegionWidth() + amount * 20);
				int newHeight = (int) (textureReg.getRegionHeight() + amount * 20);

				// A change that would push any edge outside the texture is dropped whole, and zoom
				// is left alone.
				if (newX < 0 || newX + newWidth > textureReg.getTexture().getWidth() ||
						newY < 0 || newY + newHeight > textureReg.getTexture().getHeight())
				{
					return;
				}

				zoom = Math.max(zoom + amount * 0.01f, -1);

				textureReg.setRegion(newX, newY, newWidth, newHeight);

			}
		});
	}

	private void centerTextureReg()
	{
		int offsetX = 0;
		int offsetY = 0;

		int regionWidth = textureReg.getRegionWidth();
		int regionHeight = textureReg.getRegionHeight();

		// E.g. 600×400 gives diff 200, so the region becomes (100, 0, 400, 400). The offsets are
		// absolute, so this assumes the region spans the whole texture.
		if (textureReg.getRegionHeight() > textureReg.getRegionWidth())
		{
			int diff = textureReg.getRegionHeight() - textureReg.getRegionWidth();
			offsetY = diff / 2;
			regionHeight -= diff;
		}
		else if (textureReg.getRegionWidth() > textureReg.getRegionHeight())
		{
			int diff = textureReg.getRegionWidth() - textureReg.getRegionHeight();
			offsetX = diff / 2;
			regionWidth -= diff;
		}

		zoom = 0;

		textureReg.setRegion(offsetX, offsetY, regionWidth, regionHeight);
	}

	final void rotateTextureReg(boolean clockwise)
	{
		// The rotated pixmap has its width and height swapped.
		Pixmap pixmap = textureReg.getTexture().getTextureData().consumePixmap();
		Pixmap rotated = new Pixmap(pixmap.getHeight(), pixmap.getWidth(), pixmap.getFormat());

		for (int x = 0; x < rotated.getWidth(); x++)
		{
			for (int y = 0; y < rotated.getHeight(); y++)
			{
				if (clockwise)
				{
					// rotated(x, y) takes source(y, H-1-x), so the source's bottom-left pixel
					// becomes the top-left, which is a clockwise turn in y-down pixmap space. The
					// other branch takes the top-right instead.
					rotated.drawPixel(x, y, pixmap.getPixel(y, pixmap.getHeight() - x - 1));
				}
				else
				{
					rotated.drawPixel(x, y, pixmap.getPixel(pixmap.getWidth() - y - 1, x));
				}
			}
		}

		pixmap.dispose();

		// Setting a new texture resets the region to the whole new texture, so it is squared again
		// below, and zoom is reset to 0.
		textureReg.setRegion(new Texture(rotated));

		centerTextureReg();
	}

}
