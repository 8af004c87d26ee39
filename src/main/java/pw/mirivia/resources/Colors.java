/*
 * Holds the game's fixed colors: named libGDX Color constants built from packed ints, and a
 * 256-slot palette of 0 to 255 RGB triples. The palette is filled once in the static initializer
 * and read by id through getColorSet. toRGB turns such a triple into an opaque Color, so callers
 * can combine the two as toRGB(set[0], set[1], set[2]). Nothing changes after class loading except
 * through the returned objects themselves.
 */
package pw.mirivia.resources;

import com.badlogic.gdx.graphics.Color;

/**
 * Being final with a private constructor, the class cannot be instantiated or extended and is used
 * only through its static members.
 */
public final class Colors {
    /**
     * libGDX's Color(int) constructor reads its argument as packed RGBA8888, with red in the
     * highest byte and alpha in the lowest. Any new value here needs a full 32-bit pattern, and a
     * negative int only means the red byte is 128 or more.
     */
    public static final Color SCREEN_SHADOW = new Color(85);
    public static final Color SCREEN_BLUE = new Color(598207743);
    public static final Color SCREEN_DARK_DARK_BLUE = new Color(507074559);
    public static final Color SCREEN_DARK_BLUE = new Color(1047900927);
    public static final Color SCREEN_LIGHT_BLUE = new Color(-1898512385);
    public static final Color SCREEN_BLACK = new Color(1296912127);
    public static final Color SCREEN_BLACK_OFF = new Color(1296911940);
    public static final Color SCREEN_RED = new Color(-587202305);
    public static final Color SCREEN_DARK_GREEN = new Color(6684927);
    public static final Color BUTTON_OVER = new Color(-522133249);
    public static final Color LEVEL_GLOBAL_TOP1 = new Color(-602653441);
    public static final Color LEVEL_GLOBAL_TOP2 = new Color(-12254977);
    public static final Color LEVEL_GLOBAL_TOP3 = new Color(-7601921);
    /**
     * libGDX Color objects are mutable and each constant is one shared instance, so calling set,
     * mul or similar on it changes the color for every user of that constant.
     */
    public static final Color LEVEL_MONTHLY_TOP1 = new Color(65535);
    public static final Color LEVEL_MONTHLY_TOP2 = new Color(12582911);
    public static final Color LEVEL_MONTHLY_TOP3 = new Color(-1327438081);
    public static final Color RATING_GLOW1 = new Color(1431655935);
    public static final Color RATING_GLOW2 = new Color(869020671);
    public static final Color RATING_GLOW3 = new Color(6750207);
    public static final Color RATING_GLOW4 = new Color(-872349697);
    public static final Color RATING_GLOW5 = new Color(-3407617);
    public static final Color MINT = new Color(1052019199);
    public static final Color WHITE_ALEX_PRO = new Color(-1);
    public static final Color DARKRED_WORTHY = new Color(1863396351);
    public static final Color PINK_MASAR = new Color(-4142081);
    public static final Color BLACK_BADER = new Color(255);
    public static final Color VIOLET_FOR_CHAT = new Color(-1554519041);
    public static final Color LIGHTBLUE = new Color(1727987711);
    public static final Color LIGHTBROWN = new Color(-440164865);
    /**
     * The palette is indexed by id. Each entry is an int[3] holding {r, g, b} in 0 to 255, and the
     * outer length of 256 fixes the valid id range for getColorSet.
     */
    private static final int[][] colorSets;

