package pw.mirivia.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {
	@TempDir
	File dir;

	@BeforeEach
	void setUp() {
		TestApplication.install(dir);
	}

	@Test
	void proxyChoiceIsStoredAsTheModeConnectionReads() {
		Settings settings = new Settings();
		assertEquals("", settings.getProxyUrl());

		settings.setProxyUrl(Constant.CLOUDFLARE_PROXY_URL);
		assertEquals("cf", settings.getProxyMode());
		assertEquals("cf", new Settings().getProxyMode());
		assertEquals(Constant.CLOUDFLARE_PROXY_URL, new Settings().getProxyUrl());

		settings.setProxyUrl(Constant.RUS_PROXY_URL);
		assertEquals("rus", new Settings().getProxyMode());
		assertEquals(Constant.RUS_PROXY_URL, new Settings().getProxyUrl());

		settings.setProxyUrl("");
		assertEquals("off", new Settings().getProxyMode());
		assertEquals("", new Settings().getProxyUrl());
	}

	@Test
	void teamColorAndTextureCachingSurviveARestart() {
		Settings settings = new Settings();
		assertEquals(Settings.TeamColor.RANDOM, settings.getTeamColor());
		assertEquals(Settings.TextureCachingSetting.ALL, settings.getTextureCaching());

		for (Settings.TeamColor color : Settings.TeamColor.values()) {
			settings.setTeamColor(color);
			assertEquals(color, new Settings().getTeamColor());
		}
		for (Settings.TextureCachingSetting caching : Settings.TextureCachingSetting.values()) {
			settings.setTextureCaching(caching);
			assertEquals(caching, new Settings().getTextureCaching());
		}
	}
}
