/*
 * Stand-in for the game server's world simulation: one plain world per port with food, the
 * players' cells, ejected mass, viruses and drawn pixels, following the server entry's mode. Only
 * the rules the client shows are here: cells move toward the mouse, split halves a cell and throws
 * the half forward (the multi splits do it several times), feed ejects a small mass (held in the
 * second auto-feed mode, again every FEED_INTERVAL_MS until released), speed and run faster make
 * cells quicker while held, a dual player steers one of two cells, minions follow their
 * owner's mouse and split / feed on his keys, a released virus flies forward and bursts the larger
 * cell it hits, food and ejected mass are eaten on contact, a larger cell eats a smaller one that is
 * not of its team, a player's split cells join again after the recombine time. Coordinates are the
 * server's (wire) coordinates. No balance: the numbers only let the client's paths run.
 */
package stubs.game;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

final class World
{
	static final int WIDTH = 6000;
	static final int HEIGHT = 6000;
	static final int FOOD_COUNT = 200;
	static final double FOOD_MASS = 1;
	static final double START_MASS = 100;
	static final double MIN_MASS_SPLIT = 35;
	static final int MAX_CELLS = 16;
	static final int RECOMBINE_SECONDS = 10;
	static final double EJECT_MASS = 13;
	static final double EJECT_LOSS = 16;
	/** The second auto-feed mode: a held W feeds this often. */
	static final long FEED_INTERVAL_MS = 100;
	static final double VIRUS_MASS = 100;

	static final int TYPE_PLAYER = 0;
	static final int TYPE_FOOD = 1;
	static final int TYPE_VIRUS = 2;
	static final int TYPE_EJECTED = 3;

	/** Colour indices (the client's palette) of the teams: red, green, blue (TEAMBASEDEFEND: the first two). */
	static final int[] TEAM_COLORS = {117, 48, 13};
	static final int VIRUS_COLOR = 48;

	/** One cell on the field. */
	static final class Cell
	{
		final int id;
		final int type;
		final Player owner;
		final int color;
		final long born = System.currentTimeMillis();
		double x, y, mass;
		double boostX, boostY;
		long splitTime;
		/** DUAL: which of the player's two cells this is (0 or 1). */
		int dualIndex;

		Cell(int id, int type, Player owner, int color, double x, double y, double mass)
		{
			this.id = id;
			this.type = type;
			this.owner = owner;
			this.color = color;
			this.x = x;
			this.y = y;
			this.mass = mass;
		}

		/** The size the client draws; the client's score is radius^2/100, that is the mass. */
		double radius()
		{
			return Math.sqrt(mass * 100);
		}
	}

	/** One player (a connection, a bot or a minion) and its cells. */
	static final class Player
	{
		final Object connection;
		/** The player's id on this server (chat, admin panel, commands). */
		int pid;
		String nick = "";
		int color;
		int donateId;
		/** 0 user, 1 admin (0x67). */
		int permLevel;
		boolean spectating;
		/** Wants to play (sent 0x00 / 0x02 and not 0x01 since). */
		boolean playing;
		double targetX = WIDTH / 2.0, targetY = HEIGHT / 2.0;
		final List<Cell> cells = new ArrayList<>();
		long deathTime;
		/** Q (0x12/0x13) or run faster (0x0C/0x0D) held. */
		boolean speed, runFaster;
		/** W held in the second auto-feed mode (0x1C until 0x1D); the time of the next feed. */
		boolean feeding;
		long nextFeed;
		/** DUAL: the cell that follows the mouse (0x0F switches). */
		int activeDual;
		/** TEAM / TEAMBASEDEFEND: 1-based team, 0 none. */
		int team;
		/** Sticker set (0xF8) and the sticker shown on the cells (0xF9), a sticker id or 0. */
		int stickerSet = 1;
		int sticker;
		int skin;
		/** The player's minions (MINIONWARS), or the owner of a minion. */
		final List<Player> minions = new ArrayList<>();
		Player minionOf;
		/** Challenge marker (0xF6) seen; last progress sent (0x97). */
		boolean challenge;
		int challengeSent = -1;
		String address = "";
		String token = "";
		/** The leaderboard packet last sent (sent again only when it changes). */
		byte[] lastBoard;

