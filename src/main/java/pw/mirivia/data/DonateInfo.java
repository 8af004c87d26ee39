/*
 * Holds the game's shop prices as int fields and fills them from a flat JSON price file fetched
 * over HTTP from the connection base. Most current prices have a matching "_normal" price. The
 * constructor starts the first download straight away, and every price field keeps Java's default
 * 0 until that response is parsed or a public setter writes it. On success the constructor sets
 * pricesLoaded and stamps lastUpdateTime. updatePrices repeats the same download at most once per
 * minute and runs the caller's Runnable after a successful parse. haveDiscounts compares the
 * stored pairs and reports whether any current price differs from its normal price.
 */
package pw.mirivia.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import pw.mirivia.engine.Game;
import pw.mirivia.network.Connection;
import pw.mirivia.network.HttpRequestHelper;
import pw.mirivia.network.HttpRequestHelper.ErrorCallback;
import pw.mirivia.network.HttpRequestHelper.HandleCallback;
import pw.mirivia.network.HttpRequestHelper.PostHandleCallback;

public final class DonateInfo
{

	/**
	 * Milliseconds of the last successful parse, read by the one-minute guard in updatePrices. It
	 * starts at 0, so the first updatePrices call passes the guard unless the constructor's load
	 * finished less than a minute earlier.
	 */
	long lastUpdateTime;

	/**
	 * Path appended to Connection.getBase(). The response body must be a JSON object whose keys
	 * match every name read in both handlers.
	 */
	private static final String PRICES = "engine/formobile/prices.txt";
	/**
	 * Each *_normal field pairs with the same-named field without the suffix, and haveDiscounts
	 * compares all 13 pairs. itemtransfer, the two ptstransfer values and cashback_stickers have
	 * no pair, so they never affect it.
	 */
	private int nickskin_create_normal;
	private int nickskin_edit_normal;
	private int nickskin_upgrade_normal;
	private int nickskinhd_create_normal;
	private int nickskinhd_edit_normal;
	private int nickpass_create_normal;
	private int nickpass_edit_normal;
	private int clanskin_create_normal;
	private int clanskin_edit_normal;
	private int clanpass_create_normal;
	private int clanpass_edit_normal;
	private int invisiblenick_create_normal;
	private int rotatingskin_create_normal;
	private int itemtransfer;
	private int nickskinhd_create;
	private int nickskin_create;
	private int nickskin_upgrade;
	private int nickskinhd_edit;
	private int nickskin_edit;
	private int nickpass_create;
	private int nickpass_edit;
	private int clanskin_create;
	private int clanskin_edit;
	private int clanpass_create;
	private int clanpass_edit;
	private int invisiblenick_create;
	private int rotatingskin_create;
	private int ptstransfer_percent;
	private int ptstransfer_minimum_to_send;
	private int cashback_stickers;
	/**
	 * Set only by the constructor's handler, and only after every key has parsed. haveDiscounts
	 * therefore keeps returning false until the first download succeeds, even if updatePrices has
	 * filled the fields since.
	 */
	boolean pricesLoaded = false;

