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

public final class LevelBar extends Group
{
    /**
     * The global level bar (show level and exp); twin of LevelSeasonBar in gold.
     */
    protected final OrthographicCamera   camera = Game.graphics().getMenuCamera();
    /**
     * Progress in percent of the current level, as passed to setExperience.
     */
    private byte                         expPerLevel;
    private TextButton                   level      = new TextButton("",Font.GAME,14.0f,Color.WHITE,Textures.BLOB.get());
    private TextButton                   experience = new TextButton("",Font.GAME,14.0f,Color.WHITE,Textures.BAR_DARKGREEN.get());
    private Button                       expBar     = new Button(Textures.BAR_GOLDENROD.get());
    private CharSequence                 levelValue        = "0";
    private CharSequence                 newExperienceValue = "0";


    /**
     * Children are added bar, then text, then level badge, so the fill is drawn beneath the label
     * and the badge sits on top. Hud places the bar by its top-left corner (y = viewport height,
     * x = 250 left of the right margin), so the children hang below the position.
     */
    public LevelBar()
    {
        this.expPerLevel = 0;
        this.addActor(this.expBar);
        this.addActor(this.experience);
        this.addActor(this.level);
        this.toFront();
        // Hidden until something else makes it visible.
        this.setVisible(false);

        this.level.setColor(Color.GOLDENROD);
        this.level.setTextShadow(false);
        this.level.setSize(24,24);
        this.level.setPosition(0,-24);
        this.setWidth(250);
    }

    @Override
    public final void act(final float delta)
    {
        this.experience.setTextShadow(false);
        // The text bar starts at the badge centre (x 12) and reaches the right edge: 250 - 12 =
        // 238 wide.
        this.experience.setSize(this.getWidth()-this.level.getX(Align.center),24);
        this.experience.setPosition(this.level.getX(Align.center),-24);
        this.level.setText(this.levelValue);
        this.experience.setText(this.newExperienceValue);
        // The fill fraction works out to expPerLevel / 100. For 40: step 2.5, fraction 0.4, fill
        // 95.2 of 238 units.
        final float expStep = (this.expPerLevel <= 0 ? 0.0f : (100.0f/(float)this.expPerLevel));
        float expPercent = (expStep <= 0.0f ? 0.0f : (1.0f/expStep));
        // Values above 100 are clamped to a full bar; zero or negative values give an empty one.
        if (expPercent > 1.0f) expPercent = 1;
        this.expBar.setSize(this.experience.getWidth()*expPercent,24);
        this.expBar.setPosition(this.level.getX(Align.center),-24);
    }

    public final void setLevel(final CharSequence level)
    {
        this.levelValue = level;
    }

    /**
     * Label reads as "40% (+12)" or "40% (-5)"; a zero exp adds no suffix.
     */
    public final void setExperience(final byte expPerLevel, final int exp)
    {
        this.expPerLevel = (byte)expPerLevel;
        String s = this.expPerLevel+"%";
        if (exp > 0) s += " (+"+exp+")";
        if (exp < 0) s += " (-"+Math.abs(exp)+")";
        this.newExperienceValue = s;
    }

}
