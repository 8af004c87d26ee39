package pw.mirivia.arsupport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ArFontTest {

    @Test
    void shapesInitialMedialFinalInVisualOrder() {
        // beh yeh teh: initial beh, medial yeh, final teh, returned right to left
        assertEquals("\uFE96\uFEF4\uFE91", ArFont.getInstance().getText("\u0628\u064A\u062A"));
    }

    @Test
    void joinsLamAlefAndStopsAfterRightJoiningLetter() {
        // seen lam alef meem: initial seen, final lam-alef ligature, isolated meem
        assertEquals("\uFEE1\uFEFC\uFEB3", ArFont.getInstance().getText("\u0633\u0644\u0627\u0645"));
    }
}