	public DonateInfo()
	{
		// Read once and captured by all three callbacks, so the log lines name the base this
		// request actually used.
		final String base = Connection.getBase();
		HttpRequestHelper h = new HttpRequestHelper("GET", base + PRICES, true);
		h.setHandleCallback(new HandleCallback()
		{
			@Override
			public boolean handle(String s)
			{
				Json json = new Json();
				// Each value must be a string that Integer.parseInt accepts. A missing key makes
				// get() return null, which parseInt rejects with NumberFormatException. The fields
				// set before the failing key stay updated and those after it keep their old
				// values.
				HashMap<String, String> prices = json.fromJson(HashMap.class, s);

				setNickSkinCreate(Integer.parseInt(prices.get("nickskin_create")));
				setNickSkinEdit(Integer.parseInt(prices.get("nickskin_edit")));
				setNickskin_upgrade(Integer.parseInt(prices.get("nickskin_upgrade")));
				setNickskinhd_create(Integer.parseInt(prices.get("nickskinhd_create")));
				setNickskinhd_edit(Integer.parseInt(prices.get("nickskinhd_edit")));

				setNickPassCreate(Integer.parseInt(prices.get("nickpass_create")));
				setNickPassEdit(Integer.parseInt(prices.get("nickpass_edit")));
				setClanSkinCreate(Integer.parseInt(prices.get("clanskin_create")));
				setClanSkinEdit(Integer.parseInt(prices.get("clanskin_edit")));
				setClanPassCreate(Integer.parseInt(prices.get("clanpass_create")));
				setClanPassEdit(Integer.parseInt(prices.get("clanpass_edit")));
				setInvisibleNickCreate(Integer.parseInt(prices.get("invisiblenick_create")));
				setRotatingSkinCreate(Integer.parseInt(prices.get("rotatingskin_create")));


				setNickskin_create_normal(Integer.parseInt(prices.get("nickskin_create_normal")));
				setNickskin_edit_normal(Integer.parseInt(prices.get("nickskin_edit_normal")));
				setNickskin_upgrade_normal(Integer.parseInt(prices.get("nickskin_upgrade_normal")));
				setNickskinhd_create_normal(Integer.parseInt(prices.get("nickskinhd_create_normal")));
				setNickskinhd_edit_normal(Integer.parseInt(prices.get("nickskinhd_edit_normal")));

				setNickpass_create_normal(Integer.parseInt(prices.get("nickpass_create_normal")));
				setNickpass_edit_normal(Integer.parseInt(prices.get("nickpass_edit_normal")));
				setClanskin_create_normal(Integer.parseInt(prices.get("clanskin_create_normal")));
				setClanskin_edit_normal(Integer.parseInt(prices.get("clanskin_edit_normal")));
				setClanpass_create_normal(Integer.parseInt(prices.get("clanpass_create_normal")));
				setClanpass_edit_normal(Integer.parseInt(prices.get("clanpass_edit_normal")));
				setInvisiblenick_create_normal(Integer.parseInt(prices.get("invisiblenick_create_normal")));
				setRotatingskin_create_normal(Integer.parseInt(prices.get("rotatingskin_create_normal")));

				setItemTransfer(Integer.parseInt(prices.get("itemtransfer")));
				setPetricksTstransferPercent(Integer.parseInt(prices.get("ptstransfer_percent")));
				setPetricksTstransferMinimumToSend(Integer.parseInt(prices.get("ptstransfer_minimum_to_send")));

				setCashback_stickers(Integer.parseInt(prices.get("cashback_stickers")));

				// Set only after every setter above has run, so a partially parsed response leaves
				// pricesLoaded false and lastUpdateTime unchanged.
				pricesLoaded = true;
				lastUpdateTime = System.currentTimeMillis();
				return true;
			}
		});
		h.setPostHandleCallback(new PostHandleCallback()
		{
			@Override
			public void postHandle()
			{
				Gdx.app.log("pricesUpdating", "done via " + base.replace("https://", "").replace(".gamehost.example/", ""));
			}
		});
		h.setErrorCallback(new ErrorCallback()
		{
			@Override
			public void error(Throwable t)
			{
				// Logs only the shortened base; the Throwable passed in is not written to the log.
				Gdx.app.error("pricesUpdating", "parsing error via" + base.replace("https://", "").replace(".gamehost.example/", ""));
			}
		});
		// Until the handle callback above completes, pricesLoaded stays false and every price
		// keeps its earlier value.
		h.make();
	}

