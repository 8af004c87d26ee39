/*
 * Shows a battle-rating leaderboard for one system name in a scrolling dialog, with data loaded
 * through a Wrapper obtained from Game.statistics(). generateContent builds a header row with the
 * view name and two period buttons, followed by either a loading row or one row per entity. act
 * keeps the frame aligned to the camera, and once the wrapper is ready it brings the dialog to the
 * front and marks it loaded. changeDate swaps in a new wrapper and clears loaded, so act polls
 * again. The date and type fields choose the header text and which entity list is shown.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.engine.Wrapper;
import pw.mirivia.network.services.Statistics;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public final class BattbleRatingMenu
	extends Spinner
{
	/**
	 * Size of each of the two period buttons in the header row.
	 */
	private final static int BUTTON_WIDTH = 255;
	private final static int BUTTON_HEIGHT = 41;
	
	private Button thisMonthButton;
	private Button allTimeButton;
	private Text serverName;
	private GameServer gameServer;
	private Date date;
	private Type type;
	private String systemName;
	private String viewName;
	private Wrapper statisticsWrapper;
	/**
	 * Set in act the first time the current wrapper is ready; changeDate resets it.
	 */
	private boolean loaded;
	
	enum Date
	{
		THIS_MONTH, ALL_TIME;
	}
	
	enum Type
	{
		PLAYERS, CLANS;
	}
	
	/**
	 * The rating is requested at once, so loading may already be under way before the content is
	 * built; the dialog starts on THIS_MONTH and PLAYERS.
	 */
	public BattbleRatingMenu(String systemName, String viewName)
	{
		super( I18n.BATTLE_RATING_TOP, false );
		statisticsWrapper = Game.statistics().getBattleRating(systemName);
		date = Date.THIS_MONTH;
		type = Type.PLAYERS;
		this.systemName = systemName;
		this.viewName = viewName;
	}

	@Override
	protected final void generateContent()
	{
		final Button button = new Button( Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0 );
		button.setHeight( 50 );
		
		serverName = new Text( " ", Font.MENU, 36, Colors.SCREEN_BLACK );
		// The text is centered by subtracting half its measured width, and it is centered again
		// after each setText because the width changes.
		serverName.setPosition( button.getWidth() / 2 - serverName.getRealWidth() / 2, button.getHeight() - 22, Align.left );
		
		if (date == Date.THIS_MONTH) {
			String bpiText = viewName;
			serverName.setText(bpiText);
			serverName.setPosition( button.getWidth() / 2 - serverName.getRealWidth() / 2, button.getHeight() - 22, Align.left );
		}
		
		if (date == Date.ALL_TIME) {
			serverName.setText(I18n.ACCOUNT_LEVELS_TOP_ALLTIME_HINT.get());
			serverName.setPosition( button.getWidth() / 2 - serverName.getRealWidth() / 2, button.getHeight() - 22, Align.left );
		}
		
		thisMonthButton = new TextButton( I18n.THIS_MONTH.get(), Font.MENU, 22, Color.WHITE, Textures.GREEN_BUTTON.get() );
		thisMonthButton.setSize( BUTTON_WIDTH, BUTTON_HEIGHT );
		// The two buttons sit 140 units either side of the row center, at y 30.
		thisMonthButton.setPosition( button.getWidth() / 2 - 140, 30, Align.center );
		thisMonthButton.onClick( new Runnable()
		{

			@Override
			public void run()
			{
				changeDate( Date.THIS_MONTH );
			}
		});
		
		allTimeButton = new TextButton( I18n.ALL_TIME.get(), Font.MENU, 22, Color.WHITE, Textures.GOLDEN_BUTTON.get() );
		allTimeButton.setSize( BUTTON_WIDTH, BUTTON_HEIGHT );
		allTimeButton.setPosition( button.getWidth() / 2 + 140, 30, Align.center );
		allTimeButton.onClick( new Runnable()
		{

			@Override
			public void run()
			{
				changeDate( Date.ALL_TIME );
			}
		});
		
		
		button.addActor( serverName );
		

		// Only the this-month button gets a pressed state here.
		if (date == Date.THIS_MONTH) {
			thisMonthButton.setHardPressed(true);
		}

		scrollTable.add( button );
		scrollTable.row();	
		
		
		// Until the wrapper is ready, a single LOADING row stands in for the list and no entity
		// rows are built on this pass.
		if ( statisticsWrapper == null || !statisticsWrapper.isReady() )
		{
			final TextButton text = new TextButton( I18n.LOADING.get(), Font.GAME, 40, Colors.SCREEN_BLACK, Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0 );
			text.setTextShadow( false );
			scrollTable.add( text );
			scrollTable.row();
			
			return;
		}
		
		if (type == Type.PLAYERS) {
			final Array< Statistics.Entity > entities = (( Statistics.BattleRating ) statisticsWrapper.getObject()).getMonthly();
			// An empty monthly list gets one placeholder entity with the NO_DATA_YET text, added
			// to the array taken from the wrapper's object.
			if (entities.size == 0) { 
				entities.add(new Statistics.Entity(0, 0, I18n.NO_DATA_YET.get(), false));
			}
			for ( int i = 0; i < entities.size; i++ )
			{
				generate( entities.get( i ), false );
				// With more than 105 entries, a dotted filler row is inserted after the 100th
				// entry (index 99) and later entries still follow; for example, 120 entries give
				// 100 rows, the filler, then 20 more.
				if (entities.size > 100 + 5) {
					if (i == 99) {
						generate( new Statistics.Entity(0, 0, "...", false), true );
					}
				}
			}
		}
		else if (type == Type.CLANS) {
			// The clans branch uses getTotal and adds no placeholder or filler row.
			final Array< Statistics.Entity > entities = (( Statistics.BattleRating ) statisticsWrapper.getObject()).getTotal();
			for ( int i = 0; i < entities.size; i++ )
			{
				generate( entities.get( i ), false );
			}
		}
	}

	@Override
	public final void act( final float delta )
	{
		super.act( delta );
		
		if ( background != null )
		{
			background.setPosition( -100, -100 );
			background.setSize( camera.viewportWidth + 200, camera.viewportHeight + 200 );
		}
		
		if ( spinner1 != null )
		{
			spinner1.setPosition(
			camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
			camera.viewportHeight - Textures.SPINNER1.get().getRegionHeight() - 20
			);
		}
		
		if ( scrollPane != null )
		{
			scrollPane.setBounds
			(
			camera.position.x - Textures.SPINNER2.get().getRegionWidth() / 2,
			spinner1.getY() - scrollTable.getMinHeight(),
			Textures.SPINNER2.get().getRegionWidth(),
			scrollTable.getMinHeight()
			);
			scrollPane.setHeight( Math.min(scrollTable.getMinHeight(), camera.viewportHeight - 135) );
			scrollPane.setY( spinner1.getY() - Math.min(scrollTable.getMinHeight(), camera.viewportHeight - 135) + 1 );
		}
		
		if ( spinner3 != null )
		{
			spinner3.setPosition(
			camera.position.x - Textures.SPINNER3.get().getRegionWidth() / 2,
			scrollPane.getY() - Textures.SPINNER3.get().getRegionHeight() + 1
			);
		}
		
		// update data
		if ( !loaded )
		{
			// On the first frame the wrapper is ready, the dialog is raised and the pane takes
			// scroll focus on every platform.
			if ( statisticsWrapper != null && statisticsWrapper.isReady() )
			{
				toFront();
				loaded = true;
				Game.dialogs().getStage().setScrollFocus( scrollPane );
			}
		}

		if ( Utils.isDesktop() )
		{
			Game.dialogs().getStage().setScrollFocus( scrollPane );
		}
	}
	
	/**
	 * Adds one 50-high row with the position, name and rating; fake rows keep the layout but
	 * replace each text with dots.
	 */
	private void generate( final Statistics.Entity entity, final boolean fake ) {
		final Button button = new Button( Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0 );
		button.setHeight( 50 );

		// Color codes 0 to 4 map to RATING_GLOW1 through RATING_GLOW5 and any other code stays
		// black; the player's own row overrides this with dark blue.
		Color color = Colors.SCREEN_BLACK;
		if (entity.getColor() == 4)
		{
			color = Colors.RATING_GLOW5;
		}
		if (entity.getColor() == 3)
		{
			color = Colors.RATING_GLOW4;
		}
		if (entity.getColor() == 2)
		{
			color = Colors.RATING_GLOW3;
		}
		if (entity.getColor() == 1)
		{
			color = Colors.RATING_GLOW2;
		}
		if (entity.getColor() == 0)
		{
			color = Colors.RATING_GLOW1;
		}
		if (entity.getSelf()) {
			color = Colors.SCREEN_DARK_BLUE;
		}
		
		final Text text1 = new Text( entity.getPosition() + "", Font.GAME, 30, color );
		text1.setPosition( 30, button.getHeight() / 2, Align.left );
		if (fake) { 
			text1.setText(".......");
		}
		
		// The name's x offset grows with the place value to leave room for the number: place 150
		// gives 120, 5000 gives 160, 50000 gives 190 and 200000 gives 220.
		int xx = 100;
		if (entity.getPlace() > 99) {
			xx = 120;
		}
		if (entity.getPlace() > 999) {
			xx = 160;
		}
		if (entity.getPlace() > 9999) {
			xx = 190;
		}
		if (entity.getPlace() > 99999) {
			xx = 220;
		}
		
		String name = "*** Unknown player ***";
		if (entity.getName() != null) {
			name = entity.getName();
		}
		
		final Text text6 = new Text( name, Font.GAME, 30, color, true );
		text6.setPosition( xx, button.getHeight() - 9, Align.left );
		// Names wider than 380 are cut to their first 14 characters plus "...".
		if (text6.getRealWidth() > 380 && !fake) {
			text6.setText(name.substring(0, Math.min(14, name.length())) + "...");
		}
		if (fake) {
			text6.setText(".............................................");
		}
		
		final Text text21 = new Text( entity.getRating() + "", Font.GAME, 30, color );
		if (fake) {
			text21.setText("...");
		}
		// The rating is placed from its measured width so that it ends near the row's right edge.
		text21.setPosition( button.getWidth() - text21.getRealWidth() - 25, button.getHeight() / 2, Align.right );
		
		button.addActor( text1 );
		button.addActor( text6 );
		button.addActor( text21 );
	
		// The player's own row is also tinted gold.
		if (entity.getSelf()) {
			button.setColor(Color.GOLD);
		}
	
		scrollTable.add( button );
		scrollTable.row();
	}
	
	final void changeDate( final Date newDate )
	{
		// Replaces the wrapper and clears loaded so that act waits for the new data, then brings
		// the dialog to the front.
		date = newDate;
		if (date == Date.THIS_MONTH) {
			statisticsWrapper = Game.statistics().getBattleRating(systemName);
		}
		else if (date == Date.ALL_TIME)
		{
			statisticsWrapper = Game.statistics().getBattleRating(systemName);
		}
		loaded = false;
		toFront();
	}
}
