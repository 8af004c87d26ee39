/*
 * Holds the client's copy of the game world and draws it each frame. Blobs sit in three
 * SnapshotArrays by cell type (food, ejected mass, all others), and the world border rectangle
 * stores min x, min y, max x and max y rather than origin and size. act advances timers and every
 * blob, while draw renders background layers, the pixel-battle canvas, the leader skin and then
 * the blobs clipped to the camera. addBlob, removeBlob, addPixel and setWorldBorder feed the
 * state. Pixels only queue up until draw writes them into a pixmap, and that pixmap exists only
 * after setWorldBorder runs while pixels are enabled.
 */
package pw.mirivia.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import pw.mirivia.data.ServerParams.ServerGameMode;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Graphics;
import pw.mirivia.engine.Utils;
import pw.mirivia.engine.input.Inputs.InputType;
import pw.mirivia.network.Packages;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n.Language;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.GameScreen;

public final class Level
{
	private static final float SQUARES_SIZE = 50f;

	/**
	 * CPU-side pixel-battle canvas (4096x4096), created by createPixelPixmap and written in draw
	 * from incomingPixels.
	 */
	private Pixmap virtualPixmap;
	/**
	 * GPU copy of virtualPixmap, created lazily in draw with mipmaps and re-uploaded on every
	 * frame that drains new pixels.
	 */
	private Texture virtualTexture;

	/**
	 * World position of the hovered pixel cell; an x of -1 means no hover, and draw then skips the
	 * hover marker.
	 */
	private float pixelHoverX;
	private float pixelHoverY;

	/**
	 * Each entry is a float[4] {x1, y1, x2, y2} line segment built by initializeGrid for round
	 * levels and drawn by makePixelGrid.
	 */
	private Array gridSegments;

	private boolean circleGridReady;

	/**
	 * Concurrent queue, so addPixel and the draining loop in draw can run on different threads
	 * without sharing a lock.
	 */
	private ConcurrentLinkedQueue incomingPixels;

	/**
	 * The camera and the two renderers are fetched once and shared with the rest of the game,
	 * which is why each drawing step checks and switches begin/end states.
	 */
	private final OrthographicCamera camera = Game.graphics().getGameCamera();
	private final Batch batch = Game.graphics().getBatch();
	private final ShapeRenderer shape = Game.graphics().getShape();

	/**
	 * Food and ejected mass are unordered (removal may move the last item into the gap), while
	 * blobs keeps its order because it is sorted for drawing; begin/end on these arrays makes
	 * changes during iteration go to a copy.
	 */
	private final SnapshotArray food = new SnapshotArray(false, 4096, Blob.class);
	private final SnapshotArray ejectedMass = new SnapshotArray(false, 256, Blob.class);
	private final SnapshotArray blobs = new SnapshotArray(true, 4096, Blob.class);

	private final Rectangle worldBorder = new Rectangle();

	/**
	 * Seconds since the last periodic check of player blobs in act.
	 */
	private float lastDeadBlobsCheckTime;
	/**
	 * One-shot request set by removeDeadCells() and cleared at the end of the next act.
	 */
	private boolean removeDeadCells;

	private boolean makeExplosion;

	/**
	 * Frame time for an animated leader skin; it is only updated while animated skins are shown,
	 * so otherwise the last value is reused.
	 */
	private transient float animStateTime;
	private transient float generalAnimTimer;
	private float totalDelta;
	/**
	 * Advances only while makeExplosion is set and is reset to 0 when the explosion animation
	 * finishes in draw.
	 */
	private float explosionDelta = 0f;

	/**
	 * Keyed by lower-cased nick, so lookups ignore case.
	 */
	private HashMap customColorsForLeaderboard = new HashMap<>(512);

	/**
	 * Grows by 3 per second in act and is used as a sine phase by getRainbowNicksTimeShift.
	 */
	private float rainbowNicksTimeFactor = 0;

	private Animation explosion;

	/**
	 * Frame counter for the periodic font mipmap refresh in draw.
	 */
	private int ctx;

	/**
	 * Builds the supernova animation from the first four rows of eight 512-pixel cells, 32 frames
	 * in all, with the texture data prepared first if it is not yet.
	 */
	public Level()
	{
		makeExplosion = false;
		rainbowNicksTimeFactor = 0;

		gridSegments = new Array();
		circleGridReady = false;
		pixelHoverX = -1;
		pixelHoverY = -1;

		incomingPixels = new ConcurrentLinkedQueue();


		Texture sheet;
		TextureRegion ant = Textures.SUPERNOVA_EXPLODE.get();

		if (!(sheet = ant.getTexture()).getTextureData().isPrepared())
		{
			sheet.getTextureData().prepare();
		}

		// split returns tmp[row][column] from the top-left, and rows 0-3, columns 0-7 are read
		// below, so the sheet must be at least 4096x2048 pixels or indexing throws.
		TextureRegion[][] tmp = TextureRegion.split(sheet, 512, 512);
		Array<TextureRegion> frames = new Array<TextureRegion>();

		frames.add(tmp[0][0]);
		frames.add(tmp[0][1]);
		frames.add(tmp[0][2]);
		frames.add(tmp[0][3]);
		frames.add(tmp[0][4]);
		frames.add(tmp[0][5]);
		frames.add(tmp[0][6]);
		frames.add(tmp[0][7]);

		frames.add(tmp[1][0]);
		frames.add(tmp[1][1]);
		frames.add(tmp[1][2]);
		frames.add(tmp[1][3]);
		frames.add(tmp[1][4]);
		frames.add(tmp[1][5]);
		frames.add(tmp[1][6]);
		frames.add(tmp[1][7]);

		frames.add(tmp[2][0]);
		frames.add(tmp[2][1]);
		frames.add(tmp[2][2]);
		frames.add(tmp[2][3]);
		frames.add(tmp[2][4]);
		frames.add(tmp[2][5]);
		frames.add(tmp[2][6]);
		frames.add(tmp[2][7]);

		frames.add(tmp[3][0]);
		frames.add(tmp[3][1]);
		frames.add(tmp[3][2]);
		frames.add(tmp[3][3]);
		frames.add(tmp[3][4]);
		frames.add(tmp[3][5]);
		frames.add(tmp[3][6]);
		frames.add(tmp[3][7]);

		// At 0.1 s per frame the 32 frames last 3.2 s; draw feeds it explosionDelta / 0.5, so one
		// playthrough takes 1.6 s of game time.
		explosion = new Animation(0.1f, frames, Animation.PlayMode.LOOP);
	}

	/**
	 * Passing -1 as x hides the hover marker in draw.
	 */
	public final void setPixelHoverCoords(float x, float y)
	{
		pixelHoverX = x;
		pixelHoverY = y;
	}

	private float getPixelHoverX()
	{
		return pixelHoverX;
	}

	private float getPixelHoverY()
	{
		return pixelHoverY;
	}

