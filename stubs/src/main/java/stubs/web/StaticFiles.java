/*
 * Stand-in for the game's static data files (engine/formobile/...: server list, game modes,
 * version, DQ, domains, prices, nick / skin / clan / sticker lists), its statistics files
 * (final/..., currentyear/..., alltime/...) and its image server (skins, stickers, avatars,
 * animations: blank placeholder PNGs made here, or the image an account uploaded). Files are
 * picked by the visible end of the path only; the lists are computed from the accounts' state.
 */
package stubs.web;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubs.game.Servers;

import static stubs.web.Json.obj;

final class StaticFiles {

	/** the listed servers (the game-server stand-ins' own list, each on its port; stats files and RTS use the ids) */
	static final List<Servers.Entry> LISTED = Servers.ALL.stream().filter(e -> !e.builtIn).collect(java.util.stream.Collectors.toList());

	/**
	 * the version the stand-in announces (system property standin.version, else the environment
	 * variable STANDIN_VERSION; the program's own 46030 if neither): a higher one makes the main
	 * menu show its update notice, a trailing "x" marks the update as required
	 */
	static final String VERSION = System.getProperty("standin.version", System.getenv().getOrDefault("STANDIN_VERSION", "46030"));

	/** the listed servers: id, mode, display name */
	static final String[][] SERVERS = LISTED.stream().map(e -> new String[] {e.id, e.mode, e.name}).toArray(String[][]::new);

	private static final Pattern STATS = Pattern.compile("(final|currentyear|alltime)/([^/]+)\\.txt$");
	private static final String FORMOBILE = "engine/formobile/";

	private final Accounts accounts;
	private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();

	StaticFiles(Accounts accounts) {
		this.accounts = accounts;
	}