	/**
	 * Re-downloads the price file, rewrites the same fields as the constructor, then runs onDone.
	 * onDone is not run when the call is throttled or when parsing stops before reaching it, so
	 * callers must not rely on it always firing.
	 */
	public final void updatePrices(final Runnable onDone)
	{
		// The window is 1000 * 60 = 60000 ms. With the last update at 100000 ms, a call at 130000
		// ms sees 30000 < 60000 and returns. A call at 160000 ms sees exactly 60000 and proceeds.
		if (System.currentTimeMillis() - lastUpdateTime < 1000 * 60)
		{
			Gdx.app.log("pricesUpdating", "Too early, need to wait 1 minute!");
			return;
		}
		// the timestamp query parameter keeps the request from being served from cache
		String updateTime = new SimpleDateFormat("yyyyMMddHHmsS").format(Game.settings().getToday().getTime());
		// The stamp comes from Game.settings().getToday() rather than System.currentTimeMillis().
		// Single m and s print minutes and seconds unpadded, and S appends milliseconds. The base
		// is read fresh on each call, unlike the constructor's captured copy.
		HttpRequestHelper h = new HttpRequestHelper("GET", Connection.getBase() + PRICES + "?" + updateTime, true);
		h.setHandleCallback(new HandleCallback()
		{
			@Override
			public boolean handle(String s)
			{
				Json json = new Json();
				// Same keys and parse rules as the constructor's handler; both key lists must be
				// kept in step whenever a price is added or removed.
				HashMap<String, String> prices = json.fromJson(HashMap.class, s);

				setNickSkinCreate(Integer.parseInt(prices.get("nickskin_create")));
				setNickSkinEdit(Integer.parseInt(prices.get("nickskin_edit")));
				setNickskin_upgrade(Integer.parseInt(prices.get("nickskin_upgrade")));
				setNickskinhd_create(Integer.parseInt(prices.get("nickskinhd_create")));
				setNickskinhd_edit(Integer.parseInt(prices.get("nickskinhd_edit")));

				setNickPassCreate(Integer.parseInt(prices.get("nickpass_create")));
				setNickPassEdit(Integer.parseInt(prices.get("nickpass_edit")));
				setClanSkinCreate(Integer.parseInt(prices.get("clanskin_create")));
				setClanSkinEdit(Integer.parseInt(prices.get("clanskin_edit")));
				setClanPassCreate(Integer.parseInt(prices.get("clanpass_create")));
				setClanPassEdit(Integer.parseInt(prices.get("clanpass_edit")));
				setInvisibleNickCreate(Integer.parseInt(prices.get("invisiblenick_create")));
				setRotatingSkinCreate(Integer.parseInt(prices.get("rotatingskin_create")));


				setNickskin_create_normal(Integer.parseInt(prices.get("nickskin_create_normal")));
				setNickskin_edit_normal(Integer.parseInt(prices.get("nickskin_edit_normal")));
				setNickskin_upgrade_normal(Integer.parseInt(prices.get("nickskin_upgrade_normal")));
				setNickskinhd_create_normal(Integer.parseInt(prices.get("nickskinhd_create_normal")));
				setNickskinhd_edit_normal(Integer.parseInt(prices.get("nickskinhd_edit_normal")));

				setNickpass_create_normal(Integer.parseInt(prices.get("nickpass_create_normal")));
				setNickpass_edit_normal(Integer.parseInt(prices.get("nickpass_edit_normal")));
				setClanskin_create_normal(Integer.parseInt(prices.get("clanskin_create_normal")));
				setClanskin_edit_normal(Integer.parseInt(prices.get("clanskin_edit_normal")));
				setClanpass_create_normal(Integer.parseInt(prices.get("clanpass_create_normal")));
				setClanpass_edit_normal(Integer.parseInt(prices.get("clanpass_edit_normal")));
				setInvisiblenick_create_normal(Integer.parseInt(prices.get("invisiblenick_create_normal")));
				setRotatingskin_create_normal(Integer.parseInt(prices.get("rotatingskin_create_normal")));

				setItemTransfer(Integer.parseInt(prices.get("itemtransfer")));
				setPetricksTstransferPercent(Integer.parseInt(prices.get("ptstransfer_percent")));
				setPetricksTstransferMinimumToSend(Integer.parseInt(prices.get("ptstransfer_minimum_to_send")));

				setCashback_stickers(Integer.parseInt(prices.get("cashback_stickers")));

				// onDone runs before lastUpdateTime is stamped. If it throws, the timestamp stays
				// old and the next updatePrices call is not throttled. pricesLoaded is never
				// touched on this path.
				onDone.run();
				lastUpdateTime = System.currentTimeMillis();
				return true;
			}
		});
		h.setPostHandleCallback(new PostHandleCallback()
		{
			@Override
			public void postHandle()
			{
			}
		});
		h.setErrorCallback(new ErrorCallback()
		{
			@Override
			public void error(Throwable t)
			{
				// Unlike the constructor's error log, this message omits the base.
				Gdx.app.error("pricesUpdating", "parsing error");
			}
		});
		h.make();
	}

	/**
	 * Plain accessors with no validation: zero or negative values from the server are stored and
	 * returned exactly as parsed. Both response handlers write through these setters.
	 */
	public final int getNickskinhd_create()
	{
		return nickskinhd_create;
	}

	public final int getNickskinhd_create_normal()
	{
		return nickskinhd_create_normal;
	}