    static {
        // entries not set below stay {0, 0, 0}
        int[][] sets = new int[256][3];
        // Entries 0 to 126 use only the channel steps 0, 51, 102, 153, 204 and 255, except 109 and
        // 125; entries 127 to 138 use other values.
        sets[0] = new int[]{255, 255, 255};
        sets[1] = new int[]{0, 51, 102};
        sets[2] = new int[]{51, 102, 153};
        sets[3] = new int[]{51, 102, 204};
        sets[3] = new int[]{51, 102, 204};
        sets[4] = new int[]{0, 51, 153};
        sets[5] = new int[]{0, 0, 153};
        sets[6] = new int[]{0, 0, 204};
        sets[7] = new int[]{0, 0, 102};
        sets[8] = new int[]{0, 102, 102};
        sets[9] = new int[]{0, 102, 153};
        sets[10] = new int[]{0, 153, 204};
        sets[11] = new int[]{0, 102, 204};
        sets[12] = new int[]{0, 51, 204};
        sets[13] = new int[]{0, 0, 255};
        sets[14] = new int[]{51, 51, 255};
        sets[15] = new int[]{51, 51, 153};
        sets[16] = new int[]{102, 153, 153};
        sets[17] = new int[]{0, 153, 153};
        sets[18] = new int[]{51, 204, 204};
        sets[19] = new int[]{0, 204, 255};
        sets[20] = new int[]{0, 153, 255};
        sets[21] = new int[]{0, 102, 255};
        sets[22] = new int[]{51, 102, 255};
        sets[23] = new int[]{51, 51, 204};
        sets[24] = new int[]{102, 102, 153};
        sets[25] = new int[]{51, 153, 102};
        sets[26] = new int[]{0, 204, 153};
        sets[27] = new int[]{0, 255, 204};
        sets[28] = new int[]{0, 255, 255};
        sets[29] = new int[]{51, 204, 255};
        sets[30] = new int[]{51, 153, 255};
        sets[31] = new int[]{102, 153, 255};
        sets[32] = new int[]{102, 102, 255};
        sets[33] = new int[]{102, 0, 255};
        sets[34] = new int[]{102, 0, 204};
        sets[35] = new int[]{51, 153, 51};
        sets[36] = new int[]{0, 204, 102};
        sets[37] = new int[]{0, 255, 153};
        sets[38] = new int[]{102, 255, 204};
        sets[39] = new int[]{102, 255, 255};
        sets[40] = new int[]{102, 204, 255};
        sets[41] = new int[]{153, 204, 255};
        sets[42] = new int[]{153, 153, 255};
        sets[43] = new int[]{153, 102, 255};
        sets[44] = new int[]{153, 51, 255};
        sets[45] = new int[]{153, 0, 255};
        sets[46] = new int[]{0, 102, 0};
        sets[47] = new int[]{0, 204, 0};
        sets[48] = new int[]{0, 255, 0};
        sets[49] = new int[]{102, 255, 153};
        sets[50] = new int[]{153, 255, 204};
        sets[51] = new int[]{204, 255, 255};
        sets[52] = new int[]{204, 204, 255};
        sets[53] = new int[]{204, 153, 255};
        sets[54] = new int[]{204, 102, 255};
        sets[55] = new int[]{204, 51, 255};
        sets[56] = new int[]{204, 0, 255};
        sets[57] = new int[]{153, 0, 204};
        sets[58] = new int[]{0, 51, 0};
        sets[59] = new int[]{0, 153, 51};
        sets[60] = new int[]{51, 204, 51};
        sets[61] = new int[]{102, 255, 102};
        sets[62] = new int[]{153, 255, 153};
        sets[63] = new int[]{204, 255, 204};
        sets[64] = new int[]{255, 204, 255};
        sets[65] = new int[]{255, 153, 255};
        sets[66] = new int[]{255, 102, 255};
        sets[67] = new int[]{255, 0, 255};
        sets[68] = new int[]{204, 0, 204};
        sets[69] = new int[]{102, 0, 102};
        sets[70] = new int[]{51, 102, 0};
        sets[71] = new int[]{0, 153, 0};
        sets[72] = new int[]{102, 255, 51};
        sets[73] = new int[]{153, 255, 102};
        sets[74] = new int[]{204, 255, 153};
        sets[75] = new int[]{255, 255, 204};
        sets[76] = new int[]{255, 204, 204};
        sets[77] = new int[]{255, 153, 204};
        sets[78] = new int[]{255, 102, 204};
        sets[79] = new int[]{255, 51, 204};
        sets[80] = new int[]{204, 0, 153};
        sets[81] = new int[]{153, 51, 153};
        sets[82] = new int[]{51, 51, 0};
        sets[83] = new int[]{102, 153, 0};
        sets[84] = new int[]{153, 255, 51};
        sets[85] = new int[]{204, 255, 102};
        sets[86] = new int[]{255, 255, 153};
        sets[87] = new int[]{255, 204, 153};
        sets[88] = new int[]{255, 153, 153};
        sets[89] = new int[]{255, 102, 153};
        sets[90] = new int[]{255, 51, 153};
        sets[91] = new int[]{204, 51, 153};
        sets[92] = new int[]{153, 0, 153};
        sets[93] = new int[]{102, 102, 51};
        sets[94] = new int[]{153, 204, 0};
        sets[95] = new int[]{204, 255, 51};
        sets[96] = new int[]{255, 255, 102};
        sets[97] = new int[]{255, 204, 102};
        sets[98] = new int[]{255, 153, 102};
        sets[99] = new int[]{255, 102, 102};
        sets[100] = new int[]{255, 0, 102};
        sets[101] = new int[]{204, 102, 153};
        sets[102] = new int[]{153, 51, 102};
        sets[103] = new int[]{153, 153, 102};
        sets[104] = new int[]{204, 204, 0};
        sets[105] = new int[]{255, 255, 0};
        sets[106] = new int[]{255, 204, 0};
        sets[107] = new int[]{255, 153, 51};
        sets[108] = new int[]{255, 102, 0};
        sets[109] = new int[]{255, 80, 80};
        sets[110] = new int[]{204, 0, 102};
        sets[111] = new int[]{102, 0, 51};
        sets[112] = new int[]{153, 102, 51};
        sets[113] = new int[]{204, 153, 0};
        sets[114] = new int[]{255, 153, 0};
        sets[115] = new int[]{204, 102, 0};
        sets[116] = new int[]{255, 51, 0};
        sets[117] = new int[]{255, 0, 0};
        sets[118] = new int[]{204, 0, 0};
        sets[119] = new int[]{153, 0, 51};
        sets[120] = new int[]{102, 51, 0};
        sets[121] = new int[]{153, 102, 0};
        sets[122] = new int[]{204, 51, 0};
        sets[123] = new int[]{153, 51, 0};
        sets[124] = new int[]{153, 0, 0};
        sets[125] = new int[]{128, 0, 0};
        sets[126] = new int[]{153, 51, 51};
        // Ids 127 to 138 end the consecutive run. Ids 139 to 198 and 200 to 254 get no assignment.
        sets[127] = new int[]{235, 75, 0};
        sets[128] = new int[]{225, 125, 255};
        sets[129] = new int[]{180, 7, 20};
        sets[130] = new int[]{80, 170, 240};
        sets[131] = new int[]{180, 90, 135};
        sets[132] = new int[]{195, 240, 0};
        sets[133] = new int[]{150, 18, 255};
        sets[134] = new int[]{80, 245, 0};
        sets[135] = new int[]{165, 25, 0};
        sets[136] = new int[]{80, 145, 0};
        sets[137] = new int[]{80, 170, 240};
        sets[138] = new int[]{55, 92, 255};
        // Id 199 is set to the same zero triple an unassigned slot holds, so it reads as black
        // either way.
        sets[199] = new int[]{0, 0, 0};
        // 255 is the highest valid id: getColorSet(255) gives {0, 255, 0}, which toRGB turns into
        // (0.0, 1.0, 0.0, 1.0).
        sets[255] = new int[]{0, 255, 0};
        // The field is assigned once, after every slot has been filled.
        colorSets = sets;
    }


    /**
     * Returns the stored int[3] itself, so writing into it changes the palette for all later
     * callers. An id below 0 or above 255 throws ArrayIndexOutOfBoundsException; for example,
     * getColorSet(2) gives {51, 102, 153}.
     */
    public static int[] getColorSet(int id) {
        return colorSets[id];
    }

    /**
     * Each channel is divided by 255 as a float and alpha is fixed at 1. For example, toRGB(51,
     * 102, 153) gives (0.2, 0.4, 0.6, 1.0), and each call builds a new Color.
     */
    public static Color toRGB(int r, int g, int b) {
        return new Color((float) r / (float) 255, (float) g / (float) 255, (float) b / (float) 255, 1.0F);
    }

    private Colors() {
    }
}
