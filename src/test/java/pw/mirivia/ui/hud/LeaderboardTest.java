package pw.mirivia.ui.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LeaderboardTest {

    /** The player's own row is the one named "me". */
    private static Leaderboard board() {
        return new Leaderboard() {
            @Override
            protected boolean isPlayerRow(int id, String text) {
                return text.equals("me");
            }
        };
    }

    private static void fill(Leaderboard board, String... names) {
        board.clear();
        for (int i = 0; i < names.length; i++) {
            board.add(i, names[i]);
        }
    }

    @Test
    void keepsTheBestPlaceAcrossUpdatesUntilReset() {
        Leaderboard board = board();
        assertEquals(9999, board.getBestPlayerPlace());
        fill(board, "a", "b", "me");
        assertEquals(3, board.getBestPlayerPlace());
        fill(board, "me", "a");
        assertEquals(1, board.getBestPlayerPlace());
        fill(board, "a", "b", "c", "me");
        assertEquals(1, board.getBestPlayerPlace());
        fill(board, "a", "b");
        assertEquals(1, board.getBestPlayerPlace());
        board.resetPlayerPlace();
        assertEquals(9999, board.getBestPlayerPlace());
        fill(board, "a", "me");
        assertEquals(2, board.getBestPlayerPlace());
    }
}