	/**
	 * Builds 10-unit grid lines filling the ring between a circle of radius worldWidth/2 and one
	 * 1000 units larger, both centred on (worldWidth/2, worldHeight/2). Lines that miss the inner
	 * circle become one chord of the outer circle, and lines that cross it are split into the
	 * parts above and below (or left and right of) it. With width 2000, at x = 1000 the vertical
	 * line gives segments from centerY-2000 to centerY-1000 and from centerY+1000 to centerY+2000.
	 */
	private void initializeGrid(int worldWidth, int worldHeight)
	{
		gridSegments = new Array();

		float centerX = worldWidth / 2.0f;
		float centerY = worldHeight / 2.0f;
		float radius = worldWidth / 2.0f;
		float maxRadius = radius + 1000.0f;
		float minRadius = radius;
		float radiusSquared = radius * radius;
		float maxRadiusSquared = maxRadius * maxRadius;

		// Vertical lines
		for (float x = centerX - maxRadius; x <= centerX + maxRadius; x += 10.0f)
		{
			float dx = x - centerX;
			float distSq = dx * dx;

			// Skips a line whose floating-point x has stepped past the outer circle, keeping the
			// square-root argument non-negative.
			if (distSq > maxRadiusSquared)
			{
				continue;
			}

			float dy = (float) Math.sqrt(maxRadiusSquared - distSq);
			float yTop = centerY + dy;
			float yBottom = centerY - dy;

			if (distSq > radiusSquared)
			{
				gridSegments.add(new float[]{x, yBottom, x, yTop});
			}
			else
			{
				float dyMin = (float) Math.sqrt(radiusSquared - distSq);

				gridSegments.add(new float[]{x, yBottom, x, centerY - dyMin});
				gridSegments.add(new float[]{x, centerY + dyMin, x, yTop});
			}
		}

		// Horizontal lines
		for (float y = centerY - maxRadius; y <= centerY + maxRadius; y += 10.0f)
		{
			float dy = y - centerY;
			float distSq = dy * dy;

			if (distSq > maxRadiusSquared)
			{
				continue;
			}

			float dx = (float) Math.sqrt(maxRadiusSquared - distSq);
			float xLeft = centerX - dx;
			float xRight = centerX + dx;

			if (distSq > radiusSquared)
			{
				gridSegments.add(new float[]{xLeft, y, xRight, y});
			}
			else
			{
				float dxMin = (float) Math.sqrt(radiusSquared - distSq);

				gridSegments.add(new float[]{xLeft, y, centerX - dxMin, y});
				gridSegments.add(new float[]{centerX + dxMin, y, xRight, y});
			}
		}

		// Set only after every segment is added; makePixelGrid draws the ring only while this is
		// true.
		circleGridReady = true;
	}

	/**
	 * The pixmap is always 4096x4096 and the size arguments are not used. Each pixmap cell is a
	 * 10x10 world square, giving 40960 world units per side, offset by -1000. It is made once and
	 * cleared on later calls.
	 */
	private void createPixelPixmap(int width, int height)
	{
		if (virtualPixmap == null)
			virtualPixmap = new Pixmap(4096, 4096, Pixmap.Format.RGBA8888);
		virtualPixmap.setColor(0f, 0f, 0f, 0f);
		virtualPixmap.fill();
	}

	/**
	 * Only enqueues; the pixmap is changed later in draw, so this touches only the concurrent
	 * queue.
	 */
	public final void addPixel(int x, int y, Color c, int index)
	{
		incomingPixels.add(new Pixel(x, y, c, index));
	}

	/**
	 * Per-frame update in a fixed order: timers, food, ejected mass, then Player.resetAct, the
	 * other blobs, the bot step and Player.postAct.
	 */
	public final void act(float delta)
	{
		rainbowNicksTimeFactor += delta * 3;

		// At 3 units per second the reset comes after about 3.3 million seconds and keeps the
		// float from losing precision; the phase jumps once when it happens.
		if (rainbowNicksTimeFactor > 10000000)
		{
			rainbowNicksTimeFactor = 1;
		}

		generalAnimTimer += delta;

		// The size is read before begin(), and begin() returns the backing array; adds or removals
		// made while it is begun go to a copy, so indices stay valid for this pass.
		int foodSize = food.size;
		Blob[] foodBlobs = (Blob[]) food.begin();

		for (int i = 0; i < foodSize; i++)
		{
			try
			{
				Blob fb = foodBlobs[i];

				if (fb != null)
				{
					fb.act(delta);

					if (removeDeadCells)
					{
						fb.checkDeadBlob();
					}
				}
			}
			catch (ArrayIndexOutOfBoundsException ee)
			{
				// The bad index is logged and the loop continues with the next blob.
				Gdx.app.error("Wrong array index", "@ level food");
			}
		}

		food.end();

		int ejectedMassSize = ejectedMass.size;
		Blob[] ejectedMassBlobs = (Blob[]) ejectedMass.begin();

		for (int i = 0; i < ejectedMassSize; i++)
		{
			try
			{
				Blob fb = ejectedMassBlobs[i];

				if (fb != null)
				{
					fb.act(delta);

					if (removeDeadCells)
					{
						fb.checkDeadBlob();
					}
				}
			}
			catch (ArrayIndexOutOfBoundsException ee)
			{
				Gdx.app.error("Wrong array index", "@ level w");
			}
		}

		ejectedMass.end();

		lastDeadBlobsCheckTime += delta;
		totalDelta += delta;

		if (makeExplosion)
		{
			explosionDelta += delta;
		}

		boolean timeForDeadBlobsCheck = false;

		// The periodic player check fires at most once per second and only if the last server
		// update is under 100 ms old; otherwise the timer keeps growing and the check fires on the
		// first frame after a fresh update.
		if (lastDeadBlobsCheckTime > 1f && (System.currentTimeMillis() - Game.connection().getLastUpdateTime()) < 100)
		{
			timeForDeadBlobsCheck = true;
			lastDeadBlobsCheckTime = 0;
		}

		Player.resetAct();

		int blobsSize = blobs.size;
		Blob[] blobsArray = (Blob[]) blobs.begin();

		for (int i = 0; i < blobsSize; i++)
		{
			try
			{
				Blob b = blobsArray[i];

				if (b != null)
				{
					b.act(delta);

					// && binds tighter than ||, so a pending removeDeadCells request checks every
					// blob, while the timed check covers only player cells.
					if (removeDeadCells || timeForDeadBlobsCheck && b.getCellType() == Blob.CellType.PLAYER)
					{
						b.checkDeadBlob();
					}
				}
			}
			catch (ArrayIndexOutOfBoundsException ee)
			{
				Gdx.app.error("Wrong array index", "@ level blobs");
			}
		}

		blobs.end();
		// Cleared only after all three passes so that food, ejected mass and blobs all see the
		// same request.
		removeDeadCells = false;

		if (Player.isBot())
		{
			Player.botAct(delta);
		}

		Player.postAct();
	}

