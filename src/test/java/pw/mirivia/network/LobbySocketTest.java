package pw.mirivia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LobbySocketTest {

	private static LobbySocket.OnlinePlayerInfo player(String name, int donid, String mastername) {
		return new LobbySocket.OnlinePlayerInfo(1, 2, name, donid, 2, "1000", mastername, 3, "", 0, 0, "");
	}

	@Test
	void lobbyNameIsTheMasterNameOrNameWithDonateId() {
		assertEquals("Boss", player("Bob", 42, "Boss").getComplexName());
		// the lobby sends no master name (null) or an empty one
		assertEquals("Bob(42)", player("Bob", 42, null).getComplexName());
		assertEquals("Bob(42)", player("Bob", 42, "").getComplexName());
	}
}
