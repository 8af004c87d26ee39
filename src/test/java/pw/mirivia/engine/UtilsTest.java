package pw.mirivia.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {
	@TempDir
	File dir;

	@BeforeEach
	void setUp() {
		TestApplication.install(dir);
	}

	@Test
	void getValidJsonRejectsEmptyAndInvalidBodies() {
		assertNull(Utils.getValidJson(null, "test"));
		assertNull(Utils.getValidJson("", "test"));
		assertNull(Utils.getValidJson("{\"status\":\"200\"", "test"));
		assertNull(Utils.getValidJson("<html><body>502 Bad Gateway</body></html>", "test"));
	}

	@Test
	void getValidJsonParsesAnObject() {
		assertEquals("200", Utils.getValidJson("{\"status\":\"200\",\"message\":\"ok\"}", "test").getString("status"));
	}
}
