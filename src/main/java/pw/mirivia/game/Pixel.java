/*
 * Holds one pixel's grid coordinates together with its color and the index of that color.
 */
package pw.mirivia.game;

import com.badlogic.gdx.graphics.Color;

public class Pixel {
    int x;
    int y;
    int colorIndex;
    Color color;

    Pixel(int x2, int y2, Color color2, int colorIndex2) {
        this.x = x2;
        this.y = y2;
        this.color = color2;
        this.colorIndex = colorIndex2;
    }
}