		Player(Object connection, int color)
		{
			this.connection = connection;
			this.color = color;
		}

		boolean isBot()
		{
			return connection == null;
		}

		double mass()
		{
			double m = 0;
			for (Cell c : cells)
			{
				m += c.mass;
			}
			return m;
		}
	}

	final Servers.Entry entry;
	final Random random = new Random();
	final List<Player> players = new ArrayList<>();
	final List<Cell> food = new ArrayList<>();
	final List<Cell> ejected = new ArrayList<>();
	final List<Cell> viruses = new ArrayList<>();
	/** Drawn pixels (pixel battle): x, y, colour. */
	final List<int[]> pixels = new ArrayList<>();
	/** Pairs of (killer id, victim id) since the last update was sent. */
	final List<int[]> kills = new ArrayList<>();
	/** Ids removed from view without a killer since the last update was sent. */
	final List<Integer> removed = new ArrayList<>();
	private int nextId = 1;
	int nextPid = 1;
	/** The border; a won vote changes it for the next round. */
	int width = WIDTH, height = HEIGHT;
	/** The round's settings as the winner vote packs them (map, mode, virus, duration, size, physics). */
	int[] vote = {2, 1, 1, 2, 2, 1};
	long roundStart = System.currentTimeMillis();

	World(int bots)
	{
		this(bots, null);
	}

	World(int bots, Servers.Entry entry)
	{
		this.entry = entry;
		for (int i = 0; i < FOOD_COUNT; i++)
		{
			addFood();
		}
		for (int i = 1; i <= bots; i++)
		{
			Player bot = new Player(null, randomColor());
			bot.nick = "Bot " + i;
			bot.pid = nextPid++;
			players.add(bot);
			spawn(bot);
		}
	}

	int mode()
	{
		return entry == null ? 1 : entry.modeId;
	}

	int randomColor()
	{
		// the palette's colours (indices above 204 are black)
		return 1 + random.nextInt(204);
	}

	private void addFood()
	{
		food.add(new Cell(nextId++, TYPE_FOOD, null, randomColor(), random.nextInt(width), random.nextInt(height), FOOD_MASS));
	}

	/** Gives a player with no cells a new cell at a random place (two in DUAL), and its minions. */
	void spawn(Player p)
	{
		p.spectating = false;
		if (!p.cells.isEmpty())
		{
			return;
		}
		if (p.team == 0 && mode() == 19)
		{
			p.team = 1 + (p.pid % 3);
		}
		double x = 200 + random.nextInt(width - 400);
		double y = 200 + random.nextInt(height - 400);
		int color = p.team > 0 ? TEAM_COLORS[p.team - 1] : p.color;
		p.cells.add(new Cell(nextId++, TYPE_PLAYER, p, color, x, y, START_MASS));
		if (entry != null && entry.dual > 0 && p.minionOf == null)
		{
			Cell second = new Cell(nextId++, TYPE_PLAYER, p, color, x + 300, y, START_MASS);
			second.dualIndex = 1;
			p.cells.add(second);
		}
		p.targetX = x;
		p.targetY = y;
		if (entry != null && entry.minions > 0 && p.minionOf == null && !p.isBot())
		{
			while (p.minions.size() < entry.minions)
			{
				Player m = new Player(null, p.color);
				m.minionOf = p;
				m.nick = p.nick;
				m.pid = nextPid++;
				m.team = p.team;
				p.minions.add(m);
				players.add(m);
			}
			for (Player m : p.minions)
			{
				spawn(m);
				m.cells.get(0).x = x + random.nextInt(400) - 200;
				m.cells.get(0).y = y + random.nextInt(400) - 200;
			}
		}
	}

	/** Leaves the game: the player's cells (and minions' cells) go out of view. */
	void removeCells(Player p)
	{
		for (Cell c : p.cells)
		{
			removed.add(c.id);
		}
		p.cells.clear();
		for (Player m : p.minions)
		{
			removeCells(m);
		}
	}

	/** The player is gone from the server: his minions go too. */
	void remove(Player p)
	{
		removeCells(p);
		players.remove(p);
		players.removeAll(p.minions);
	}