	/**
	 * Draws one frame in layers: shape lines (background grid, round border), then through the
	 * batch the gradient, grid texture, pixel layer, hover marker, explosion, race logos, leader
	 * skin or server logo, food, ejected mass, pixel grid, target lines, sorted blobs and the
	 * crosshair. On return the shape renderer is ended but the batch may still be drawing.
	 */
	public final void draw()
	{
		GameScreen gs;

		if ((gs = Game.screens().getGameScreen()) == null)
		{
			return;
		}

		// ctx is compared before it increments, so the refresh runs when the old value is 41, that
		// is on every 42nd call.
		if (ctx++ > 40)
		{
			Font.BLOB.updateMipMaps();
			ctx = 0;
		}

		// Whatever state the shape renderer arrived in, it leaves here begun in Line mode.
		if (!shape.isDrawing())
		{
			shape.begin(ShapeRenderer.ShapeType.Line);
		}
		else if (shape.isDrawing() && shape.getCurrentType() != ShapeRenderer.ShapeType.Line)
		{
			shape.end();
			shape.begin(ShapeRenderer.ShapeType.Line);
		}

		if (camera != null)
		{
			shape.setProjectionMatrix(camera.combined);
		}

		if (!Game.settings().isDisableGrid())
		{
			makeLines(camera);
		}

		if (Game.connection().getServerParams().getRoundLevel() == 1)
		{
			if (Game.settings().isNightMode())
			{
				shape.setColor(Graphics.BACKGROUND_COLOR);
			}
			else
			{
				shape.setColor(Graphics.NIGHT_BACKGROUND_COLOR);
			}

			// Because the border holds min and max corners, the centre is (max+min)/2 and the
			// radius (maxX-minX)/2; a border of (-500, -500, 500, 500) gives centre (0, 0) and
			// radius 500.
			shape.circle((worldBorder.width + worldBorder.x) / 2, (worldBorder.height + worldBorder.y) / 2, (worldBorder.width - worldBorder.x) / 2);
		}

		shape.end();
		batch.begin();

		// Starts from the leader's static skin and swaps in the current animation frame below when
		// the leader's skin is animated.
		TextureRegion userSkin = Game.skins().getSkin(Game.connection().getServerParams().getLeaderSkinId(), false);

		Skin skin;

		if (Game.connection().getServerParams().getLeaderName() != null)
		{
			skin = Game.userDatabase().getSkin(Game.connection().getServerParams().getLeaderName());

			if (skin != null)
			{
				if (skin.isAnimatedSkin())
				{
					if (Game.settings().isShowAnimatedSkins())
					{

						// Converts seconds to animation time: with a frame speed of 5 the divisor
						// is 0.5, so 3 s of play gives 6.
						animStateTime = getTotalDelta() / (skin.getAnimationFramespeed() * 0.1f);
					}

					Animation anim = Game.skins().getAnimSkin(skin.getAnimationFileName(), skin.getNick());

					if (anim != null)
					{
						userSkin = (TextureRegion) anim.getKeyFrame(animStateTime, true);
					}
				}
			}
		}

		TextureRegion raceStartLogo = Textures.RACE_START.get();
		TextureRegion raceEndLogo = Textures.RACE_FINISH.get();
		TextureRegion mainBackground = Textures.SERVER_GRADIENT_BG.get();
		TextureRegion gridTexture = Textures.SERVER_GRID_SQUARE.get();

		// The last matching test wins: a non-square border picks the sky or tunnel texture even on
		// a round level, so the round texture is kept only when width equals height.
		boolean drawGrid = true;

		if (Game.connection().getServerParams().getRoundLevel() == 1)
		{
			gridTexture = Textures.SERVER_GRID_ROUND.get();
		}

		if (worldBorder.height > worldBorder.width)
		{
			gridTexture = Textures.SERVER_GRID_SKY.get();
		}

		if (worldBorder.height < worldBorder.width)
		{
			gridTexture = Textures.SERVER_GRID_TUNNEL.get();
		}

		if (gs.getGameServer().getGameMode().getId().equals("EATFORSPEED"))
		{
			drawGrid = false;
		}

		if (gs.getGameServer().getGameMode().getId().equals("BATTLEROYALE"))
		{
		}

		if (gs.getGameServer().getGameMode().getId().equals("SPACE"))
		{
			drawGrid = false;
		}

		// The gradient is stretched over the border from min to max corner and is forced fully
		// opaque whatever the custom colour's alpha.
		if (Game.settings().isGradientBackground())
		{
			Color gradientCenterColorCode = new Color(0x132847ff);

			if (Game.settings().isGradientCenterCustomColorEnabled())
			{
				gradientCenterColorCode = Game.settings().getGradientCenterCustomColor();
			}

			batch.setColor(gradientCenterColorCode.r, gradientCenterColorCode.g, gradientCenterColorCode.b, 1f);

			batch.draw(mainBackground, worldBorder.x, worldBorder.y, worldBorder.width - worldBorder.x, worldBorder.height - worldBorder.y);
		}

		// The grid texture uses alpha 0.25 with a custom colour and 0.05 white otherwise.
		if (drawGrid && Game.settings().isCoordinateGrid())
		{
			Color c = new Color(1f, 1f, 1f, 0.05f);

			if (Game.settings().isCoordinateGridCustomColorEnabled())
			{
				Color gridCustomColor = Game.settings().getCoordinateGridCustomColor();
				batch.setColor(gridCustomColor.r, gridCustomColor.g, gridCustomColor.b, 0.25f);
			}
			else
			{
				batch.setColor(c.r, c.g, c.b, 0.05f);
			}

			batch.draw(gridTexture, worldBorder.x, worldBorder.y, worldBorder.width - worldBorder.x, worldBorder.height - worldBorder.y);
		}

		if (Game.settings().isShowPixelBattle())
		{
			if (Game.connection().getServerParams().isPixelsEnabled())
			{
				if (!Game.settings().isProcessingStartingPixels())
				{
					// Pixels are applied only when both the pixmap and the texture exist; until
					// then they stay queued, so on the first frame after the pixmap appears they
					// wait for the texture created below.
					if (incomingPixels.size() > 0)
					{
						if ((virtualPixmap != null) && (virtualTexture != null))
						{
							Iterator iterator = incomingPixels.iterator();
							Pixel pix;
							int x, y;
							int step = 10;

							while (iterator.hasNext())
							{
								pix = (Pixel) iterator.next();
								// Taken off the queue as it is drawn, so a pixel that the network
								// thread adds meanwhile stays queued until a frame draws it.
								iterator.remove();

								// World to cell: the +1000 offset then integer division by 10, so
								// x = -1000 gives cell 0 and x = 25 gives cell 102.
								x = (pix.x + (int) 1000f) / step;
								y = (pix.y + (int) 1000f) / step;

								if (pix.colorIndex == 200)
								{
									// Blending is turned off so the transparent colour replaces
									// the cell; with SourceOver a zero-alpha colour would leave it
									// unchanged.
									virtualPixmap.setBlending(Pixmap.Blending.None);
									virtualPixmap.setColor(new Color(0f, 0f, 0f, 0f));
									virtualPixmap.drawPixel(x, y);
									virtualPixmap.setBlending(Pixmap.Blending.SourceOver);
								}
								else
								{
									virtualPixmap.setColor(pix.color);
									virtualPixmap.drawPixel(x, y);

								}
							}

							// The whole pixmap is re-uploaded once per frame with changes, and the
							// mipmap levels are rebuilt on the bound texture because it was
							// created with mipmaps.
							virtualTexture.draw(virtualPixmap, 0, 0);
							virtualTexture.bind();

							Gdx.gl.glGenerateMipmap(GL20.GL_TEXTURE_2D);
						}
					}
				}

				// The texture is created once, from a pixmap that exists only after setWorldBorder
				// ran with pixels enabled.
				if (virtualTexture == null && virtualPixmap != null)
				{
					virtualTexture = new Texture(virtualPixmap, true);
					virtualTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.MipMapNearestNearest);
				}

				if (virtualTexture != null)
				{
					int step = 10;
					batch.setColor(Color.WHITE);

					// The texture is 40960 units square, and this offset puts its top edge at
					// worldBorder.y + height + 1000; pixmap row r is drawn r*10 units below that
					// edge.
					float offsetY = 4096 * step - worldBorder.getHeight() - 1000;

					batch.draw(virtualTexture, worldBorder.x - 1000, worldBorder.y - offsetY, virtualPixmap.getHeight() * step, virtualPixmap.getHeight() * step);
				}

				if (Game.settings().isDrawingMode())
				{
					// The marker shows a cross while the pixel delay since the last sent pixel has
					// not passed, and a light highlight once another pixel may be sent.
					if (pixelHoverX != -1)
					{
						int pixelColorIndex;
						Color pixelRealColor;

						pixelColorIndex = Game.settings().getPixelColor();

						int[] co = Colors.getColorSet(pixelColorIndex);
						pixelRealColor = Packages.getColorNew(co[0], co[1], co[2]);
						batch.setColor(pixelRealColor);

						TextureRegion hoverTexture = Textures.HOVER_PIXEL.get();
						long currentTime = System.currentTimeMillis();

						if ((currentTime - Game.inputs().getLastPixelSent()) < Game.connection().getServerParams().getPixelDelay())
						{
							hoverTexture = Textures.HOVER_PIXEL_CROSS.get();
						}

						batch.draw(hoverTexture, getPixelHoverX(), getPixelHoverY(), 10f, 10f);

						if ((currentTime - Game.inputs().getLastPixelSent()) >= Game.connection().getServerParams().getPixelDelay())
						{
							Color c = new Color(1f, 1f, 1f, 0.3f);
							batch.setColor(c);
							batch.draw(Textures.HOVER_PIXEL_OVER.get(), getPixelHoverX(), getPixelHoverY(), 10f, 10f);
						}

						// Colour index 200 is the eraser, the same index draw uses to clear a
						// cell, so an eraser icon is drawn over the marker.
						if (pixelColorIndex == 200)
						{
							batch.setColor(Color.WHITE);
							batch.draw(Textures.HOVER_PIXEL_ERASER.get(), getPixelHoverX() + 3f, getPixelHoverY() + 4f, 15f, 15f);
						}
					}
				}
			}
		}

