/*
 * Shows a level badge and an experience bar whose filled part follows a percentage, hidden until
 * something makes it visible. setLevel and setExperience only store values; each act call copies
 * them into the buttons and recomputes sizes and positions, so changes show on the next frame.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.TextButton;

public final class LevelSeasonBar extends Group
{
    /**
     * The level and season bar (show level and exp).
     */
    protected final OrthographicCamera   camera = Game.graphics().getMenuCamera();
    /**
     * Percentage of the season's experience reached; as a byte it ranges from -128 to 127, and act
     * draws zero or below as empty and anything over 100 as full.
     */
    private byte                         expPerSeason;
    private TextButton                   level_season      = new TextButton("",Font.GAME,14.0f,Color.WHITE,Textures.BLOB.get());
    private TextButton                   experience_season = new TextButton("",Font.GAME,14.0f,Color.WHITE,Textures.BAR_DARKGREEN.get());
    private Button                       expBar_season     = new Button(Textures.BAR.get());
    private CharSequence                 levelValue        = "0";
    private CharSequence                 newExperienceValue = "0";


    public LevelSeasonBar()
    {
        this.expPerSeason = 0;
        this.addActor(this.expBar_season);
        this.addActor(this.experience_season);
        this.addActor(this.level_season);
        this.toFront();
        this.setVisible(false);

        //season buttons
        this.level_season.setColor(new Color(0x008800ff));
        this.level_season.setTextShadow(false);
        this.level_season.setSize(24,24);
        this.setWidth(250);
    }




    @Override
    public final void act(final float delta)
    {
        // season buttons
        this.experience_season.setTextShadow(false);
        // The experience label starts at the badge's horizontal centre and stretches to the
        // group's right edge.
        this.experience_season.setSize(this.getWidth()-this.level_season.getX(Align.center),24);
        this.experience_season.setPosition(this.level_season.getX(Align.center),0);
        this.level_season.setText(this.levelValue);
        this.experience_season.setText(this.newExperienceValue);
        // expStep is 100 divided by the percentage and expPercent is its inverse, so 50 gives a
        // step of 2 and a fill of 0.5.
        final float expStep = (this.expPerSeason <= 0 ? 0.0f : (100.0f/(float)this.expPerSeason));
        float expPercent = (expStep <= 0.0f ? 0.0f : (1.0f/expStep));
        if (expPercent > 1.0f) expPercent = 1;
        this.expBar_season.setSize(this.experience_season.getWidth()*expPercent,24);
        this.expBar_season.setPosition(this.level_season.getX(Align.center),0);
    }

    public final void setLevel(final CharSequence level)
    {
        this.levelValue = level;
    }
    public final void setExperience(final byte expPerLevel, final int exp)
    {
        this.expPerSeason = (byte)expPerLevel;
        // Produces labels such as "40% (+5)", "40% (-3)", or just "40%" when exp is zero.
        String s = this.expPerSeason+"%";
        if (exp > 0) s += " (+"+exp+")";
        if (exp < 0) s += " (-"+Math.abs(exp)+")";
        this.newExperienceValue = s;
    }

}