	public final void setNickskinhd_create(int nickskinhd_create)
	{
		this.nickskinhd_create = nickskinhd_create;
	}

	public final void setNickskinhd_create_normal(int nickskinhd_create_normal)
	{
		this.nickskinhd_create_normal = nickskinhd_create_normal;
	}

	public final int getNickskinhd_edit()
	{
		return nickskinhd_edit;
	}

	public final int getNickskinhd_edit_normal()
	{
		return nickskinhd_edit_normal;
	}

	public final void setNickskinhd_edit(int nickskinhd_edit)
	{
		this.nickskinhd_edit = nickskinhd_edit;
	}

	public final void setNickskinhd_edit_normal(int nickskinhd_edit_normal)
	{
		this.nickskinhd_edit_normal = nickskinhd_edit_normal;
	}

	public final int getNickSkinCreate()
	{
		return nickskin_create;
	}

	public final int getNickskin_create_normal()
	{
		return nickskin_create_normal;
	}

	public final void setNickSkinCreate(int nickskin_create)
	{
		this.nickskin_create = nickskin_create;
	}

	public final void setNickskin_create_normal(int nickskin_create_normal)
	{
		this.nickskin_create_normal = nickskin_create_normal;
	}

	public final void setNickskin_upgrade(int nickskin_upgrade)
	{
		this.nickskin_upgrade = nickskin_upgrade;
	}

	public final void setNickskin_upgrade_normal(int nickskin_upgrade_normal)
	{
		this.nickskin_upgrade_normal = nickskin_upgrade_normal;
	}

	public final int getNickskin_upgrade()
	{
		return nickskin_upgrade;
	}

	public final int getNickskin_upgrade_normal()
	{
		return nickskin_upgrade_normal;
	}

	public final int getNickSkinEdit()
	{
		return nickskin_edit;
	}

	public final int getNickskin_edit_normal()
	{
		return nickskin_edit_normal;
	}

	public final void setNickSkinEdit(int nickskin_edit)
	{
		this.nickskin_edit = nickskin_edit;
	}

	public final void setNickskin_edit_normal(int nickskin_edit_normal)
	{
		this.nickskin_edit_normal = nickskin_edit_normal;
	}

	public final int getNickPassCreate()
	{
		return nickpass_create;
	}

	public final int getNickpass_create_normal()
	{
		return nickpass_create_normal;
	}

	public final void setNickPassCreate(int nickpass_create)
	{
		this.nickpass_create = nickpass_create;
	}

	public final void setNickpass_create_normal(int nickpass_create_normal)
	{
		this.nickpass_create_normal = nickpass_create_normal;
	}

	public final int getNickPassEdit()
	{
		return nickpass_edit;
	}

	public final int getNickpass_edit_normal()
	{
		return nickpass_edit_normal;
	}

	public final void setNickPassEdit(int nickpass_edit)
	{
		this.nickpass_edit = nickpass_edit;
	}

	public final void setNickpass_edit_normal(int nickpass_edit_normal)
	{
		this.nickpass_edit_normal = nickpass_edit_normal;
	}

	public final int getClanSkinCreate()
	{
		return clanskin_create;
	}

	public final int getClanskin_create_normal()
	{
		return clanskin_create_normal;
	}

	public final void setClanSkinCreate(int clanskin_create)
	{
		this.clanskin_create = clanskin_create;
	}

	public final void setClanskin_create_normal(int clanskin_create_normal)
	{
		this.clanskin_create_normal = clanskin_create_normal;
	}

	public final int getClanSkinEdit()
	{
		return clanskin_edit;
	}

	public final int getClanskin_edit_normal()
	{
		return clanskin_edit_normal;
	}

	public final void setClanSkinEdit(int clanskin_edit)
	{
		this.clanskin_edit = clanskin_edit;
	}

	public final void setClanskin_edit_normal(int clanskin_edit_normal)
	{
		this.clanskin_edit_normal = clanskin_edit_normal;
	}

	public final int getClanPassCreate()
	{
		return clanpass_create;
	}

	public final int getClanpass_create_normal()
	{
		return clanpass_create_normal;
	}

	public final void setClanPassCreate(int clanpass_create)
	{
		this.clanpass_create = clanpass_create;
	}

	public final void setClanpass_create_normal(int clanpass_create_normal)
	{
		this.clanpass_create_normal = clanpass_create_normal;
	}