		batch.setColor(Color.WHITE);

		if (makeExplosion)
		{
			// This local shadows the field and halves the time base, so the animation plays at
			// double speed.
			float explosionDelta = getExplosionDelta() / 0.5f;

			TextureRegion currentSupernova = (TextureRegion) explosion.getKeyFrame(explosionDelta, false);

			batch.draw(currentSupernova, 0f, 0f, worldBorder.width, worldBorder.height);

			// isAnimationFinished goes by frame count, so this is true once explosionDelta reaches
			// 1.6 s, after which the explosion stops and its clock resets.
			if (explosion.isAnimationFinished(explosionDelta))
			{
				makeExplosion = false;
				setExplosionDelta(0f);
			}
		}

		if (gs.getGameServer().getGameMode().getId().equals("EATFORSPEED"))
		{
			// The start banner sits 300 units left of the origin and the finish banner at the max
			// x edge, both spanning the border's height.
			batch.draw(raceStartLogo, -300, 0f, raceStartLogo.getRegionWidth(), worldBorder.height + worldBorder.y);
			batch.draw(raceEndLogo, worldBorder.width + worldBorder.x, 0f, raceEndLogo.getRegionWidth(), worldBorder.height + worldBorder.y);
		}

		if (userSkin != null)
		{
			TextureRegion topFrame = null;

			if (Game.settings().isNightMode())
			{
				if (Game.settings().getLanguage() == Language.FR)
				{
					topFrame = Textures.TOP_FRAME_BLACK1_EN.get();
				}
				else if (Game.settings().getLanguage() == Language.RU)
				{
					topFrame = Textures.TOP_FRAME_BLACK1_RU.get();
				}
				else if (Game.settings().getLanguage() == Language.NL)
				{
					topFrame = Textures.TOP_FRAME_BLACK1_EN.get();
				}
				else
				{
					topFrame = Textures.TOP_FRAME_BLACK1_EN.get();
				}
			}
			else
			{
				if (Game.settings().getLanguage() == Language.FR)
				{
					topFrame = Textures.TOP_FRAME_WHITE1_EN.get();
				}
				else if (Game.settings().getLanguage() == Language.RU)
				{
					topFrame = Textures.TOP_FRAME_WHITE1_RU.get();
				}
				else if (Game.settings().getLanguage() == Language.NL)
				{
					topFrame = Textures.TOP_FRAME_WHITE1_EN.get();
				}
				else
				{
					topFrame = Textures.TOP_FRAME_WHITE1_EN.get();
				}
			}

			// The factor scales each known skin size to about 512 units: 1024/2 = 512, 256/0.5 =
			// 512, 200/0.4 = 500; other sizes keep factor 1.
			float multPerfectSkinSize = 1;

			if ((userSkin.getRegionWidth() == 1024 && userSkin.getRegionHeight() == 1024))
			{
				multPerfectSkinSize = 2;
			}

			if ((userSkin.getRegionWidth() == 256 && userSkin.getRegionHeight() == 256))
			{
				multPerfectSkinSize = 0.5f;
			}

			if ((userSkin.getRegionWidth() == 200 && userSkin.getRegionHeight() == 200))
			{
				multPerfectSkinSize = 0.4f;
			}

			// The factor above comes from the leader skin, so a test skin is drawn with that same
			// factor.
			if (Game.settings().getSkinTestMode())
			{
				userSkin = Game.skins().getTestSkin(Integer.parseInt(Game.settings().getTestSkinId()));
			}

			// Skin drawing needs the batch, so any open shape pass is ended and the batch is begun
			// if needed.
			if (shape.isDrawing())
			{
				shape.end();
			}

			if (!batch.isDrawing())
			{
				batch.begin();
			}

			float leader_skin_size = 379;

			batch.draw(userSkin, (worldBorder.width + worldBorder.x) / 2 - userSkin.getRegionWidth() / 2 / multPerfectSkinSize - 82, (worldBorder.height + worldBorder.y) / 2 - userSkin.getRegionHeight() / 2 / multPerfectSkinSize - 82, userSkin.getRegionWidth() / multPerfectSkinSize + 175.7143f, userSkin.getRegionHeight() / multPerfectSkinSize + 175.7143f);
			batch.draw(topFrame, (worldBorder.width + worldBorder.x) / 2 - leader_skin_size - 123 + 5, (worldBorder.height + worldBorder.y) / 2 - leader_skin_size - 123 - 10, 1004f, 1004f);

			int leaderScore = Game.connection().getServerParams().getLeaderScore();
			String leaderName = Game.connection().getServerParams().getLeaderName();

			// Name and score are drawn only for a non-empty leader name, centred above the skin.
			if (leaderName != null && leaderName.length() > 0)
			{

				Font.GAME.draw(leaderName, 65f, Color.WHITE, (worldBorder.width + worldBorder.x) / 2, (worldBorder.height + worldBorder.y) / 2 - leader_skin_size - 123 + 145, Align.center);
				Font.GAME.draw(String.valueOf(leaderScore), 40f, Color.WHITE, (worldBorder.width + worldBorder.x) / 2, (worldBorder.height + worldBorder.y) / 2 - leader_skin_size - 123 + 75, Align.center);
			}
		}
		else
		{
			// Without a leader skin a mode logo is drawn at the border centre; CLANHOUSE draws
			// nothing here.
			if (gs.getGameServer().getGameMode().getId().equals("SPACE"))
			{
				batch.draw(Textures.SPACE_INVADERS_SERVER_LOGO.get(), (worldBorder.width + worldBorder.x) / 2 - Textures.SPACE_INVADERS_SERVER_LOGO.get().getRegionWidth() / 2, (worldBorder.height + worldBorder.y) / 2 - Textures.SPACE_INVADERS_SERVER_LOGO.get().getRegionHeight() / 2);
			}
			else if (gs.getGameServer().getGameMode().getId().equals("CLANHOUSE"))
			{
			}
			else
			{
				if (Utils.isIos())
				{
					batch.draw(Textures.SERVER_LOGO.get(), (worldBorder.width + worldBorder.x) / 2 - Textures.SERVER_LOGO.get().getRegionWidth() / 2, (worldBorder.height + worldBorder.y) / 2 - Textures.SERVER_LOGO.get().getRegionHeight() / 2);
				}
				else
				{
					batch.draw(Textures.SERVER_LOGO_ANDROID.get(), (worldBorder.width + worldBorder.x) / 2 - Textures.SERVER_LOGO_ANDROID.get().getRegionWidth() / 2, (worldBorder.height + worldBorder.y) / 2 - Textures.SERVER_LOGO_ANDROID.get().getRegionHeight() / 2);
				}
			}
		}

