/*
 * Holds the shared rendering objects (one sprite batch, one shape renderer and two camera/viewport
 * pairs, one for menus and one for the game board) and keeps them sized to the window. The
 * constructor builds them, turns the saved fullscreen choice into a borderless or decorated
 * window, sets the GL clear colour and queues a later resize through Threads.postRun. updateSize
 * recomputes each camera's visible world size and pixels per unit, and the menu camera's size
 * depends on whether the game screen is active. isWidescreen, isLandscape and isVertical read the
 * menu camera, so their answers reflect the last updateSize call.
 */
package pw.mirivia.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public final class Graphics
{
	/**
	 * Each colour is built from a packed RGBA8888 int through libGDX's Color(int) constructor.
	 */
	public static final Color BACKGROUND_COLOR = new Color(-218365953);
	public static final Color GRID_COLOR = new Color(-841754881);
	
	public static final Color NIGHT_BACKGROUND_COLOR = new Color(286331391);
	public static final Color NIGHT_GRID_COLOR = new Color(606348543);

	public static final Color BOMB_YELLOW = new Color(-1608453889);
	public static final Color BOMB_PURPLE = new Color(-6749953);

	/**
	 * These are the base menu world size in units; the game camera starts as a WIDTH by WIDTH
	 * square.
	 */
	private static final float WIDTH = 608;
	private static final float HEIGHT = 1080;

	/**
	 * The small-interface width is larger, so more world units fit the window and everything is
	 * drawn smaller. Both values also serve as heights, which makes the game target square.
	 */
	public static final float GAME_SCREEN_SMALL_WIDTH = 800f;
	public static final float GAME_SCREEN_BIG_WIDTH = 608f;

	private SpriteBatch batch;

	private ExtendViewport menuViewport;
	private ExtendViewport gameViewport;
	private OrthographicCamera menuCamera;
	private OrthographicCamera gameCamera;
	private ShapeRenderer shape;

	/**
	 * These hold screen pixels per world unit and are written only by updateSize, so they stay
	 * zero until its first call.
	 */
	private float menuPpuX;
	private float menuPpuY;

	private float gamePpuX;
	private float gamePpuY;

	public Graphics()
	{
		batch = new SpriteBatch(1024);
		shape = new ShapeRenderer(2048);

		menuCamera = new OrthographicCamera(WIDTH, HEIGHT);
		menuViewport = new ExtendViewport(menuCamera.viewportWidth, menuCamera.viewportHeight, menuCamera);

		gameCamera = new OrthographicCamera(WIDTH, WIDTH);
		gameViewport = new ExtendViewport(gameCamera.viewportWidth, gameCamera.viewportHeight, gameCamera);

		Gdx.app.log("VideoInfo", Gdx.graphics.getGLVersion().getDebugVersionString());

		// Both branches go through setWindowed. With borderless set, setWindowed produces an
		// undecorated window the size of the display instead of calling setFullscreen.
		if(Game.settings().isFullscreen())
		{
			Game.settings().setBorderless(true);
			Game.settings().setFullscreen(true);
			setWindowed();
		}
		else
		{
			Game.settings().setFullscreen(false);
			Game.settings().setBorderless(false);
			setWindowed();
		}

		refreshBackgroundColor();

		// The deferred run resizes using the window's actual dimensions after the mode change
		// above.
		Threads.postRun(new Runnable()
		{
			public void run()
			{
				Game.getInstance().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				refreshBackgroundColor();
			}
		});
	}

	public final void refreshBackgroundColor()
	{
		Gdx.gl.glClearColor(getBackgroundColor().r, getBackgroundColor().g, getBackgroundColor().b, getBackgroundColor().a);
		Gdx.gl.glLineWidth(1);
	}

	public final void updateSize(float width, float height)
	{
		menuViewport.update((int) width, (int) height);
		gameViewport.update((int) width, (int) height);

		// The overscan zoom is set before the sizes below, but zoom does not enter the viewport
		// arithmetic.
		updateOverscan();

		// Fit the target size into the window and extend the remaining side
		float scale;
		// The target is fitted on its limiting axis and the other axis is extended. Example: a
		// 1920x1080 window with a 608 target gives ratio 0.5625, which is below 1, so scale is
		// 1080/608, about 1.776. Width becomes 608 + 840/1.776, truncated to 1080, and height
		// stays 608, giving ppu of about 1.777 by 1.776.
		if(height / width > getGameScreenHeight() / getGameScreenWidth())
		{
			scale = width / getGameScreenWidth();
		}
		else
		{
			scale = height / getGameScreenHeight();
		}
		gameCamera.viewportWidth = (int) (getGameScreenWidth() + ((width - (getGameScreenWidth() * scale)) / scale));
		gameCamera.viewportHeight = (int) (getGameScreenHeight() + ((height - (getGameScreenHeight() * scale)) / scale));

		gamePpuX = width / gameCamera.viewportWidth;
		gamePpuY = height / gameCamera.viewportHeight;

		// A null screens() is treated as the menu case. When the game screen is active, menus
		// share the game camera's extent so both layers line up.
		if(Game.screens() != null && Game.screens().isGameScreenActivated())
		{
			menuCamera.viewportWidth = gameCamera.viewportWidth;
			menuCamera.viewportHeight = gameCamera.viewportHeight;

			menuPpuX = width / menuCamera.viewportWidth;
			menuPpuY = height / menuCamera.viewportHeight;
		}
		else
		{
			// getScreenHeight calls isWidescreen, which reads menuCamera's current size, so this
			// branch uses the aspect left by the previous updateSize.
			if(height / width > getScreenHeight() / getScreenWidth())
			{
				scale = width / getScreenWidth();
			}
			else
			{
				scale = height / getScreenHeight();
			}
			menuCamera.viewportWidth = (int) (getScreenWidth() + ((width - (getScreenWidth() * scale)) / scale));
			menuCamera.viewportHeight = (int) (getScreenHeight() + ((height - (getScreenHeight() * scale)) / scale));

			menuPpuX = width / menuCamera.viewportWidth;
			menuPpuY = height / menuCamera.viewportHeight;
		}

		// Centring the camera on half its extent puts world (0,0) at the window's bottom-left.
		menuCamera.position.x = menuCamera.viewportWidth / 2f;
		menuCamera.position.y = menuCamera.viewportHeight / 2f;
	}

	public final float getScreenWidth()
	{
		return WIDTH;
	}

	/**
	 * The height shrinks to the fixed values when the menu aspect is wider than 1.6, so a
	 * landscape window is not padded to 1080.
	 */
	public final float getScreenHeight()
	{
		if(isWidescreen())
		{
			if(Game.settings().isSmallInterface())
			{
				return 777.60004f;
			}
			return 669.6f;
		}
		return HEIGHT;
	}

	public final float getGameScreenWidth()
	{
		if(Game.settings().isSmallInterface())
		{
			return GAME_SCREEN_SMALL_WIDTH;
		}
		return GAME_SCREEN_BIG_WIDTH;
	}

	public final float getGameScreenHeight()
	{
		if(Game.settings().isSmallInterface())
		{
			return GAME_SCREEN_SMALL_WIDTH;
		}
		return GAME_SCREEN_BIG_WIDTH;
	}

	public final float getMenuPpuX()
	{
		return menuPpuX;
	}

	public final float getMenuPpuY()
	{
		return menuPpuY;
	}

	public final float getGamePpuX()
	{
		return gamePpuX;
	}

	public final float getGamePpuY()
	{
		return gamePpuY;
	}

	public final Batch getBatch()
	{
		return batch;
	}

	public final ExtendViewport getMenuViewport()
	{
		return menuViewport;
	}

	public final ExtendViewport getGameViewport()
	{
		return gameViewport;
	}

	public final OrthographicCamera getMenuCamera()
	{
		return menuCamera;
	}

	public final OrthographicCamera getGameCamera()
	{
		return gameCamera;
	}

	public final ShapeRenderer getShape()
	{
		return shape;
	}

	public final boolean isWidescreen()
	{
		float aspectRatio = menuCamera.viewportWidth / menuCamera.viewportHeight;
		if(aspectRatio > 1.6f)
		{
			return true;
		}
		return false;
	}

	public final boolean isLandscape()
	{
		if(menuCamera.viewportWidth > menuCamera.viewportHeight)
		{
			return true;
		}
		return false;
	}

	public final boolean isVertical()
	{
		if(menuCamera.viewportWidth < menuCamera.viewportHeight)
		{
			return true;
		}
		return false;
	}

	public final void setWindowTitle(String title)
	{
		if(Utils.isDesktop())
		{
			Gdx.graphics.setTitle(title);
		}
	}

	public final void setFullscreen()
	{
		if(!Utils.isDesktop())
		{
			return;
		}
		Gdx.graphics.setUndecorated(true);
		Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
	}

	public final void setWindowed()
	{
		if(!Utils.isDesktop())
		{
			return;
		}
		// 16:9 window at 70% of the display width
		int windowWidth = (int) (Gdx.graphics.getDisplayMode().width * 0.7);
		// For example, a 1920-pixel display gives a 1344x756 window.
		int windowHeight = (int) (windowWidth / 1.7777777777);
		if(!Game.settings().isBorderless())
		{
			Gdx.graphics.setUndecorated(false);
			Gdx.graphics.setWindowedMode(windowWidth, windowHeight);
		}
		else
		{
			Gdx.graphics.setUndecorated(true);
			DisplayMode canvasSize = Gdx.graphics.getDisplayMode();

			if(Game.settings().isPlusOneFix())
			{
				// The window is one pixel larger than the display in each dimension when this
				// setting is on.
				Gdx.graphics.setWindowedMode(canvasSize.width + 1, canvasSize.height + 1);
			}
			else
			{
				Gdx.graphics.setWindowedMode(canvasSize.width, canvasSize.height);
			}
		}
	}

	public final void updateOverscan()
	{
		if(Game.settings().isOverscan())
		{
			// This affects only the menu camera: a zoom of 1.08 shows 8% more world on each axis,
			// so menu content draws slightly smaller and away from the edges.
			menuCamera.zoom = 1.08f;
		}
		else
		{
			menuCamera.zoom = 1.00f;
		}
	}

	public final Color getBackgroundColor()
	{
		// The custom colour takes precedence over night mode, and the default colour is used when
		// neither is set.
		if(Game.settings().isBackgroundCustomColorEnabled())
		{
			return Game.settings().getBackgroundCustomColor();
		}
		if(Game.settings().isNightMode())
		{
			return NIGHT_BACKGROUND_COLOR;
		}
		return BACKGROUND_COLOR;
	}

	public final Color getGridColor()
	{
		if(Game.settings().isGridCustomColorEnabled())
		{
			return Game.settings().getGridCustomColor();
		}
		if(Game.settings().isNightMode())
		{
			return NIGHT_GRID_COLOR;
		}
		return GRID_COLOR;
	}

	public final void dispose()
	{
		if(batch != null)
		{
			batch.dispose();
			// Nulling after dispose makes a second call do nothing, but the batch and shape
			// getters then return null.
			batch = null;
		}
		if(shape != null)
		{
			shape.dispose();
			shape = null;
		}
	}
}