	public final int getClanPassEdit()
	{
		return clanpass_edit;
	}

	public final int getClanpass_edit_normal()
	{
		return clanpass_edit_normal;
	}

	public final void setClanPassEdit(int clanpass_edit)
	{
		this.clanpass_edit = clanpass_edit;
	}

	public final void setClanpass_edit_normal(int clanpass_edit_normal)
	{
		this.clanpass_edit_normal = clanpass_edit_normal;
	}

	public final int getInvisibleNickCreate()
	{
		return invisiblenick_create;
	}

	public final int getInvisiblenick_create_normal()
	{
		return invisiblenick_create_normal;
	}

	public final void setInvisibleNickCreate(int invisiblenick_create)
	{
		this.invisiblenick_create = invisiblenick_create;
	}

	public final void setInvisiblenick_create_normal(int invisiblenick_create_normal)
	{
		this.invisiblenick_create_normal = invisiblenick_create_normal;
	}

	public final int getRotatingSkinCreate()
	{
		return rotatingskin_create;
	}

	public final int getRotatingskin_create_normal()
	{
		return rotatingskin_create_normal;
	}

	public final void setRotatingSkinCreate(int rotatingskin_create)
	{
		this.rotatingskin_create = rotatingskin_create;
	}

	public final void setRotatingskin_create_normal(int rotatingskin_create_normal)
	{
		this.rotatingskin_create_normal = rotatingskin_create_normal;
	}

	/**
	 * Read by callers only; haveDiscounts never looks at it because there is no normal price to
	 * compare against.
	 */
	public final int getItemTransfer()
	{
		return itemtransfer;
	}

	public final void setItemTransfer(int itemtransfer)
	{
		this.itemtransfer = itemtransfer;
	}

	/**
	 * Filled from the "cashback_stickers" key on every successful load and never compared in
	 * haveDiscounts.
	 */
	public final void setCashback_stickers(int cashback_stickers)
	{
		this.cashback_stickers = cashback_stickers;
	}

	public final int getCashback_stickers()
	{
		return cashback_stickers;
	}

	/**
	 * Both ptstransfer values are stored as plain ints from the server; nothing here checks that
	 * the percent lies between 0 and 100 or that the minimum is positive.
	 */
	public final int getPetricksTstransferPercent()
	{
		return ptstransfer_percent;
	}

	public final void setPetricksTstransferPercent(int ptstransfer_percent)
	{
		this.ptstransfer_percent = ptstransfer_percent;
	}

	public final int getPetricksTstransferMinimumToSend()
	{
		return ptstransfer_minimum_to_send;
	}

	public final void setPetricksTstransferMinimumToSend(int ptstransfer_minimum_to_send)
	{
		this.ptstransfer_minimum_to_send = ptstransfer_minimum_to_send;
	}

	/**
	 * Returns false until the constructor's load completes. After that it returns true as soon as
	 * one current price differs from its normal price in either direction, so a price raised above
	 * normal also counts. Example: nickskin_create 80 against nickskin_create_normal 100 returns
	 * true at the first check.
	 */
	public final boolean haveDiscounts()
	{
		if (!pricesLoaded)
			return false;
		if (getNickSkinCreate() != getNickskin_create_normal())
			return true;
		if (getClanPassCreate() != getClanpass_create_normal())
			return true;
		if (getNickSkinEdit() != getNickskin_edit_normal())
			return true;
		if (getNickskinhd_create() != getNickskinhd_create_normal())
			return true;
		if (getNickskinhd_edit() != getNickskinhd_edit_normal())
			return true;
		if (getNickskin_upgrade() != getNickskin_upgrade_normal())
			return true;
		if (getNickPassCreate() != getNickpass_create_normal())
			return true;
		if (getNickPassEdit() != getNickpass_edit_normal())
			return true;
		if (getClanSkinCreate() != getClanskin_create_normal())
			return true;
		if (getClanSkinEdit() != getClanskin_edit_normal())
			return true;
		if (getClanPassEdit() != getClanpass_edit_normal())
			return true;
		if (getInvisibleNickCreate() != getInvisiblenick_create_normal())
			return true;
		if (getRotatingSkinCreate() != getRotatingskin_create_normal())
			return true;
		// Reached only when every pair matches, including the case where both sides are still 0.
		return false;
	}
}