	void split(Player p)
	{
		for (Cell c : new ArrayList<>(p.cells))
		{
			if (p.cells.size() >= MAX_CELLS || c.mass < MIN_MASS_SPLIT || !steered(p, c))
			{
				continue;
			}
			splitCell(p, c);
		}
	}

	/** Halves the cell; the new half is thrown toward the mouse. */
	private void splitCell(Player p, Cell c)
	{
		double half = c.mass / 2;
		c.mass -= half;
		Cell n = new Cell(nextId++, TYPE_PLAYER, p, c.color, c.x, c.y, half);
		n.dualIndex = c.dualIndex;
		throwForward(n, p, c, 4 * n.radius() + 250);
		c.splitTime = n.splitTime = System.currentTimeMillis();
		p.cells.add(n);
	}

	/** The multi splits (D, S, A keys): split the given number of times at once. */
	void multiSplit(Player p, int times)
	{
		for (int i = 0; i < times; i++)
		{
			split(p);
		}
	}

	/** The Z key: only the largest cell splits, toward the mouse. */
	void splitLargest(Player p)
	{
		Cell largest = null;
		for (Cell c : p.cells)
		{
			if (steered(p, c) && (largest == null || c.mass > largest.mass))
			{
				largest = c;
			}
		}
		if (largest == null || p.cells.size() >= MAX_CELLS || largest.mass < MIN_MASS_SPLIT)
		{
			return;
		}
		splitCell(p, largest);
	}

	void eject(Player p)
	{
		for (Cell c : new ArrayList<>(p.cells))
		{
			if (c.mass < MIN_MASS_SPLIT || !steered(p, c))
			{
				continue;
			}
			c.mass -= EJECT_LOSS;
			double[] d = direction(c, p);
			double r = c.radius();
			Cell e = new Cell(nextId++, TYPE_EJECTED, p, c.color, c.x + d[0] * r, c.y + d[1] * r, EJECT_MASS);
			throwForward(e, p, c, 450);
			ejected.add(e);
		}
	}

	/** The minions' keys: every minion splits (0x1E) or feeds (0x1F). */
	void minionsSplit(Player p)
	{
		for (Player m : p.minions)
		{
			split(m);
		}
	}

	void minionsEject(Player p)
	{
		for (Player m : p.minions)
		{
			eject(m);
		}
	}

	/** DUAL: the other cell follows the mouse. */
	void switchDual(Player p)
	{
		if (entry != null && entry.dual > 0)
		{
			p.activeDual = 1 - p.activeDual;
		}
	}

	/** Releases a virus from the largest cell if it has the mass (VIRUSWARSFFA, EGGHUNT). */
	void releaseVirus(Player p)
	{
		int cost = entry == null ? 0 : entry.virusMass;
		if (cost == 0)
		{
			return;
		}
		Cell from = null;
		for (Cell c : p.cells)
		{
			if (from == null || c.mass > from.mass)
			{
				from = c;
			}
		}
		if (from == null || from.mass < cost + START_MASS / 2)
		{
			return;
		}
		from.mass -= cost;
		double[] d = direction(from, p);
		double r = from.radius();
		Cell v = new Cell(nextId++, TYPE_VIRUS, p, VIRUS_COLOR, from.x + d[0] * r, from.y + d[1] * r, VIRUS_MASS);
		throwForward(v, p, from, 700);
		viruses.add(v);
	}

	/** Whether the cell follows the player's keys (in DUAL only the active cell does). */
	private boolean steered(Player p, Cell c)
	{
		return entry == null || entry.dual == 0 || c.dualIndex == p.activeDual;
	}

	private double[] direction(Cell c, Player p)
	{
		double dx = p.targetX - c.x, dy = p.targetY - c.y;
		double len = Math.hypot(dx, dy);
		if (len < 1)
		{
			return new double[] {1, 0};
		}
		return new double[] {dx / len, dy / len};
	}

	/** Starts a cell moving from its parent toward the target; the speed decays by 0.85 a tick. */
	private void throwForward(Cell cell, Player p, Cell from, double distance)
	{
		double[] d = direction(from, p);
		double v = distance * (1 - 0.85);
		cell.boostX = d[0] * v;
		cell.boostY = d[1] * v;
	}