	WebStandIn.Response get(String path) {
		if (path.endsWith(".png")) {
			return new WebStandIn.Response(200, "image/png", image(path));
		}
		Matcher stats = STATS.matcher(path);
		int at = path.indexOf(FORMOBILE);
		if (at < 0 && stats.find()) {
			return html(statistics(stats.group(1), stats.group(2)));
		}
		if (at < 0) {
			return WebStandIn.Response.text(404, "text/plain", "not found");
		}
		String file = path.substring(at + FORMOBILE.length());
		String body;
		synchronized (accounts) {
			body = formobile(file);
		}
		if (body == null) {
			return WebStandIn.Response.text(404, "text/plain", "not found");
		}
		return WebStandIn.Response.text(200, file.startsWith("serversnew_full") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8", body);
	}

	private static WebStandIn.Response html(String body) {
		return WebStandIn.Response.text(200, "text/html; charset=utf-8", body);
	}

	private String formobile(String file) {
		if (file.startsWith("serversnew_full_")) {
			return servers();
		}
		if (file.startsWith("gamemodes_")) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String[] s : SERVERS) {
				m.putIfAbsent(s[1], s[2].replace("Local ", "") + " mode on the local game-server stand-in");
			}
			return Json.write(m);
		}
		switch (file) {
			case "domains.txt": return "{}";
			case "version.txt":
			case "version-ios.txt": return VERSION;
			case "dqjson.txt": {
				// "<server id> <mode> <date> <hour> ends <minutes>": the DQ runs to the end of the hour
				// (the program counts field 5 minus two minutes)
				StringBuilder sb = new StringBuilder("[");
				long now = System.currentTimeMillis() / 1000;
				for (Servers.Entry e : LISTED) {
					if (e.dq) {
						sb.append(sb.length() > 1 ? "," : "").append('"').append(e.id).append(' ').append(e.mode).append(' ')
								.append(java.time.LocalDate.now(java.time.ZoneOffset.UTC)).append(' ').append(now / 3600 % 24)
								.append(":00 ends ").append((3600 - now % 3600 + 59) / 60 + 2).append('"');
					}
				}
				return sb.append("]").toString();
			}
			case "prices.txt": {
				Map<String, Object> m = new LinkedHashMap<>();
				accounts.prices.forEach((k, v) -> m.put(k, String.valueOf(v)));
				return Json.write(m);
			}
			case "nicksidsmobile_case.txt": return lines(nickLines(n -> n.id > 0, n -> n.id));
			case "sticker_management.txt": return lines(nickLines(n -> n.stickerSet > 0, n -> n.stickerSet));
			case "serverskins_pers_nocode_case.txt": return lines(nickLines(n -> n.skinId > 0 && !n.hd, n -> n.skinId));
			case "serverskinsHD_pers_nocode_case.txt": return lines(nickLines(n -> n.skinId > 0 && n.hd, n -> n.skinId));
			case "clansidsmobile.txt": return lines(clanLines(false));
			case "serverskins_clan_nocode.txt": return lines(clanLines(true));
			case "animated_new.js":
				return "var animated = [];\n//splitter\nvar animatedfiles = [];\n//splitter\nvar maxframes = {};\n//splitter\n"
						+ "var framespeed = {};\n//splitter\nvar fullgif = {};\n//splitter\nvar gifspeed = {};\n";
			case "invisiblenicks.js": return jsList("invisiblenicks", nickTitles(n -> n.invisible));
			case "transparentnicks.js": return jsList("transparentnicks", nickTitles(n -> n.transparent));
			case "rotatingskins.js": return jsList("rotatingskins", nickTitles(n -> n.rotating));
			case "clantransparentnicks.js": {
				StringBuilder sb = new StringBuilder("var clantransparent = [");
				for (Accounts.Account a : accounts.accounts.values()) {
					for (Accounts.Clan c : a.clans.values()) {
						if (c.transparent) {
							sb.append(c.id).append(',');
						}
					}
				}
				return sb.append("];\n").toString();
			}
			case "battleratingservers.txt": {
				// the battle-rating servers; admins and moderators: the game servers' admin accounts
				StringBuilder br = new StringBuilder();
				for (Servers.Entry e : LISTED) {
					if (e.battleRating) {
						br.append(br.length() > 0 ? "," : "").append(e.id).append('/').append(e.name);
					}
				}
				StringBuilder admins = new StringBuilder();
				for (Accounts.Account a : accounts.accounts.values()) {
					if (a.admin) {
						admins.append(a.master).append(';');
					}
				}
				return Json.write(obj("br", br.toString(), "a", admins.toString(), "m", admins.toString()));
			}
			case "squareskins_json.txt":
			case "multiskins_json.txt": return "{}";
			case "sticker_sets.txt": {
				StringBuilder sb = new StringBuilder();
				for (Accounts.StickerSet s : accounts.stickerSets.values()) {
					sb.append(s.id).append(':');
					for (int i = 0; i < 9; i++) {
						sb.append(i == 0 ? "" : ",").append(s.stickers[i]);
					}
					sb.append(";\n");
				}
				return sb.toString();
			}
			case "sticker_sets_tags.txt": {
				Map<String, Object> tags = new LinkedHashMap<>();
				accounts.tags.forEach((k, v) -> tags.put(String.valueOf(k), v));
				Map<String, Object> cats = new LinkedHashMap<>();
				accounts.categories.forEach((k, v) -> cats.put(String.valueOf(k), v));
				return Json.write(obj("1", tags, "2", cats));
			}
			case "sticker_sets_extended.txt": {
				Map<String, Object> m = new LinkedHashMap<>();
				for (Accounts.StickerSet s : accounts.stickerSets.values()) {
					m.put(String.valueOf(s.id), obj("title", s.title, "price", s.price, "private", s.isPrivate ? 1 : 0,
							"tags", obj("1", ints(s.tags), "2", ints(s.categories))));
				}
				return Json.write(m);
			}
			case "coloredchatnicks.txt": {
				// the first nick of each premium account is shown in gold
				List<Object> gold = new ArrayList<>();
				for (Accounts.Account a : accounts.accounts.values()) {
					if (a.premium && !a.nicks.isEmpty()) {
						gold.add(a.nicks.values().iterator().next().title);
					}
				}
				return Json.write(obj("goldarray", gold));
			}
			case "modslisting.txt": return "Demo;";
			default: return null;
		}
	}

	private String servers() {
		StringBuilder sb = new StringBuilder("<html><body>\n");
		for (Servers.Entry e : LISTED) {
			String[] s = {e.id, e.mode, e.name};
			sb.append("<div id=\"").append(s[0]).append("\" value=\"").append(e.address())
					// online/connectlimit are seed values; live counts come from the realtime-info stand-in
					.append("\" online=\"20\" connectlimit=\"100\" top=\"0\" ai=\"0\" food=\"3\" map=\"10K\" location=\"Europe\"")
					.append(" descr=\"").append(s[2]).append(" on the game-server stand-in\" autorun=\"").append(s[0])
					.append("\" stats=\"").append(s[0]).append("\" sname=\"").append(s[0].toUpperCase())
					.append("\" modenumber=\"").append(s[2]).append("\" mode=\"").append(s[1])
					.append("\" status=\"").append(e.status()).append("\" statstitle=\"").append(s[2]).append("\" statsfile=\"\" topname=\"\">")
					.append(s[2]).append("</div>\n");
		}
		return sb.append("</body></html>\n").toString();
	}

	private interface NickTest {
		boolean test(Accounts.Nick n);
	}

	private interface NickValue {
		int value(Accounts.Nick n);
	}

	private List<String> nickLines(NickTest test, NickValue value) {
		List<String> l = new ArrayList<>();
		for (Accounts.Account a : accounts.accounts.values()) {
			for (Accounts.Nick n : a.nicks.values()) {
				if (test.test(n)) {
					l.add(n.title + ":" + value.value(n));
				}
			}
		}
		return l;
	}

	private List<String> nickTitles(NickTest test) {
		List<String> l = new ArrayList<>();
		for (Accounts.Account a : accounts.accounts.values()) {
			for (Accounts.Nick n : a.nicks.values()) {
				if (test.test(n)) {
					l.add(n.title);
				}
			}
		}
		return l;
	}

	private List<String> clanLines(boolean skins) {
		List<String> l = new ArrayList<>();
		for (Accounts.Account a : accounts.accounts.values()) {
			for (Accounts.Clan c : a.clans.values()) {
				if (!skins || c.skinId > 0) {
					l.add(c.prefix + ":" + (skins ? c.skinId : c.id));
				}
			}
		}
		return l;
	}

	/** "name:value" lines; never an empty body (the program retries an empty body forever) */
	private static String lines(List<String> l) {
		return l.isEmpty() ? "\n" : String.join("\n", l) + "\n";
	}

	private static String jsList(String name, List<String> items) {
		StringBuilder sb = new StringBuilder("var ").append(name).append(" = [");
		for (int i = 0; i < items.size(); i++) {
			sb.append(i == 0 ? "" : ",").append('\'').append(items.get(i)).append('\'');
		}
		return sb.append("];\n").toString();
	}

	private static List<Object> ints(int[] a) {
		List<Object> l = new ArrayList<>();
		for (int x : a) {
			l.add(x);
		}
		return l;
	}

	private static final Pattern DAY_FILE = Pattern.compile("^(.+)-stats-(\\d{4}-\\d{2}-\\d{2})$");

	/**
	 * The tables the statistics dialog reads for the server and period asked: players (nicks by
	 * the score of their plays on that server in that period) and clans (each account's clans by
	 * the same sum). "final/<id>-stats-<date>" is that day, "currentyear/<id>-currentyear" this
	 * year, "alltime/<id>-alltime" every play; a name without a date (a server's statsfile) is
	 * taken as the server id, over every day.
	 */
	private String statistics(String period, String file) {
		StringBuilder sb = new StringBuilder("<html><body>\n<h1>").append(file).append("</h1>\n<table id=\"toppers\">\n");
		String server = file.replaceAll("-(currentyear|alltime)$", "");
		java.time.LocalDate day = null;
		Matcher d = DAY_FILE.matcher(file);
		if (d.find()) {
			server = d.group(1);
			day = java.time.LocalDate.parse(d.group(2));
		}
		int year = java.time.LocalDate.now(java.time.ZoneOffset.UTC).getYear();
		Map<String, Object[]> byNick = new LinkedHashMap<>();
		Map<String, Object[]> byClan = new LinkedHashMap<>();
		synchronized (accounts) {
			for (Accounts.Account a : accounts.accounts.values()) {
				for (Accounts.Play p : a.plays) {
					if (!p.server.equals(server) || (day != null && !p.day.equals(day))
							|| (period.equals("currentyear") && p.day.getYear() != year)) {
						continue;
					}
					Object[] row = byNick.computeIfAbsent(p.nick, k -> new Object[] {k, 0L, a.id});
					row[1] = (Long) row[1] + p.score;
					for (Accounts.Clan c : a.clans.values()) {
						row = byClan.computeIfAbsent(c.prefix, k -> new Object[] {k, 0L, a.id});
						row[1] = (Long) row[1] + p.score;
					}
				}
			}
		}
		List<Object[]> players = new ArrayList<>(byNick.values());
		List<Object[]> clans = new ArrayList<>(byClan.values());
		players.sort((x, y) -> Long.compare((Long) y[1], (Long) x[1]));
		clans.sort((x, y) -> Long.compare((Long) y[1], (Long) x[1]));
		int place = 1;
		for (Object[] p : players) {
			sb.append("<tr><td>").append(place++).append("</td><td><a href=\"globalstatistics/").append(p[2]).append("\">")
					.append(p[0]).append("</a></td><td>").append(p[1]).append("</td></tr>\n");
		}
		sb.append("</table>\n<table id=\"topclans\">\n");
		place = 1;
		for (Object[] c : clans) {
			sb.append("<tr><td>").append(place++).append("</td><td>").append(c[0]).append("</td><td>").append(c[1]).append("</td></tr>\n");
		}
		return sb.append("</table>\n</body></html>\n").toString();
	}

	/** an uploaded skin (engine/serverskins/<id>.png) or a placeholder made for the path */
	private byte[] image(String path) {
		Matcher m = Pattern.compile("serverskins/(\\d+)\\.png$").matcher(path);
		if (m.find()) {
			byte[] up = accounts.images.get(Integer.parseInt(m.group(1)));
			if (up != null) {
				return up;
			}
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		// spritesheets are rows of square frames: 4 frames; everything else one square
		boolean sheet = path.contains("spritesheet") || path.contains("/multiskins/") || path.contains("/animated/");
		String key = (sheet ? "sheet:" : "square:") + name;
		return placeholders.computeIfAbsent(key, k -> placeholder(name.hashCode(), sheet ? 4 : 1));
	}

	private static byte[] placeholder(int seed, int frames) {
		int size = 128;
		BufferedImage img = new BufferedImage(size * frames, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor((seed & 0xff) / 255f, 0.6f, 0.9f);
		for (int i = 0; i < frames; i++) {
			g.setColor(c);
			g.fillOval(i * size + 4, 4, size - 8, size - 8);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
