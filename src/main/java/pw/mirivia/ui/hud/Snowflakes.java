/*
 * Keeps one shared group of falling snowflake actors spread over the menu camera's view. Each
 * flake picks its size, fall speed, sideways drift and colour once. On every act call it falls and
 * drifts, and once it drops below the view it jumps back to the top edge at a random x. Flakes are
 * drawn as filled circles through the game's shared ShapeRenderer.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Random;

import pw.mirivia.engine.Game;

public final class Snowflakes extends Group
{
    /**
     * Built when the class loads, and its constructor reads the menu camera, so that camera must
     * exist before Snowflakes is first used.
     */
    private final   static Snowflakes INSTANCE         = new Snowflakes();
    protected final static int        SNOWFLAKES_COUNT = 150;

    private Snowflakes()
    {
        this.setVisible(false);
        this.reset();
    }

    public final void reset()
    {
        // Old flakes are removed first, so repeated resets keep exactly SNOWFLAKES_COUNT flakes.
        this.clear();
        for (int i=0; i<Snowflakes.SNOWFLAKES_COUNT; i++)
            this.addActor(new Snowflake());
    }


    public static Snowflakes getInstance() { return INSTANCE; }

    class Snowflake extends Actor
    {
        /**
         * Integer ranges: radius 5 to 12, fall of 20 to 60 units per second, drift of -20 to 20
         * units per second.
         */
        private final float SIZE  = MathUtils.random(5,12);
        private final float SPEED = MathUtils.random(20,60);
        private final float WIND  = MathUtils.random(-20,20);
        private Color COLOR = getSfColor();

        public Snowflake()
        {
            super();
            this.reset();
            final Camera camera = Game.graphics().getMenuCamera();
            // Replaces the top-edge y set by reset with a random height inside the view, so snow
            // already fills the screen on the first frame.
            this.setY(MathUtils.random(camera.position.y-(camera.viewportHeight/2.0f), camera.position.y+(camera.viewportHeight/2.0f)));
        }

        public Color getSfColor()
        {

            Random rand = new Random();
            int ir = rand.nextInt(0x63);
            int ig = rand.nextInt(0x63);
            int ib = rand.nextInt(0x63);
            ir/=0x64;ig/=0x64;ib/=0x64;
            // The colour comes only from these three floats in [0, 1) with full alpha.
            float r = rand.nextFloat();
            float g = rand.nextFloat();
            float b = rand.nextFloat();
            Color color = new Color(r,g,b,1);
            return color;

        }


        @Override
        public void act(final float delta)
        {
            final Camera camera = Game.graphics().getMenuCamera();
            if (this.getY() < camera.position.y-(camera.viewportHeight/2.0f))
                this.reset();
            // Movement scales with delta; at SPEED 40 and delta 0.016 a flake falls 0.64 units per
            // frame.
            this.setY(this.getY() - (delta*this.SPEED));
            this.setX(this.getX() + (delta*this.WIND));
        }

        @Override
        public void draw(final Batch batch, final float parentAlpha)
        {
            final ShapeRenderer renderer = Game.graphics().getShape();
            // A filled shape batch is started only if none is open, so all flakes share one begin
            // call.
            if (!renderer.isDrawing()) renderer.begin(ShapeType.Filled);

           if(!Game.settings().isBday()){//If false set default colors , if true set colors to random rgbvalues
            renderer.setColor(0.85f,0.85f,0.85f,1.0f);
           }else{
            renderer.setColor(this.COLOR);
            }

            renderer.circle(this.getX(),this.getY(),this.SIZE);
        }

        protected void reset()
        {
            final Camera camera = Game.graphics().getMenuCamera();
            this.setY(camera.position.y+(camera.viewportHeight/2.0f));
            this.setX(MathUtils.random(camera.position.x-(camera.viewportWidth/2.0f),camera.position.x+(camera.viewportWidth/2.0f)));
        }
    }
}