	/** One simulation step (about 40 ms). */
	void tick()
	{
		long now = System.currentTimeMillis();
		for (Player p : players)
		{
			if (p.minionOf != null)
			{
				p.targetX = p.minionOf.targetX;
				p.targetY = p.minionOf.targetY;
			}
			else if (p.isBot())
			{
				steerBot(p, now);
			}
			if (p.feeding && now >= p.nextFeed)
			{
				eject(p);
				p.nextFeed = now + FEED_INTERVAL_MS;
			}
			double factor = p.speed || p.runFaster ? 1.6 : 1;
			for (Cell c : p.cells)
			{
				if (!steered(p, c))
				{
					continue;
				}
				double dx = p.targetX - c.x, dy = p.targetY - c.y;
				double dist = Math.hypot(dx, dy);
				if (dist > 1)
				{
					double speed = factor * 2.2 * Math.pow(c.radius(), -0.439) * 40 * Math.min(dist, 32) / 32;
					c.x += dx / dist * speed;
					c.y += dy / dist * speed;
				}
			}
			separate(p, now);
		}
		for (Player p : players)
		{
			for (Cell c : p.cells)
			{
				moveBoost(c);
			}
		}
		for (Cell c : ejected)
		{
			moveBoost(c);
		}
		for (Cell c : viruses)
		{
			moveBoost(c);
		}
		eat(now);
	}

	private void moveBoost(Cell c)
	{
		c.x += c.boostX;
		c.y += c.boostY;
		c.boostX *= 0.85;
		c.boostY *= 0.85;
		if (Math.abs(c.boostX) < 0.5 && Math.abs(c.boostY) < 0.5)
		{
			c.boostX = c.boostY = 0;
		}
		c.x = Math.max(0, Math.min(width, c.x));
		c.y = Math.max(0, Math.min(height, c.y));
	}

	private boolean canRecombine(Cell c, long now)
	{
		return now - c.splitTime > RECOMBINE_SECONDS * 1000L;
	}

	/** A player's own cells push apart until they may join again (dual cells never join). */
	private void separate(Player p, long now)
	{
		for (int i = 0; i < p.cells.size(); i++)
		{
			for (int j = i + 1; j < p.cells.size(); j++)
			{
				Cell a = p.cells.get(i), b = p.cells.get(j);
				if (canRecombine(a, now) && canRecombine(b, now) && a.dualIndex == b.dualIndex || a.boostX != 0 || b.boostX != 0)
				{
					continue;
				}
				double dx = b.x - a.x, dy = b.y - a.y;
				double dist = Math.hypot(dx, dy);
				double overlap = a.radius() + b.radius() - dist;
				if (overlap > 0 && dist > 0)
				{
					a.x -= dx / dist * overlap / 2;
					a.y -= dy / dist * overlap / 2;
					b.x += dx / dist * overlap / 2;
					b.y += dy / dist * overlap / 2;
				}
			}
		}
	}

	private static boolean sameSide(Player a, Player b)
	{
		Player oa = a.minionOf != null ? a.minionOf : a;
		Player ob = b.minionOf != null ? b.minionOf : b;
		return oa == ob || a.team != 0 && a.team == b.team;
	}

	private void eat(long now)
	{
		List<Cell> all = new ArrayList<>();
		for (Player p : players)
		{
			all.addAll(p.cells);
		}
		all.sort(Comparator.comparingDouble((Cell c) -> c.mass).reversed());
		for (Cell a : all)
		{
			if (!a.owner.cells.contains(a))
			{
				continue;
			}
			double r = a.radius();
			for (int i = food.size() - 1; i >= 0; i--)
			{
				Cell f = food.get(i);
				if (Math.hypot(f.x - a.x, f.y - a.y) < r)
				{
					food.remove(i);
					eaten(a, f);
					addFood();
				}
			}
			for (int i = ejected.size() - 1; i >= 0; i--)
			{
				Cell e = ejected.get(i);
				if (now - e.born > 400 && a.mass > e.mass * 1.25 && Math.hypot(e.x - a.x, e.y - a.y) < r)
				{
					ejected.remove(i);
					eaten(a, e);
				}
			}
			for (int i = viruses.size() - 1; i >= 0; i--)
			{
				Cell v = viruses.get(i);
				if (v.owner != a.owner && a.mass > v.mass * 1.25 && Math.hypot(v.x - a.x, v.y - a.y) < r)
				{
					viruses.remove(i);
					eaten(a, v);
					burst(a);
				}
			}
			for (Cell b : all)
			{
				if (b == a || b.mass > a.mass || !b.owner.cells.contains(b))
				{
					continue;
				}
				boolean own = b.owner == a.owner;
				if (!own && sameSide(a.owner, b.owner))
				{
					continue;
				}
				if (own ? !(canRecombine(a, now) && canRecombine(b, now)) || a.dualIndex != b.dualIndex : a.mass < b.mass * 1.25)
				{
					continue;
				}
				if (Math.hypot(b.x - a.x, b.y - a.y) < r - b.radius() * 0.4)
				{
					b.owner.cells.remove(b);
					eaten(a, b);
					if (b.owner.cells.isEmpty())
					{
						b.owner.deathTime = now;
						if (!a.owner.isBot() && !b.owner.isBot())
						{
							GameServerStandIn.outcome.accept(a.owner.donateId, b.owner.donateId);
						}
					}
				}
			}
		}
	}

