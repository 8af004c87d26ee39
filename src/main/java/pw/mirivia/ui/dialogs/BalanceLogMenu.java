/*
 * Builds a scrolling dialog that lists the account's balance log, one row per entry, and keeps its
 * frame pinned to the camera on every frame. generateContent fills scrollTable from
 * Game.userAccount().getBalanceLog(). act then sizes scrollPane from the table's minimum height,
 * so rows must exist before the layout can reflect them. Each row shows an age bucket, a localized
 * type label, a description and a cost. The raw type string picks the label and decides how the
 * title and cost are reshaped, and a runnable set through setOnRemove runs just before the dialog
 * is removed.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.useritems.BalanceLogEntry;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;

public final class BalanceLogMenu
	extends Spinner
{
	/**
	 * Callback that each remove() call runs before the superclass removal; null means nothing
	 * extra runs.
	 */
	private Runnable onRemove = null;

	public BalanceLogMenu()
	{
		super( I18n.BALANCE_LOG_TITLE, false );
	}

	@Override
	protected final void generateContent()
	{
		// Any exception while building rows is logged under the tag BLLog and swallowed, so the
		// dialog still opens with whatever rows were added before the failure.
		try
		{
			makeBalanceLogContent();
		}
		catch ( final Exception e )
		{
			Gdx.app.error( "BLLog", "Got error: " + e.getMessage() );
		}
	}

	@Override
	public final void act( final float delta )
	{
		// The layout is redone every frame, so the frame follows viewport and camera changes.
		super.act( delta );

		// The background overshoots the viewport by 100 units on each side so that no edge of it
		// shows.
		background.setPosition( -100, -100 );
		background.setSize( camera.viewportWidth + 200, camera.viewportHeight + 200 );

		spinner1.setPosition(
			camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
			camera.viewportHeight - Textures.SPINNER1.get().getRegionHeight() - 20
		);

		// The bounds start at the table's full height, and the next two lines cap the height at
		// viewportHeight - 135 and hang the pane under spinner1 with one unit of overlap; for
		// example, a table of 900 in a viewport of 720 gives a height of 585 and y = spinner1.y -
		// 584.
		scrollPane.setBounds
		(
			camera.position.x - Textures.SPINNER2.get().getRegionWidth() / 2,
			spinner1.getY() - scrollTable.getMinHeight(),
			Textures.SPINNER2.get().getRegionWidth(),
			scrollTable.getMinHeight()
		);
		scrollPane.setHeight( Math.min(scrollTable.getMinHeight(), camera.viewportHeight - 135) );
		scrollPane.setY( spinner1.getY() - Math.min(scrollTable.getMinHeight(), camera.viewportHeight - 135) + 1 );
		
		// spinner3 is attached under the pane with one unit of overlap, so it moves up whenever
		// the pane height is capped.
		spinner3.setPosition(
			camera.position.x - Textures.SPINNER3.get().getRegionWidth() / 2,
			scrollPane.getY() - Textures.SPINNER3.get().getRegionHeight() + 1
		);

		// On desktop the pane takes scroll focus on every frame so the mouse wheel scrolls the
		// list.
		if ( Utils.isDesktop() )
		{
			Game.dialogs().getStage().setScrollFocus( scrollPane );
		}
	}
	
	private void makeBalanceLogContent()
	{		
		final Array< BalanceLogEntry > data = Game.userAccount().getBalanceLog();
		
		// A null log adds no rows, so the dialog shows only its frame.
		if ( data == null )
		{
			return;
		}
		
		// An empty log gets a single 25-high placeholder row with the BALANCE_LOG_32 text instead
		// of entries.
		if ( data.size <= 0 )
		{
			final Button button = new Button( Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0 );
			button.setHeight( 25 );
			final Text text = new Text( I18n.BALANCE_LOG_32.get(), Font.GAME, 24, Colors.SCREEN_BLACK );
			text.setPosition( 30, button.getHeight() / 2, Align.left );
			text.setTextColor( Color.BLUE );
			button.addActor( text );
			scrollTable.add( button );
			scrollTable.row();
		}
		else
		{
			for (final BalanceLogEntry entry : data)
			{
				final Button button = new Button( Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0 );
				button.setHeight( 25 );
				String name = "-" + entry.getTime();
				// Age is worked out in whole seconds against entry.getTime(), so getTime is read
				// as Unix seconds.
				final int nowTime = (int) (System.currentTimeMillis() / 1000);
				final int when = nowTime + 0 - entry.getTime();
				// The day count is the default, and each narrower check below overrides it; for
				// example, when = 100000 s first gives "1 " plus BALANCE_LOG_31, then falls under
				// 172800 and becomes BALANCE_LOG_30, but is not under 86400, so it stays there.
				name = (int) (when / 86400) + " " + I18n.BALANCE_LOG_31.get();
				if ( when < 60 * 60 * 48 )
					name = I18n.BALANCE_LOG_30.get();
				if ( when < 60 * 60 * 24 )
					name = I18n.BALANCE_LOG_29.get();
				if ( when < 60 * 60 )
					name = I18n.BALANCE_LOG_28.get();
				
				final Text textTime = new Text( name, Font.GAME, 16, Colors.SCREEN_BLACK );
				textTime.setPosition( 30, button.getHeight() / 2, Align.left );
				textTime.setTextColor( Color.BLUE );
				
				final Text textType = new Text( entry.getType(), Font.GAME, 16, Colors.SCREEN_BLACK );
				textType.setPosition( 120, button.getHeight() / 2, Align.left );
				
				final Text textDesc = new Text( "-", Font.GAME, 16, Colors.SCREEN_BLACK );
				// This is a provisional position; it is set again after the type text is replaced
				// by its localized label, whose width differs.
				textDesc.setPosition( 120 +textType.getRealWidth() + 7, button.getHeight() / 2, Align.left );
				if (entry.getTitle() != null)
					textDesc.setText( entry.getTitle() );
				
				final Text textCost = new Text( "-", Font.GAME, 16, Colors.SCREEN_BLACK );
				if (entry.getCost() != null)
					textCost.setText( entry.getCost() );
				// Right-aligned at x 520, so cost values line up whatever their length.
				textCost.setPosition( 520, button.getHeight() / 2, Align.right );
				
				// The checks below are separate ifs, not an else chain, and a type that matches
				// none keeps its raw string as the label; some also reshape the description or
				// cost, for example "recieved" with the title "from X" shows "<-- X" and a cost
				// prefixed with "+".
				String type = entry.getType();
				
				if (entry.getType().equals("master pass change")) {
					type = I18n.BALANCE_LOG_33.get();
				}
				
				if (entry.getType().equals("got invis time"))
				{
					type = I18n.BALANCE_LOG_1.get();
					textDesc.setText("");
				}
				
				if (entry.getType().equals("globalstatbg"))
				{
					type = I18n.BALANCE_LOG_2.get();
				}
				
				if (entry.getType().equals("invisiblenick"))
				{
					type = I18n.BALANCE_LOG_3.get();
				}
				
				if (entry.getType().equals("rotatingskin"))
				{
					type = I18n.BALANCE_LOG_4.get();
				}
				
				if (entry.getType().equals("nickskin"))
				{
					type = I18n.BALANCE_LOG_5.get();
				}
				
				if (entry.getType().equals("nickpass"))
				{
					type = I18n.BALANCE_LOG_6.get();
				}
				
				if (entry.getType().equals("clanskin"))
				{
					type = I18n.BALANCE_LOG_7.get();
				}

				if (entry.getType().equals("clanpass"))
				{
					type = I18n.BALANCE_LOG_8.get();
				}
				
				if (entry.getType().equals("nickskinhd"))
				{
					type = I18n.BALANCE_LOG_9.get();
				}

				if (entry.getType().equals("skin UPGRADE"))
				{
					type = I18n.BALANCE_LOG_10.get();
				}
				
				if (entry.getType().equals("challenge win"))
				{
					type = I18n.BALANCE_LOG_11.get();
				}
				
				if (entry.getType().equals("transparentnick set"))
				{
					type = I18n.BALANCE_LOG_12.get();
				}

				if (entry.getType().equals("transparentnick change"))
				{
					type = I18n.BALANCE_LOG_121.get();
				}
				
				if (entry.getType().equals("stickerset"))
				{
					type = I18n.BALANCE_LOG_13.get();
				}
				
				if (entry.getType().equals("cashback"))
				{
					type = I18n.BALANCE_LOG_14.get();
					textCost.setText("+" + entry.getCost() );
				}
				
				if (entry.getType().equals("percent"))
				{
					type = I18n.BALANCE_LOG_15.get();
					textDesc.setText("");
				}
				
				if (entry.getType().equals("transfer comission"))
				{
					type = I18n.BALANCE_LOG_16.get();
					textDesc.setText(entry.getTitle().replace("to ", "--> "));
				}
				
				if (entry.getType().equals("item_comission"))
				{
					type = I18n.BALANCE_LOG_17.get();
					textDesc.setText(entry.getTitle().replace(" : ", " --> "));
				}
				
				if (entry.getType().equals("sent"))
				{
					type = I18n.BALANCE_LOG_18.get();
					textDesc.setText(entry.getTitle().replace("to ", "--> "));
				}
				
				if (entry.getType().equals("recieved"))
				{
					type = I18n.BALANCE_LOG_19.get();
					textDesc.setText(entry.getTitle().replace("from ", "<-- "));
					textCost.setText("+" + entry.getCost());
				}
				
				if (entry.getType().equals("item_recieved"))
				{
					type = I18n.BALANCE_LOG_20.get();
					textDesc.setText(entry.getTitle().replace(" : ", " <-- "));
					textCost.setText("");
				}
				
				if (entry.getType().equals("PvP match win"))
				{
					type = I18n.BALANCE_LOG_21.get();
					textDesc.setText("PvP-pts: +" + entry.getTitle());
					textCost.setText("");
				}
				
				if (entry.getType().equals("PvP balance purchase"))
				{
					type = I18n.BALANCE_LOG_22.get();
					textDesc.setText(" " + entry.getTitle());
				}
				
				if (entry.getType().equals("PvP balance sale"))
				{
					type = I18n.BALANCE_LOG_23.get();
					textDesc.setText(" " +entry.getTitle());
					textCost.setText("+" + entry.getCost());
				}
				
				if (entry.getType().equals("PvP match stake taken"))
				{
					type = I18n.BALANCE_LOG_24.get();
					textDesc.setText("PvP-pts: " + entry.getTitle());
					textCost.setText("");
				}
				
				if (entry.getType().equals("PvP match lost"))
				{
					type = I18n.BALANCE_LOG_25.get();
					textDesc.setText("");
					textCost.setText("");
				}
				
				
				
				// These title checks run after all the type checks, so a title equal to one of
				// these literal strings overrides whatever label the type chose, clears the
				// description and colors the type and cost dark green.
				if ("from ID 1153205".equals(entry.getTitle()))
				{
					type = I18n.BALANCE_LOG_26.get();
					textDesc.setText("");
					textType.setTextColor( Colors.SCREEN_DARK_GREEN );
					textCost.setTextColor( Colors.SCREEN_DARK_GREEN );
				}
				
				if ("from ID 1084408".equals(entry.getTitle()))
				{
					type = I18n.BALANCE_LOG_27.get();
					textDesc.setText("");
					textType.setTextColor( Colors.SCREEN_DARK_GREEN );
					textCost.setTextColor( Colors.SCREEN_DARK_GREEN );
				}
				
				if ("from ID 1125147".equals(entry.getTitle()))
				{
					type = I18n.BALANCE_LOG_27.get();
					textDesc.setText("");
					textType.setTextColor( Colors.SCREEN_DARK_GREEN );
					textCost.setTextColor( Colors.SCREEN_DARK_GREEN );
				}
				
				
				textType.setText( type );
				
				// The description starts 7 units after the final label's measured width, counted
				// from the label's x of 120.
				textDesc.setPosition( 120 +textType.getRealWidth() + 7, button.getHeight() / 2, Align.left );
				
				button.addActor( textTime );
				button.addActor( textType );
				button.addActor( textDesc );
				button.addActor( textCost );
				scrollTable.add( button );
				scrollTable.row();
			}
		}
	}
	
	/**
	 * Replaces any earlier callback; passing null turns it off.
	 */
	public final void setOnRemove( final Runnable runnable )
	{
		onRemove = runnable;
	}
	
	@Override
	public final boolean remove()
	{
		if (onRemove != null)
		{
			onRemove.run();
		}
		
		return super.remove();
	}
}