		// Food and ejected mass are drawn unsorted; only the other blobs are sorted before
		// drawing.
		clipAndDraw(food, false);
		clipAndDraw(ejectedMass, false);

		// Both helpers end the batch, draw shapes and begin the batch again, so the blobs drawn
		// next appear over their lines.
		makePixelGrid();
		makeTargetLine();
		clipAndDraw(blobs, true);

		if (Game.settings().isJoystick() || Game.inputs().getInputType() == InputType.GAMEPAD)
		{
			makeTarget(camera);
		}

		if (shape.isDrawing())
		{
			shape.end();
		}
	}

	/**
	 * Maps the sine of the phase into 0..1; a phase of 0 gives 0.5.
	 */
	public final float getRainbowNicksTimeShift()
	{
		float shift;
		shift = (float) (Math.sin(rainbowNicksTimeFactor) + 1) / 2;
		return shift;
	}

	/**
	 * Same scaling as the leader-skin animation: animSpeed 5 turns 2 s into 4; animSpeed 0 divides
	 * by zero.
	 */
	public final float getAnimationUnitedTime(int animSpeed)
	{
		return generalAnimTimer / (animSpeed * 0.1f);
	}

	public final float getTotalDelta()
	{
		return totalDelta;
	}

	public final float getGeneralAnimTimer()
	{
		return generalAnimTimer;
	}

	/**
	 * Draws every visible blob of the array that overlaps the camera view, optionally sorting the
	 * array first with the comparator for the current game mode.
	 */
	private void clipAndDraw(SnapshotArray snapshotArray, boolean sort)
	{
		if (camera == null)
		{
			Gdx.app.error("Camera is missing", "@ clip and draw");
			return;
		}

		int snapshotCellsSize = snapshotArray.size;
		Blob[] blobsArray = (Blob[]) snapshotArray.begin();

		if (sort)
		{
			try
			{
				if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO)
				{
					snapshotArray.sort(blobsComperatorForSnakeHero);
				}
				else
				{
					snapshotArray.sort(blobsComperator);
				}
			}
			catch (NullPointerException ee)
			{
				// A sort failure is logged and the blobs are drawn without it.
				Gdx.app.error("Null pointer", "@ clip and draw: " + ee.getMessage());
			}
		}

		for (int i = 0; i < snapshotCellsSize; i++)
		{
			try
			{
				Blob b = blobsArray[i];

				if (b != null && b.isVisible())
				{
					if (!clipCell(b))
					{
						b.draw(batch);
					}
				}
			}
			catch (ArrayIndexOutOfBoundsException ee)
			{
				Gdx.app.error("Null pointer 2", "@ clip and draw: " + ee.getMessage());
			}
		}

		snapshotArray.end();
	}

	/**
	 * Returns true when the blob's bounding box lies wholly outside the zoomed view. For a camera
	 * at x = 0 with an 800-unit viewport and zoom 2 the view spans -800..800, so a blob at x = 850
	 * with radius 60 (left edge 790) is still drawn.
	 */
	private boolean clipCell(Blob cell)
	{
		if (cell.getX() + cell.getRadius() < camera.position.x - camera.viewportWidth / 2 * camera.zoom)
		{
			return true;
		}

		if (cell.getX() - cell.getRadius() > camera.position.x + camera.viewportWidth / 2 * camera.zoom)
		{
			return true;
		}

		if (cell.getY() + cell.getRadius() < camera.position.y - camera.viewportHeight / 2 * camera.zoom)
		{

			return true;
		}

		return cell.getY() - cell.getRadius() > camera.position.y + camera.viewportHeight / 2 * camera.zoom;
	}

	/**
	 * Draws a 50-unit background grid over the visible area with the shared shape renderer, which
	 * the caller must already have begun in Line mode.
	 */
	public static void makeLines(OrthographicCamera camera)
	{
		if (camera == null)
		{
			Gdx.app.error("Camera is missing", "@ make lines");
			return;
		}

		ShapeRenderer s = Game.graphics().getShape();
		float realPosX = camera.position.x - (camera.viewportWidth / 2) * camera.zoom;
		float realPosY = camera.position.y - (camera.viewportHeight / 2) * camera.zoom;
		float realPosFixedX = MathUtils.roundPositive(realPosX);
		float realPosFixedY = MathUtils.roundPositive(realPosY);
		float x2, y2;
		float lineSize = 50;
		float lineStartPosX = realPosFixedX;
		float lineStartPosY = realPosFixedY;

		// Steps up from the rounded left edge to the first multiple of 50; 123.4 rounds to 123,
		// and the search stops at 150. Within 50 whole-number steps one is always found.
		for (float i = realPosFixedX; i < realPosFixedX + lineSize; i += 1f)
		{
			if (i % lineSize == 0)
			{
				lineStartPosX = i;
				break;
			}
		}

		Color a = Game.graphics().getGridColor();

		// Zooming out fades the grid: at zoom 6 the alpha drops by 0.5, and the reduction is
		// capped at 0.9 from zoom 10.8 upward.
		float gridOpacity = Math.min(camera.zoom / 12f, 0.9f);

		s.setColor(a.r, a.g, a.b, a.a - gridOpacity);
		x2 = lineStartPosX;

		while (x2 < camera.position.x + (camera.viewportWidth / 2) * camera.zoom)
		{
			s.line(x2, realPosY, x2, realPosY + camera.viewportHeight * camera.zoom);
			x2 += lineSize;
		}

		for (float i = realPosFixedY; i < realPosFixedY + lineSize; i += 1f)
		{
			if (i % lineSize == 0)
			{
				lineStartPosY = i;
				break;
			}
		}

		y2 = lineStartPosY;
		realPosX = camera.position.x - (camera.viewportWidth / 2) * camera.zoom;

		while (y2 < camera.position.y + (camera.viewportHeight / 2) * camera.zoom)
		{
			s.line(realPosX, y2, realPosX + camera.viewportWidth * camera.zoom, y2);
			y2 += lineSize;
		}
	}

	/**
	 * Draws the aim crosshair at the input target only while the player is moving and has blobs.
	 * On the normal path it leaves the shape renderer begun in Filled mode and the batch ended,
	 * and draw ends the shape afterwards.
	 */
	private void makeTarget(OrthographicCamera camera)
	{
		if (camera == null)
		{
			Gdx.app.error("Camera is missing", "@ make target");
			return;
		}

		if (!Game.inputs().isMoving() || Player.getBlobsCount() == 0)
		{
			return;
		}

		if (batch.isDrawing())
		{
			batch.end();
		}

		if (shape.isDrawing())
		{
			shape.end();
		}

		if (Game.settings().isNightMode())
		{
			shape.setColor(Color.WHITE);
		}
		else
		{
			shape.setColor(Colors.SCREEN_BLACK);
		}

		if (Game.connection().getServerParams().getGameMode() == ServerGameMode.EGGHUNT)
		{
			// Inside this branch the mode test is always false, so the overlay path depends only
			// on the virus button; it returns with the batch begun.
			if (Game.connection().getServerParams().getGameMode() != ServerGameMode.EGGHUNT || Game.screens().getHud().virusButtonPressed)
			{
				shape.end();
				batch.begin();

				batch.setColor(Color.WHITE);

				if (!Game.settings().isDesktopMode())
				{
					batch.draw(Textures.EGGHUNT_OVERLAY.get(), Game.inputs().getTarget().x - camera.zoom * 4, Game.inputs().getTarget().y - camera.zoom * 4 - 48f, 128, 128);
				}

				return;
			}
		}

		// The large setting doubles every crosshair size: at zoom 2 a large circle has radius 32.
		int crosshairScale = 1;

		if (Game.settings().getCrosshairSize().equals("large"))
		{
			crosshairScale = 2;
		}

		if (Game.settings().isCrosshairCustomColorEnabled())
		{
			Color crosshairCustomColor = Game.settings().getCrosshairCustomColor();
			shape.setColor(crosshairCustomColor);
		}

		shape.begin(ShapeRenderer.ShapeType.Filled);

		if (Game.settings().getCrosshairType().equals("circle"))
		{
			shape.circle(Game.inputs().getTarget().x, Game.inputs().getTarget().y, camera.zoom * 8 * crosshairScale);
		}

		if (Game.settings().getCrosshairType().equals("square"))
		{
			shape.rect(Game.inputs().getTarget().x - camera.zoom * 4 * crosshairScale, Game.inputs().getTarget().y - camera.zoom * 4 * crosshairScale, camera.zoom * 8 * crosshairScale, camera.zoom * 8 * crosshairScale);
		}

		if (Game.settings().getCrosshairType().equals("cross"))
		{
			shape.rectLine(Game.inputs().getTarget().x - camera.zoom * 6 * crosshairScale, Game.inputs().getTarget().y, Game.inputs().getTarget().x + camera.zoom * 6 * crosshairScale, Game.inputs().getTarget().y, camera.zoom * 3 * crosshairScale);
			shape.rectLine(Game.inputs().getTarget().x, Game.inputs().getTarget().y - camera.zoom * 6 * crosshairScale, Game.inputs().getTarget().x, Game.inputs().getTarget().y + camera.zoom * 6 * crosshairScale, camera.zoom * 3 * crosshairScale);
		}

		// The white reset lets later shape drawing start from a known colour.
		if (Game.settings().isCrosshairCustomColorEnabled())
		{
			shape.setColor(Color.WHITE);
		}
	}

	/**
	 * Near the border in pixel drawing mode, draws a 10-unit grid over the pixel area, then
	 * returns with the batch begun. It is skipped when zoomed out past 1.1, outside drawing mode
	 * or when pixels are off, and reads the border from the level held by Game.screens().
	 */
	private void makePixelGrid()
	{
		float x2, y2;

		Level l;

		if ((l = Game.screens().getLevel()) == null)
		{
			return;
		}

		if (camera.zoom > 1.1f)
		{
			return;
		}

		if (!Game.settings().isDrawingMode())
		{
			return;
		}

		if (!Game.connection().getServerParams().isPixelsEnabled())
		{
			return;
		}

		if (batch.isDrawing())
		{
			batch.end();
		}

		if (shape.isDrawing())
		{
			shape.end();
		}

		shape.begin(ShapeRenderer.ShapeType.Line);

		int step = 10;
		float wb = l.getWorldBorder().getWidth();
		float hb = l.getWorldBorder().getHeight();

		int sizeOfNet = 1000;
		float opacityLevel = 0.3f;

		shape.setColor(0.3f, 0.3f, 0.3f, opacityLevel);

		// Square levels: the border is treated as 0..wb by 0..hb and ringed by a 1000-unit band of
		// lines; y2 also serves as the x coordinate in the first two loops. With wb = 2000 each
		// side band has 101 vertical lines.
		if (Game.connection().getServerParams().getRoundLevel() == 0)
		{
			for (y2 = -sizeOfNet; y2 <= 0; y2 += step)
			{
				shape.line(y2, hb + sizeOfNet, y2, -sizeOfNet);
			}

			for (y2 = wb; y2 <= wb + sizeOfNet; y2 += step)
			{
				shape.line(y2, hb + sizeOfNet, y2, -sizeOfNet);
			}

			for (y2 = -sizeOfNet; y2 <= 0; y2 += step)
			{
				shape.line(-sizeOfNet, y2, wb + sizeOfNet, y2);
			}

			for (y2 = hb; y2 <= hb + sizeOfNet; y2 += step)
			{
				shape.line(-sizeOfNet, y2, wb + sizeOfNet, y2);
			}

			for (x2 = 0f; x2 <= wb; x2 += step)
			{
				shape.line(x2, hb, x2, hb + sizeOfNet);
				shape.line(x2, 0f, x2, -sizeOfNet);
			}

			for (y2 = 0f; y2 <= hb; y2 += step)
			{
				shape.line(0f, y2, -sizeOfNet, y2);
				shape.line(wb, y2, wb + sizeOfNet, y2);
			}
		}
		else
		{
			// Round levels draw the ring segments built by initializeGrid, or nothing before they
			// are ready.
			if (circleGridReady)
			{
				for (Iterator<float[]> it = gridSegments.iterator(); it.hasNext(); )
				{
					float[] seg = it.next();
					shape.line(seg[0], seg[1], seg[2], seg[3]);
				}
			}
		}

		shape.end();
		batch.begin();
	}

	/**
	 * In dual mode, draws a line from each player-class blob toward its target: the glowed blob
	 * aims at the local input target in the selected colour, the others at their own target in the
	 * team colour.
	 */
	private void makeTargetLine()
	{
		if (Game.connection().getServerParams().getDual() == 0)
		{
			return;
		}

		if (batch.isDrawing())
		{
			batch.end();
		}

		if (shape.isDrawing())
		{
			shape.end();
		}

		shape.begin(ShapeRenderer.ShapeType.Line);

		Color c1 = Color.RED;
		Color c2 = Color.BLUE;

		if (Game.settings().isDualSelectedCustomColorEnabled())
		{
			c1 = Game.settings().getDualSelectedCustomColor();
		}

		if (Game.settings().isDualTeamCustomColorEnabled())
		{
			c2 = Game.settings().getDualTeamCustomColor();
		}

		Blob[] blobsArray = (Blob[]) blobs.begin();
		int size = blobs.size;

		for (int i = 0; i < size; i++)
		{
			try
			{
				Blob b;

				if ((b = blobsArray[i]) != null)
				{
					if (b.isPlayerClass())
					{
						Vector2 targetOfEnemy;

						if (b.isGlowed())
						{
							shape.setColor(c1);
							targetOfEnemy = Game.inputs().getTarget();
						}
						else
						{
							shape.setColor(c2);
							targetOfEnemy = b.getTarget();
						}

						// The line starts radius+10 out from the centre and ends at the target
						// distance. A blob at (0, 0) with radius 50 aiming at (300, 400) gives
						// direction (0.6, 0.8), start (36, 48) and end (300, 400). A blob sitting
						// on its target gets a zero direction and a single-point line.
						Vector2 nor = b.getCpyPos().sub(targetOfEnemy).nor().scl(-1);
						Vector2 startPoint = b.getCpyPos().add(nor.cpy().scl(b.getRadius() + 10));
						float dst = b.getCpyPos().dst(targetOfEnemy);
						Vector2 endPoint = b.getCpyPos().add(nor.cpy().scl(dst));

						shape.line(startPoint, endPoint);
					}
				}
			}
			catch (ArrayIndexOutOfBoundsException ee)
			{
				Gdx.app.error("Null pointer", "@ makeTargetLine: " + ee.getMessage());
			}
		}

		blobs.end();

		shape.end();
		batch.begin();
	}

	/**
	 * Routes the blob to the array for its cell type and always returns true; unlike removeBlob it
	 * takes no lock.
	 */
	final boolean addBlob(Blob blob)
	{
		if (blob.getCellType() == Blob.CellType.FOOD)
		{
			food.add(blob);
		}
		else if (blob.getCellType() == Blob.CellType.EJECTED_MASS)
		{
			ejectedMass.add(blob);
		}
		else
		{
			blobs.add(blob);
		}

		return true;
	}

	/**
	 * Holds the level's monitor, then the blob's, then the array's, and removes by identity (==),
	 * not equals.
	 */
	final synchronized void removeBlob(Blob blob)
	{
		if (blob == null)
		{
			return;
		}

		if (blob.getCellType() == Blob.CellType.FOOD)
		{
			synchronized (blob)
			{
				synchronized (food)
				{
					if (food != null)
					{
						food.removeValue(blob, true);
					}
				}
			}
		}
		else
		{
			if (blob.getCellType() == Blob.CellType.EJECTED_MASS)
			{
				synchronized (blob)
				{
					synchronized (ejectedMass)
					{
						if (ejectedMass != null)
						{
							ejectedMass.removeValue(blob, true);
						}
					}
				}
			}
			else
			{
				synchronized (blob)
				{
					synchronized (blobs)
					{
						if (blobs != null)
						{
							blobs.removeValue(blob, true);
						}
					}
				}
			}
		}
	}

	public final SnapshotArray getFood()
	{
		return food;
	}

	public final SnapshotArray getEjectedMass()
	{
		return ejectedMass;
	}

	public final SnapshotArray getBlobs()
	{
		return blobs;
	}

	/**
	 * Each array is cleared under its own lock, so removeBlob, which locks the same arrays, cannot
	 * run on an array while it is being cleared.
	 */
	public final void clear()
	{
		synchronized (food)
		{
			food.clear();
		}

		synchronized (ejectedMass)
		{
			ejectedMass.clear();
		}

		synchronized (blobs)
		{
			blobs.clear();
		}
	}

	public final Blob getBlob(int id)
	{
		return getBlob(id, null);
	}

	/**
	 * With no type it searches blobs, then food, then ejected mass and returns the first id match;
	 * a type other than FOOD or EJECTED_MASS searches blobs.
	 */
	public final Blob getBlob(int id, Blob.CellType ctype)
	{
		Blob tmp;

		if (ctype == null)
		{
			if ((tmp = findBlob(blobs, id)) != null)
			{
				return tmp;
			}

			if ((tmp = findBlob(food, id)) != null)
			{
				return tmp;
			}

			if ((tmp = findBlob(ejectedMass, id)) != null)
			{
				return tmp;
			}

			return null;
		}

		switch (ctype)
		{
			default:

				return findBlob(blobs, id);

			case FOOD:

				return findBlob(food, id);

			case EJECTED_MASS:

				return findBlob(ejectedMass, id);
		}
	}

	/**
	 * Linear scan using get(i) rather than a snapshot, so an index that falls off a shrinking
	 * array is logged and skipped.
	 */
	private Blob findBlob(SnapshotArray snapshotArray, int id)
	{
		for (int i = 0; i < snapshotArray.size; i++)
		{
			try
			{
				Blob blob = (Blob) snapshotArray.get(i);

				if (blob == null)
				{
					continue;
				}

				if (blob.getId() == id)
				{
					return blob;
				}
			}
			catch (IndexOutOfBoundsException e)
			{
				Gdx.app.error("Bad index", "@ 11");
			}
		}

		return null;
	}

	/**
	 * Searches from the last index down, so later entries win. The test is per axis, |dx| < r and
	 * |dy| < r, which matches a square of side 2r: a point (30, 30) from a blob of radius 40
	 * matches although it lies outside the circle, and a point exactly r away on an axis does not.
	 */
	public final synchronized Blob getBlobByPos(float proposedX, float proposedY)
	{
		for (int i = blobs.size - 1; i >= 0; i--)
		{
			Blob b = (Blob) blobs.get(i);

			if (b == null)
			{
				continue;
			}

			if (Math.pow(b.getX() - proposedX, 2) < Math.pow(b.getRadius(), 2) && Math.pow(b.getY() - proposedY, 2) < Math.pow(b.getRadius(), 2))
			{
				return b;
			}
		}

		return null;
	}

	/**
	 * Keys are lower-cased, so "Bob" and "bob" share one entry and a later call overwrites it;
	 * null or empty nicks are ignored.
	 */
	public final void setCustomColorsForLeaderboard(String nick, Color color)
	{
		if (nick != null && nick.length() > 0)
		{
			customColorsForLeaderboard.put(nick.toLowerCase(), color);
		}
	}

	/**
	 * Returns null for a null or empty nick or when no colour was stored for it.
	 */
	public final Color getCustomColorForLeaderboard(String nick)
	{
		if (nick == null)
		{
			return null;
		}

		if (nick.length() == 0)
		{
			return null;
		}

		Color c = null;

		if (customColorsForLeaderboard.get(nick.toLowerCase()) != null)
		{
			c = (Color) customColorsForLeaderboard.get(nick.toLowerCase());
		}

		return c;
	}

	public final void setExplosionDelta(float alpha)
	{
		explosionDelta = alpha;
	}

	public final float getExplosionDelta()
	{
		return explosionDelta;
	}

	public final boolean getMakeExplosion()
	{
		return makeExplosion;
	}

	/**
	 * Setting true starts the explosion in draw, which clears the flag and resets explosionDelta
	 * when the animation ends.
	 */
	public final void setMakeExplosion(boolean b)
	{
		makeExplosion = b;
	}

	/**
	 * Makes the next act check every blob in all three arrays for removal.
	 */
	public final void removeDeadCells()
	{
		removeDeadCells = true;
	}

	/**
	 * Orders by radius ascending with nulls first, so the largest blobs are drawn last and appear
	 * on top.
	 */
	private static final Comparator blobsComperator = new Comparator<Blob>()
	{
		@Override
		public int compare(Blob c1, Blob c2)
		{
			if (c1 == null || c2 == null)
			{
				if (c1 == null && c2 != null)
				{
					return (-1);
				}

				if (c1 != null && c2 == null)
				{
					return (1);
				}

				return (0);
			}

			if (c1.getRadius() < c2.getRadius())
			{
				return (-1);
			}

			if (c1.getRadius() > c2.getRadius())
			{
				return (1);
			}

			return (0);
		}
	};

	/**
	 * Orders by id descending with nulls first, so the lowest ids are drawn last and appear on
	 * top.
	 */
	private static final Comparator blobsComperatorForSnakeHero = new Comparator<Blob>()
	{
		@Override
		public int compare(Blob c1, Blob c2)
		{

			if (c1 == null || c2 == null)
			{
				if (c1 == null && c2 != null)
				{
					return (-1);
				}

				if (c1 != null && c2 == null)
				{
					return (1);
				}

				return (0);
			}

			if (c1.getId() > c2.getId())
			{
				return (-1);
			}

			if (c1.getId() < c2.getId())
			{
				return (1);
			}

			return (0);
		}
	};

	public final Rectangle getWorldBorder()
	{
		return worldBorder;
	}

	/**
	 * A field counts as changed only when both its old and new values are non-zero and they
	 * differ, so the first border after zeros is not a change; going from (0, 0, 5000, 5000) to
	 * (0, 0, 6000, 6000) is one.
	 */
	public final void setWorldBorder(float x, float y, float width, float height)
	{
		boolean bordersWasChanged = false;

		if (worldBorder.x != 0 && x != 0)
		{
			if (worldBorder.x != x)
			{
				bordersWasChanged = true;
			}
		}

		if (worldBorder.y != 0 && y != 0)
		{
			if (worldBorder.y != y)
			{
				bordersWasChanged = true;
			}
		}

		if (worldBorder.width != 0 && width != 0)
		{
			if (worldBorder.width != width)
			{
				bordersWasChanged = true;
			}
		}

		if (worldBorder.height != 0 && height != 0)
		{
			if (worldBorder.height != height)
			{
				bordersWasChanged = true;
			}
		}

		worldBorder.set(x, y, width, height);

		// When pixels are enabled, every border update clears the pixmap and rebuilds the ring
		// grid.
		if (Game.connection().getServerParams().isPixelsEnabled())
		{
			createPixelPixmap((int) width, (int) height);
			initializeGrid((int) width, (int) height);
		}

		GameScreen gs;

		if ((gs = Game.screens().getGameScreen()) == null)
		{
			return;
		}

		// A player who is not spawned and is not spectating is always re-centred on the border
		// centre.
		if (!Player.isSpawned() && !gs.isSpectator())
		{
			gs.setCameraPos((worldBorder.width + worldBorder.x) / 2, (worldBorder.height + worldBorder.y) / 2);
		}

		// A spectator is re-centred, with the input target moved to the centre, only when no
		// border field changed, as on the first border set.
		if (gs.isSpectator() && !bordersWasChanged)
		{
			gs.setCameraPos((worldBorder.width + worldBorder.x) / 2, (worldBorder.height + worldBorder.y) / 2);
			Game.inputs().setTarget((worldBorder.width + worldBorder.x) / 2, (worldBorder.height + worldBorder.y) / 2);
		}
	}
}