	/** A cell that ate a virus bursts into pieces (also the admin's "explode"). */
	void burst(Cell a)
	{
		Player p = a.owner;
		int pieces = Math.min(MAX_CELLS - p.cells.size(), 7);
		long now = System.currentTimeMillis();
		for (int i = 0; i < pieces && a.mass >= MIN_MASS_SPLIT; i++)
		{
			double part = a.mass / (pieces + 1 - i);
			a.mass -= part;
			Cell n = new Cell(nextId++, TYPE_PLAYER, p, a.color, a.x, a.y, part);
			n.dualIndex = a.dualIndex;
			double angle = 2 * Math.PI * i / pieces;
			n.boostX = Math.cos(angle) * 40;
			n.boostY = Math.sin(angle) * 40;
			n.splitTime = a.splitTime = now;
			p.cells.add(n);
		}
	}

	/** The admin's "kill": the player's cells die. */
	void kill(Player p)
	{
		removeCells(p);
		p.deathTime = System.currentTimeMillis();
	}

	private void eaten(Cell killer, Cell victim)
	{
		killer.mass += victim.mass;
		kills.add(new int[] {killer.id, victim.id});
	}

	/** Bots head for the nearest food and respawn 3 s after they die. */
	private void steerBot(Player bot, long now)
	{
		if (bot.cells.isEmpty())
		{
			if (now - bot.deathTime > 3000)
			{
				spawn(bot);
			}
			return;
		}
		Cell c = bot.cells.get(0);
		Cell best = null;
		double bestDist = Double.MAX_VALUE;
		for (Cell f : food)
		{
			double d = Math.hypot(f.x - c.x, f.y - c.y);
			if (d < bestDist)
			{
				bestDist = d;
				best = f;
			}
		}
		if (best != null)
		{
			bot.targetX = best.x;
			bot.targetY = best.y;
		}
	}

	/** Players with cells (not minions), largest total mass first (the leaderboard). */
	List<Player> ranking()
	{
		List<Player> list = new ArrayList<>();
		for (Player p : players)
		{
			if (!p.cells.isEmpty() && p.minionOf == null)
			{
				list.add(p);
			}
		}
		list.sort(Comparator.comparingDouble(Player::mass).reversed());
		return list;
	}

	/** The teams' shares of the mass on the field (TEAM, 0x32). */
	float[] teamShares()
	{
		float[] shares = new float[3];
		float total = 0;
		for (Player p : players)
		{
			if (p.team > 0 && p.team <= 3)
			{
				shares[p.team - 1] += (float) p.mass();
				total += (float) p.mass();
			}
		}
		for (int i = 0; i < 3 && total > 0; i++)
		{
			shares[i] /= total;
		}
		return shares;
	}

	/** A new round: every cell goes, the border follows the won vote's map size. */
	void newRound()
	{
		for (Player p : players)
		{
			removeCells(p);
		}
		ejected.clear();
		viruses.clear();
		width = height = 2000 + 2000 * vote[0];
		food.clear();
		for (int i = 0; i < FOOD_COUNT; i++)
		{
			addFood();
		}
		roundStart = System.currentTimeMillis();
	}
}
