/*
 * Stand-in for the game server's world simulation: one plain world per port with food, the
 * players' cells and ejected mass. Only the rules the client shows are here: cells move toward the
 * mouse, split halves a cell and throws the half forward, feed ejects a small mass, food and
 * ejected mass are eaten on contact, a larger cell eats a smaller one, a player's split cells join
 * again after the recombine time. Coordinates are the server's (wire) coordinates.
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
	static final int FOOD_COUNT = 100;
	static final double FOOD_MASS = 1;
	static final double START_MASS = 40;
	static final double MIN_MASS_SPLIT = 35;
	static final int MAX_CELLS = 16;
	static final int RECOMBINE_SECONDS = 10;
	static final double EJECT_MASS = 13;
	static final double EJECT_LOSS = 16;

	static final int TYPE_PLAYER = 0;
	static final int TYPE_FOOD = 1;
	static final int TYPE_EJECTED = 3;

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

	/** One player (a connection or a bot) and its cells. */
	static final class Player
	{
		final Object connection;
		String nick = "";
		int color;
		int donateId;
		boolean spectating;
		double targetX = WIDTH / 2.0, targetY = HEIGHT / 2.0;
		final List<Cell> cells = new ArrayList<>();
		long deathTime;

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

	final Random random = new Random();
	final List<Player> players = new ArrayList<>();
	final List<Cell> food = new ArrayList<>();
	final List<Cell> ejected = new ArrayList<>();
	/** Pairs of (killer id, victim id) since the last update was sent. */
	final List<int[]> kills = new ArrayList<>();
	/** Ids removed from view without a killer since the last update was sent. */
	final List<Integer> removed = new ArrayList<>();
	private int nextId = 1;

	World(int bots)
	{
		for (int i = 0; i < FOOD_COUNT; i++)
		{
			addFood();
		}
		for (int i = 1; i <= bots; i++)
		{
			Player bot = new Player(null, randomColor());
			bot.nick = "Bot " + i;
			players.add(bot);
			spawn(bot);
		}
	}

	int randomColor()
	{
		return 1 + random.nextInt(255);
	}

	private void addFood()
	{
		food.add(new Cell(nextId++, TYPE_FOOD, null, randomColor(), random.nextInt(WIDTH), random.nextInt(HEIGHT), FOOD_MASS));
	}

	/** Gives a player with no cells a new cell at a random place. */
	void spawn(Player p)
	{
		p.spectating = false;
		if (!p.cells.isEmpty())
		{
			return;
		}
		double x = 200 + random.nextInt(WIDTH - 400);
		double y = 200 + random.nextInt(HEIGHT - 400);
		p.cells.add(new Cell(nextId++, TYPE_PLAYER, p, p.color, x, y, START_MASS));
		p.targetX = x;
		p.targetY = y;
	}

	/** Leaves the game: the player's cells go out of view. */
	void removeCells(Player p)
	{
		for (Cell c : p.cells)
		{
			removed.add(c.id);
		}
		p.cells.clear();
	}

	void split(Player p)
	{
		for (Cell c : new ArrayList<>(p.cells))
		{
			if (p.cells.size() >= MAX_CELLS || c.mass < MIN_MASS_SPLIT)
			{
				continue;
			}
			double half = c.mass / 2;
			c.mass -= half;
			Cell n = new Cell(nextId++, TYPE_PLAYER, p, c.color, c.x, c.y, half);
			throwForward(n, p, c, 4 * n.radius() + 250);
			c.splitTime = n.splitTime = System.currentTimeMillis();
			p.cells.add(n);
		}
	}

	void eject(Player p)
	{
		for (Cell c : new ArrayList<>(p.cells))
		{
			if (c.mass < MIN_MASS_SPLIT)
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
			if (p.isBot())
			{
				steerBot(p, now);
			}
			for (Cell c : p.cells)
			{
				double dx = p.targetX - c.x, dy = p.targetY - c.y;
				double dist = Math.hypot(dx, dy);
				if (dist > 1)
				{
					double speed = 2.2 * Math.pow(c.radius(), -0.439) * 40 * Math.min(dist, 32) / 32;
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
		c.x = Math.max(0, Math.min(WIDTH, c.x));
		c.y = Math.max(0, Math.min(HEIGHT, c.y));
	}

	private boolean canRecombine(Cell c, long now)
	{
		return now - c.splitTime > RECOMBINE_SECONDS * 1000L;
	}

	/** A player's own cells push apart until they may join again. */
	private void separate(Player p, long now)
	{
		for (int i = 0; i < p.cells.size(); i++)
		{
			for (int j = i + 1; j < p.cells.size(); j++)
			{
				Cell a = p.cells.get(i), b = p.cells.get(j);
				if (canRecombine(a, now) && canRecombine(b, now) || a.boostX != 0 || b.boostX != 0)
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
			for (Cell b : all)
			{
				if (b == a || b.mass > a.mass || !b.owner.cells.contains(b))
				{
					continue;
				}
				boolean own = b.owner == a.owner;
				if (own ? !(canRecombine(a, now) && canRecombine(b, now)) : a.mass < b.mass * 1.25)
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

	/** Players with cells, largest total mass first (the leaderboard). */
	List<Player> ranking()
	{
		List<Player> list = new ArrayList<>();
		for (Player p : players)
		{
			if (!p.cells.isEmpty())
			{
				list.add(p);
			}
		}
		list.sort(Comparator.comparingDouble(Player::mass).reversed());
		return list;
	}
}
