package pw.mirivia.data.useritems;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Comparator;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;

/**
 * Container for user items database.
 */
public final class UserDatabase {

	/** 
	 *  Container for all skins by their lowercase nicknames (contains both of standart skns and skins of named user)
     */
    private final ObjectMap skins;

    /**
     * This flag shows an end of request to servers
     */
    private boolean skinsReady;

    /**
     * Container for all clans by their prefixes
     */
    private final Array clans;
    

    /**
     * Container for battle rating server entries
     */
	private final Array battleRatingServers;
	
	/**
	 * Values lowercase nick of rainbow users
	 */
    private final Array rainbowNicks;

    /**
     * Values lowercase nick of color cycle users
     */
    private final Array colorCycleNicks;

	/**
	 * Container for all sticker packages by their id
	 */
    private ObjectMap stickerSets;


	/**
	 * Tags for filters in sticker shop.
	 */
	private ObjectMap tags;	    


	/**
	 * Categories for filters in sticker shop.
	 */
	private ObjectMap categories;


	/**
	 * Container for chat nick colors by lowercase nick
	 */
	private ObjectMap coloredChatNicks;



	/** 
     * Creates the database and starts loading user items into it. 
	 */
	public UserDatabase()
	{
        // Capacities are sized ahead of the expected download so the maps and arrays do not have
        // to grow while the downloader fills them.
        skins = new ObjectMap(111100 * 5);
        clans = new Array(10500 * 5);


        rainbowNicks = new Array(256);
        colorCycleNicks = new Array(256);
        stickerSets = new ObjectMap(2260 * 5);
        tags = new ObjectMap(220 * 5);
        categories = new ObjectMap(11 * 5);
        battleRatingServers = new Array(64);
        coloredChatNicks = new ObjectMap(512);

        // The containers were just created, so these clears leave them empty, the same as before.
        skins.clear();
        skinsReady = false;
        clans.clear();
        stickerSets.clear();
        tags.clear();
        categories.clear();

        battleRatingServers.clear();
        // This is the default list shown until updateBattleRatingServersList replaces it. Each
        // entry is "serverId/Display name", for example "russia/Russia".
        battleRatingServers.add("crazysplit1/CrazySplit #1");
        battleRatingServers.add("hardcore1/HardCore #1");
        battleRatingServers.add("hardcore9/HardCore #9");
        battleRatingServers.add("megasplit5k1/MegaSplit5K #1");
        battleRatingServers.add("overlimit2/OverLimit #2");
        battleRatingServers.add("russia/Russia");
        battleRatingServers.add("special1/Special #1");
        battleRatingServers.add("fatboy48/Fatboy #48");
        battleRatingServers.add("overlimit1/OverLimit #1");
        battleRatingServers.add("special2/Special #2");
        battleRatingServers.add("crazysplit19/CrazySplit #19");
        battleRatingServers.add("oneshotmegasplit1/OneShotMegaSplit1");
        battleRatingServers.add("megasplit1/MegaSplit #1");
        battleRatingServers.add("yerevan/FFA Yerevan");
        battleRatingServers.add("galaxy/FFA Galaxy");

        // The downloader is started last so that every container exists before any update method
        // can run.
        new DatabaseDownloader(this).start();
	}




	/** Method puts information about skins that associated to a nicknames. Method is called by an instance of {@link DatabaseDownloader}.  
	 * @param skinsNicksIds the object map that is gotten when HTTP request is executed.*/
	final void updateNickIDs(ObjectMap skinsNicksIds) {
		// Update methods lock on the skins map itself, not on this object. getSkin locks on both.
		synchronized (skins) {

			// Clearing here drops every flag set by earlier update calls, such as animated, mod or
			// square. Only calls made after this one survive.
			skins.clear();

			for (Object object : skinsNicksIds) {
				ObjectMap.Entry entry = (ObjectMap.Entry) object;
				// Id-list skins store a lowercased nick and are marked as having a password. Skins
				// created by the other update methods keep the nick's original case and have no
				// password flag.
				Skin skin = new Skin((Integer)entry.key, ((String)entry.value).toLowerCase());
				skin.setHasPassword(true);
				putSkin(skin);
			}
		}
	}

	/** Method puts information about personal sticker packages for specific skin. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param personalStickerset the object map that is gotten when HTTP request is executed.*/
	final void updateStickerManagement(ObjectMap personalStickerset) {
		synchronized (skins) {
			for (Object object : personalStickerset) {
				ObjectMap.Entry entry = (ObjectMap.Entry) object;

				// The lookup is lowercased because putSkin always stores keys in lowercase.
				Skin skin = (Skin) skins.get(((String)entry.key).toLowerCase());

				if (skin == null) {
					// A skin that is missing gets id 0 and is created only to carry this
					// attribute.
					skin = new Skin(0, (String)entry.key);
					putSkin(skin);
				}

				skin.setDefaultStickerSet((Integer)entry.value);
			}
		}
	}

	/** Method which puts information about personal custom skins for specific nickname. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param skins the object map that is gotten when HTTP request is executed.*/
	final void updateServerskinsPers(ObjectMap skins) {
		synchronized (this.skins) {
			for (Object object : skins) {
				ObjectMap.Entry entry = (ObjectMap.Entry) object;

				Skin skin = (Skin) this.skins.get(((String)entry.key).toLowerCase());

				if (skin == null) {
					skin = new Skin(0, (String)entry.key);
				    putSkin(skin);
				}

				skin.setSkinId((Integer)entry.value);
			}
		}
	}

	/** Method which puts information about personal custom HD skins for specific nickname. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param skins the object map that is gotten when HTTP request is executed.*/
	final void updateServerskinsPersHD(ObjectMap skins) {
		synchronized (this.skins) {
			for (Object object : skins) {
				ObjectMap.Entry entry = (ObjectMap.Entry) object;

				Skin skin = (Skin) this.skins.get(((String)entry.key).toLowerCase());

				if (skin == null) {
					skin = new Skin(0, (String)entry.key);
					putSkin(skin);

				}

				skin.setSkinId((Integer)entry.value);
				skin.setHdSkin(true);
			}
		}

        // The account refresh runs after the lock is released, so it can read the skins map
        // without holding it.
        Game.userAccount().updateHDSkinsInUserAccount();
	}

	/** Method which puts information about all users with animated skins. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param animSkins array of nicks with animated skins.
	 * @param animSkinsFileName animation file name by nick.
	 * @param animSkinsFramespeed framespeed of animated skin.
	 * @param animSkinsMaxFrame last frame of animsklns.
	 * @param animSkinsFullGif full gif.
	 * @param animSkinsGifSpeed delay between gif frames. 
	 */
	final void updateAnimatingSkins(Array animSkins, ObjectMap animSkinsFileName, ObjectMap animSkinsFramespeed, ObjectMap animSkinsMaxFrame, ObjectMap animSkinsFullGif, ObjectMap animSkinsGifSpeed) {
		synchronized (skins) {
			for (int i = 0; i < animSkins.size; i++) {

				Skin skin = (Skin) skins.get(((String)animSkins.get(i)).toLowerCase());
				// These side maps are read with the nick in its original case, not lowercased.
				// Missing values fall back to framespeed 10, maxFrame 1, fullGif 0 and gifSpeed 4.
				String fileName = (String)animSkinsFileName.get((String)animSkins.get(i), null);
				int framespeed = (Integer)animSkinsFramespeed.get((String)animSkins.get(i), Integer.valueOf(10));
				int maxFrame = (Integer)animSkinsMaxFrame.get((String)animSkins.get(i), Integer.valueOf(1));
				int fullGif = (Integer)animSkinsFullGif.get((String)animSkins.get(i), Integer.valueOf(0));
				int gifSpeed = (Integer)animSkinsGifSpeed.get((String)animSkins.get(i), Integer.valueOf(4));
				if (skin == null) {
					skin = new Skin(0, (String)animSkins.get(i));
					putSkin(skin);
				}
				// On iOS the file name gets "-opengl" appended unless fullGif is positive. For
				// example, "cat" becomes "cat-opengl" when fullGif is 0 and stays "cat" when it is
				// 1.
				if (Utils.isIos()) {

					String oSpeed = "-opengl";

					if (fullGif > 0) {
						oSpeed = "";
					}

					fileName = fileName + oSpeed;
				}

				skin.setAnimatedSkin(true);
				skin.setAnimationFileName(fileName);
				skin.setAnimationFramespeed(framespeed);
				skin.setAnimationMaxFrame(maxFrame);
				skin.setFullGif(fullGif);
				skin.setGifSpeed(gifSpeed);
			}
		}		

        Game.userAccount().updateAnimatedSkinsInUserAccount();
	}

	/** Method which puts information about all users with invisible nicknames. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param invNicks string array of users with invisible nickname.*/
	final void updateInvisibleNicks(String[] invNicks) {
		synchronized (skins) {
			for(String nick: invNicks) {
				Skin skin = (Skin) skins.get(nick.toLowerCase());
				if (skin == null) {
					skin = new Skin(0, nick);
					putSkin(skin);
				}
				skin.setInvisibleNick(true);
			}
		}
	}

	/** Method which puts information about all users with transparent skins. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param transparentSkins string array of users with transparent skins.*/
	final void updateTransparentNicks(String[] transparentSkins) {
		synchronized (skins) {
			for(String nick: transparentSkins) {
				Skin skin = (Skin) skins.get(nick.toLowerCase());
				if (skin == null) {
					skin = new Skin(0, nick);
					putSkin(skin);
				}
				skin.setTransparentSkin(true);
			}
		}
		// The account refresh runs only for a donate id that parses to a positive integer. A
		// non-numeric id makes Integer.parseInt throw NumberFormatException.
		if (Game.settings().getDonateId() != null && !Game.settings().getDonateId().equals("") && Integer.parseInt(Game.settings().getDonateId()) > 0) {
            Game.userAccount().updateTransparentSkinsInUserAccount();
		}
	}

	/** Method which puts information about all users with rolling skins. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param rolSkins string array of users with rolling skins.*/
	final void updateRotatingSkins(String[] rolSkins) {
		synchronized (skins) {
			for(String nick: rolSkins) {
				Skin skin = (Skin) skins.get(nick.toLowerCase());
				if (skin == null) {
					skin = new Skin(0, nick);
					putSkin(skin);
				}
				skin.setRotatingSkin(true);
			}
		}
	}

	/** Method which puts information about all users with moderator permissions. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param mods string array of nick with moderator permission-a.*/
	final void updateMods(String[] mods) {
		synchronized (skins) {
			for(String nick: mods) {
				Skin skin = (Skin) skins.get(nick.toLowerCase());
				// These two nicks are skipped before any skin is created, so they never get
				// permission level 1.
				if (nick.toLowerCase().equals("root") || nick.toLowerCase().equals("anus")) {
					continue;
				}
				if (skin == null) {
					skin = new Skin(0, nick);
					putSkin(skin);
				}
				// Level 1 is moderator and level 2 is admin. Whichever of updateMods or
				// updateAdmins runs last decides the level for a nick in both lists.
				skin.setPermissionLevel(1);
			}
		}
	}

	/** Method which puts information about all users with switchable skins. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param multiSkinsJSON json array of nick with switchable skins, that has skin filename and value of skins. */
	final void updateMultiSkins(JsonValue multiSkinsJSON) {
		synchronized (skins) {
			for (JsonValue multiSkin = multiSkinsJSON.child(); multiSkin != null; multiSkin = multiSkin.next()) {

				multiSkin.name();
				String name = multiSkin.getString("name");
				String filename = multiSkin.getString("filename");
				// "frames" is read as a string and parsed, so a non-numeric value throws
				// NumberFormatException and stops the loop for the remaining entries.
				int frames = Integer.parseInt(multiSkin.getString("frames"));

				Skin skin = (Skin) skins.get(name.toLowerCase());
				if (skin == null) {
					skin = new Skin(0, name);
					putSkin(skin);
				}
				skin.setMultiSkin(true, filename, frames);
			}
		}

        Game.userAccount().updateMultiSkinsInUserAccount();
	}

	/** Method which puts information about all users with square skins. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param squares array of string of users with square skins.*/
	final void updateSquareSkins(Array squares) {
		synchronized (skins) {
			for (Object obj: squares) {
				String nick = (String) obj;
				Skin skin = (Skin) skins.get(nick.toLowerCase());
				if (skin == null) {
					skin = new Skin(0, nick);
					putSkin(skin);
				}
				skin.setSquareSkin(true);
			}
		}
		// The same positive donate id check as in updateTransparentNicks applies here.
		if (Game.settings().getDonateId() != null && !Game.settings().getDonateId().equals("") && Integer.parseInt(Game.settings().getDonateId()) > 0) {
            Game.userAccount().updateSquareSkinsInUserAccount();
		}
	}	

	/** Method which puts information about all colored nicks.
	 * @param coloredNicks map of color array names to arrays of nicks with that color.*/
	public final void updateColoredNicks(ObjectMap coloredNicks) {

		// All three colour collections are rebuilt from scratch on every call, without taking any
		// lock.
		coloredChatNicks.clear();
		rainbowNicks.clear();
		colorCycleNicks.clear();

        for (Object entry: coloredNicks.entries()) {
            ObjectMap.Entry colors = (ObjectMap.Entry) entry;
            for (Object nick: (Array)colors.value) {
            	ColoredNick color = null;

	        	// Rainbow and colour-cycle nicks go into their own lists and get no map entry.
	        	// Keys that match no ColoredNick are ignored. A nick listed under two colours
	        	// keeps the one seen last.
	        	if (((String)colors.key).equals(ColoredNick.VIOLET.getArrayName())) {color = ColoredNick.VIOLET;}
	        	else if (((String)colors.key).equals(ColoredNick.RAINBOW.getArrayName())) {rainbowNicks.add(((String) nick).toLowerCase());}
                else if (((String)colors.key).equals(ColoredNick.COLORCYCLE.getArrayName())) {colorCycleNicks.add(((String) nick).toLowerCase());}
	        	else if (((String)colors.key).equals(ColoredNick.MINT.getArrayName())) {color = ColoredNick.MINT;}
	        	else if (((String)colors.key).equals(ColoredNick.LIGHTBLUE.getArrayName())) {color = ColoredNick.LIGHTBLUE;}
	        	else if (((String)colors.key).equals(ColoredNick.LIGHTBROWN.getArrayName())) {color = ColoredNick.LIGHTBROWN;}
	        	else if (((String)colors.key).equals(ColoredNick.WHITE.getArrayName())) {color = ColoredNick.WHITE;}
	        	else if (((String)colors.key).equals(ColoredNick.DARKRED.getArrayName())) {color = ColoredNick.DARKRED;}
	        	else if (((String)colors.key).equals(ColoredNick.BLACK.getArrayName())) {color = ColoredNick.BLACK;}
	        	else if (((String)colors.key).equals(ColoredNick.PINK.getArrayName())) {color = ColoredNick.PINK;}
	        	else if (((String)colors.key).equals(ColoredNick.GOLD.getArrayName())) {color = ColoredNick.GOLD;}
	        	else if (((String)colors.key).equals(ColoredNick.GREEN.getArrayName())) {color = ColoredNick.GREEN;}
	        	else if (((String)colors.key).equals(ColoredNick.SILVER.getArrayName())) {color = ColoredNick.SILVER;}
				else if (((String)colors.key).equals(ColoredNick.TIKTOK.getArrayName())) {color = ColoredNick.TIKTOK;}
				else if (((String)colors.key).equals(ColoredNick.TWITCH.getArrayName())) {color = ColoredNick.TWITCH;}
				else if (((String)colors.key).equals(ColoredNick.YOUTUBE.getArrayName())) {color = ColoredNick.YOUTUBE;}
				else if (((String)colors.key).equals(ColoredNick.INSTAGRAM.getArrayName())) {color = ColoredNick.INSTAGRAM;}

	        	if (color != null){
	        		coloredChatNicks.put(((String) nick).toLowerCase(), color);
	        	}
            }
        }
	}

	/** Method checks is that nickname is with rainbow colored nick or not.
	 * @param nick name of player which you want to check.
	 * @return true if that nickname has rainbow colored nick, else false.
	 */
	public final boolean isRainbowNick(String nick) {
		if (nick == null) {return false;}
		// Passing false makes contains compare with equals rather than identity.
		return rainbowNicks.contains(nick.toLowerCase(), false);
	}

    public final boolean isColorCycleNick(String nick) {
        if (nick == null) {return false;}
        return colorCycleNicks.contains(nick.toLowerCase(), false);
    }
	
	/** Method which puts information about all admins. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param admins String array of users with admin permission-a.*/
	final void updateAdmins(String[] admins) {
		synchronized (skins) {
			for(String nick: admins) {
				Skin skin = (Skin) skins.get(nick.toLowerCase());
				if (skin == null) {
					skin = new Skin(0, nick);
					putSkin(skin);
				}
				skin.setPermissionLevel(2);
			}
		}
	}

	/** Method which puts information about clan password. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param clansNicksIds ObjectMap with integer key of clan id, and string value of clan prefix.
	 */
	final void updateClansIDs(ObjectMap clansNicksIds) {
		synchronized (clans) {
			
			// Every clan is replaced, including those that updateServerskinsClan or
			// updateTransparentClans added before this call.
			clans.clear();
			
			for (Object object : clansNicksIds) {
				ObjectMap.Entry entry = (ObjectMap.Entry) object;
				Clan clan = new Clan((Integer)entry.key);
				// The prefix must be set before putClan, because putClan matches existing clans by
				// prefix.
				clan.setClanPrefix((String) entry.value);
				clan.setHasPassword(true);
				putClan(clan);
			}
		}
	}	

	/** Method which puts information about all clans which have custom server skins. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param skins Object Map with string key of clan prefix, and integer value of skin id.
	 */
	final void updateServerskinsClan(ObjectMap skins) {
		synchronized (clans) {
			for (Object object : skins) {
				ObjectMap.Entry entry = (ObjectMap.Entry) object;
				
				Clan clan = null;
				
				for (int i = 0; i < clans.size; i++) {
					Clan currentClan = (Clan) clans.get(i);
					
					if (currentClan == null) {
						continue;
					}
					
					// The prefix match ignores case and uses a linear scan, so the cost grows with
					// the number of clans.
					if (((String)entry.key).equalsIgnoreCase(currentClan.getClanPrefix())) {
						clan = currentClan;
						break;
					}
				}
				
				if (clan == null) {
					// A clan that is missing gets id 0, has no password, and is created only to
					// carry its skin id.
					clan = new Clan(0);
					clan.setClanPrefix((String)entry.key);
					putClan(clan);
				}
				
				clan.setSkinId((Integer)entry.value);
			}
		}
	}

	/** Method which puts information about all clans with transparent skins. Method is called by an instance of {@link DatabaseDownloader}.
	 * @param transparentSkins integer array of skin ids of clans with transparent skins.*/
	final void updateTransparentClans(int[] transparentSkins) {
		synchronized (clans) {
			for(int skinId: transparentSkins) {
				
				Clan clan = null;
				
				for (int i = 0; i < clans.size; i++) {
					Clan currentClan = (Clan) clans.get(i);
					
					if (currentClan == null) {
						continue;
					}
					
					// Transparent clans are matched by skin id. The first clan with that id wins.
					if (currentClan.getSkinId() == skinId) {
						clan = currentClan;
						break;
					}
				}
				
				if (clan == null) {
					// A clan created here has no prefix, so getClan(String) never returns it. Only
					// getClan(int) can find it.
					clan = new Clan(0);
					clan.setSkinId(skinId);
					putClan(clan);
				}
				
				clan.setTransparentSkin(true);
			}
		}	
	}	

	/** Method which puts information about all sticker packages.
	 * @param stickerSetsHTTP ObjectMap with integer key as ID of sticker packages and value of integer array of sticker ids in this sticker package.
	 */
	final void updateStickerSets(ObjectMap stickerSetsHTTP) {
		synchronized (stickerSets) {

			// This call replaces every sticker set, which also drops any titles, prices and
			// categories set earlier by updateStickerSetsExtended.
			stickerSets.clear();

			for (Object object : stickerSetsHTTP) {
				ObjectMap.Entry entry = (ObjectMap.Entry) object;
				StickerSet stickerSet = new StickerSet((Integer) entry.key);
				putStickerSet(stickerSet);

				// Each set has exactly 9 slots. Fewer ids leave the trailing slots null, and more
				// than 9 throw ArrayIndexOutOfBoundsException.
				Sticker[] stickers = new Sticker[9];
				for (int i = 0; i < ((Integer[]) entry.value).length; i++) {
					Sticker sticker = new Sticker(((Integer[]) entry.value)[i]);
					stickers[i] = sticker;
				}
				stickerSet.setStickers(stickers);
			}
		}
	}

	final void updateBattleRatingServersList(String[] servers) {
		synchronized (battleRatingServers) {

			// A downloaded list fully replaces the default entries, even when it is empty.
			battleRatingServers.clear();

			for (String server : servers) {
				battleRatingServers.add(server);
			}
		}
		
	}

	final void updateStickerSetsTags(Array stickerSetsTagsHTTP) {
		synchronized (tags) {

			tags.clear();

			for (Object object : stickerSetsTagsHTTP) {

				Category tag = (Category) object;
				// Tags are keyed by their id, so a duplicate id keeps the later tag.
				tags.put(tag.getId(), (Category) object);
			}
		}
	}


	final void updateStickerSetsCategories(Array stickerSetsCategoriesHTTP){
		synchronized (categories) {

			categories.clear();

			for (Object object : stickerSetsCategoriesHTTP) {

				Category category = (Category) object;
				categories.put(category.getId(), (Category) object);
			}
		}
	}


	/**
	 * Sets listed here but unknown to updateStickerSets are created without stickers.
	 */
	final void updateStickerSetsExtended(Array stickerSetsExtendedHTTP) {
		synchronized (stickerSets) {

			for (Object object : stickerSetsExtendedHTTP) {

				StickerSet stickerSet = (StickerSet) object;
				StickerSet stickerSetTmp = (StickerSet) stickerSets.get(stickerSet.getId());
				if (stickerSetTmp == null) {
					stickerSetTmp = new StickerSet(stickerSet.getId());
					putStickerSet(stickerSetTmp);
				}

				stickerSetTmp.setTitle(stickerSet.getTitle());
				stickerSetTmp.setPrice(stickerSet.getPrice());
				stickerSetTmp.setPrivateSet(stickerSet.isPrivateSet());
				stickerSetTmp.setTags(stickerSet.getTags());
				stickerSetTmp.setCategories(stickerSet.getCategories());
				stickerSetTmp.setCategory(stickerSet.getCategory());

				// Each call adds one to the category size for every public set that has a non-zero
				// category. Sizes go back to their loaded values only when
				// updateStickerSetsCategories reloads the categories.
				if(stickerSet.getCategory() != 0 && !stickerSet.isPrivateSet()){
					int size = ((Category) getCategories().get(stickerSet.getCategory())).getSize();
					((Category) getCategories().get(stickerSet.getCategory())).setSize(++size);
				}
			}

			// The skins-ready flag is raised here, after the extended sticker data arrives, not by
			// any of the skin update methods.
			skinsReady = true;
		}
	}

	/** Checks whether the nickname is associated to an account. 
	 * @param nick the nick which we need to have a check.
	 * @return <b>true</b> if nick is associated to an account, else <b>false</b>  */
	public final boolean isNickWithPassword(String nick) {
		// A null nick throws NullPointerException.
		nick = nick.toLowerCase();

		//Check whether the user has a standart skin
		Skin skin = getSkin(nick);
		// A known skin decides the result on its own, so a skin without a password returns false
		// even when a clan prefix would match.
		if (skin != null) {
			if (skin.hasPassword()) {
				return true;
			} else {
				return false;
			}
		}

		//Checks whether the user has named clan.
		Clan clan = getClan(nick);
		if (clan != null) {
			if (clan.hasPassword()) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	/** Checks whether the skins were loaded in database. 
	 * @return <b>true</b> is database of skins was loaded, else <b>false</b>. */
	public final boolean isSkinsReady() {
		return skinsReady;
	}

	/** Gets skin object by name of nild. Method can return both of standart skins and
	 *  skins of named users. In any case if user don't has account or has not standart skin
	 *  method return <b>null</b>, 
	 * @param name name of nick of player.
	 * @return Skin Object. */
	public synchronized final Skin getSkin(String name) {

		synchronized (skins) {

			// Both branches catch only the empty string. Any other name is looked up in lowercase.
			if (name.length() <= 0) {

				return null;
			} else if (name.length() == 0) {

				return null;
			}

			name = name.toLowerCase();

			Skin skin = null;

			if (skins.get(name) != null) {
				skin = (Skin)skins.get(name);
			} 

			return skin;
		}
	}

	/** Puts skin into a database. 
	 * @param skin the which will putted into database. 
	 * @return old value of that skin */
	public final Skin putSkin(Skin skin) {
		// Keys are always lowercased, and a skin with the same nick in any case replaces the
		// previous one, which is returned.
		return (Skin)skins.put(skin.getNick().toLowerCase(), skin);
	}


	/** Checks whether the data about clans was loaded in database. 
	 * @return <b>true</b> is database of clans was loaded, else <b>false</b>. */
	public final boolean isClansReady() {
		// Clans count as ready as soon as any single clan exists, including ones added without the
		// id list.
		if (clans.size > 0) {
			return true;
		} else {
			return false;
		}
	}

	/** Gets battle rating servers. 
	 * @return Array of {@link String} Object. */
	public final Array getBattleRatingServers() {
		return battleRatingServers;
	}

	/** Gets clan object by name of nick.  
	 * @param nick name of nick of player.
	 * @return Clan Object. */
	public final Clan getClan(String nick) {

		nick = nick.toLowerCase();

		for (int i = 0; i < clans.size; i++) {
			Clan clan = (Clan) clans.get(i);

			if (clan ==  null) {continue;}
			if (clan.getClanPrefix() == null) {continue;}

			// This is a prefix match, so prefix "ab" matches the nick "abcd". When prefixes
			// overlap, the clan that comes first in the array wins.
			if (nick.startsWith(clan.getClanPrefix().toLowerCase())) {
				return clan;
			}
		}
		return null;
	}

	public final Clan getClan(int skinId) {

		for (int i = 0; i < clans.size; i++) {
			Clan clan = (Clan) clans.get(i);

			if (clan == null) {continue;}
			if (clan.getSkinId() == skinId) {
				return clan;
			}
		}
		return null;
	}

	/** Puts clan into database.
	 * @param clan Clan which will putted into database.
	 * @return old value of that clan 
	 */
	public final Clan putClan(Clan clan) {

		// Clans with a null prefix are never replaced, so each call with a null prefix appends
		// another entry.
		for (int i = 0; i < clans.size; i++) {
			Clan oldClan = (Clan) clans.get(i);

			if (oldClan ==  null) {continue;}
			if (oldClan.getClanPrefix() == null) {continue;}

			if (oldClan.getClanPrefix().equalsIgnoreCase(clan.getClanPrefix())) {
				// The replaced clan is removed and the new one goes to the end, which changes
				// which overlapping prefix getClan(String) finds first.
				clans.removeIndex(i);
				clans.add(clan);
				return oldClan;
			}
		}

		clans.add(clan);
		return null;
	}

	/**
	 * Checks whether the data about sticker sets was loaded in database.
	 *
	 * @return <b> true </b> if database of sticker sets was loaded, else <b> false </b>.
	 */
	public final boolean isStickerSetsReady() {
		if (stickerSets.size > 0) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Gets Sticker Set object by its id.
	 *
	 * @param id   int value with an unique id of sticker set
	 * @return stickerSet object.
	 */
	public final StickerSet getStickerSet(int id) {
		return (StickerSet) stickerSets.get(id);
	}


	/**
	 * Gets Arrays of stickers sets, which contains search query in name of their title.
 	 *
	 * @param query this is a <b>String</b> which we want to find in title of sticker set.
	 * @return filtered Array of stickers sets by title name.
	 */
	public final Array getStickerSetsByTitle(String query) {

		Array stickers = new Array();

		for (Object obj: stickerSets.values()) {
			StickerSet stickerSet = (StickerSet) obj;
			// Only sets with a category list are shown, so sets that never received extended data
			// are left out.
			if (stickerSet.getCategories() != null) {
				if (stickerSet.getTitle().toLowerCase().contains(query.toLowerCase())) {
					stickers.add(stickerSet);
				}
			}
		}


		// Ascending id is the base order. Later sorts are stable in libGDX, so sets with an equal
		// title or price stay in id order.
		stickers.sort(new Comparator<StickerSet>() {
			@Override
			public int compare(StickerSet set1, StickerSet set2) {

				int result = set1.getId() - set2.getId();
				return result;

			}

		});

		// "oldfirst" keeps the ascending id order, and an unknown sort order value behaves the
		// same way.
		if (Game.settings().getStickerShopSortOrder().equals("newfirst")) {
			stickers.reverse();
		}

		if (Game.settings().getStickerShopSortOrder().equals("oldfirst")) {

		}

		if (Game.settings().getStickerShopSortOrder().equals("az")) {
			stickers.sort(new Comparator<StickerSet>() {
				@Override
				public int compare(StickerSet set1, StickerSet set2) {
					return set1.getTitle().compareTo(set2.getTitle());
				}
			});
		}

		if (Game.settings().getStickerShopSortOrder().equals("za")) {
			stickers.sort(new Comparator<StickerSet>() {
				@Override
				public int compare(StickerSet set1, StickerSet set2) {
					return set2.getTitle().compareTo(set1.getTitle());
				}
			});
		}

		if (Game.settings().getStickerShopSortOrder().equals("cheapfirst")) {
			stickers.sort(new Comparator<StickerSet>() {
				@Override
				public int compare(StickerSet set1, StickerSet set2) {
					return set1.getPrice() - set2.getPrice();
				}
			});
		}

		if (Game.settings().getStickerShopSortOrder().equals("expensivefirst")) {
			stickers.sort(new Comparator<StickerSet>() {
				@Override
				public int compare(StickerSet set1, StickerSet set2) {
					return set2.getPrice() - set1.getPrice();
				}
			});
		}

		return stickers;
	}

	/**
	 * Gets array of sticker sets with selected category.
	 *
	 * @param category <b>Category</b> object which we want to find.
	 * @return Sticker Sets by filter category.
	 */
	public final Array getStickerSets(Category category) {

		Array stickers = new Array();

		for (Object obj: stickerSets.values()) {
			StickerSet stickerSet = (StickerSet) obj;
			// Category membership is tested with Array.contains by equals.
			if ((stickerSet.getCategories() != null) && (stickerSet.getCategories().contains(category))) {
				stickers.add(stickerSet);
			}
		}


		stickers.sort(new Comparator<StickerSet>() {
			@Override
			public int compare(StickerSet set1, StickerSet set2) {

				int result = set1.getId() - set2.getId();
				return result;

			}

		});

		if (Game.settings().getStickerShopSortOrder().equals("newfirst")) {
			stickers.reverse();
		}

		if (Game.settings().getStickerShopSortOrder().equals("oldfirst")) {

		}

		if (Game.settings().getStickerShopSortOrder().equals("az")) {
			stickers.sort(new Comparator<StickerSet>() {
				@Override
				public int compare(StickerSet set1, StickerSet set2) {
					return set1.getTitle().compareTo(set2.getTitle());
				}
			});
		}

		if (Game.settings().getStickerShopSortOrder().equals("za")) {
			stickers.sort(new Comparator<StickerSet>() {
				@Override
				public int compare(StickerSet set1, StickerSet set2) {
					return set2.getTitle().compareTo(set1.getTitle());
				}
			});
		}

		if (Game.settings().getStickerShopSortOrder().equals("cheapfirst")) {
			stickers.sort(new Comparator<StickerSet>() {
				@Override
				public int compare(StickerSet set1, StickerSet set2) {
					return set1.getPrice() - set2.getPrice();
				}
			});
		}

		if (Game.settings().getStickerShopSortOrder().equals("expensivefirst")) {
			stickers.sort(new Comparator<StickerSet>() {
				@Override
				public int compare(StickerSet set1, StickerSet set2) {
					return set2.getPrice() - set1.getPrice();
				}
			});
		}

		return stickers;
	}


	/**
	 * Gets Array of latest sticker sets from shop for category - all stickers
	 * Limit shows by 50 stickers sets
	 *
	 *
	 * @return Array of sticker sets
	 */
	public final Array getLatestStickerSets() {
		Array stickers = new Array();

		for (Object obj: stickerSets.values()) {
			StickerSet stickerSet = (StickerSet) obj;
			if (stickerSet.getCategories() != null) {
				stickers.add(stickerSet);
			}


		}

		stickers.sort(new Comparator<StickerSet>() {
			@Override
			public int compare(StickerSet set1, StickerSet set2) {
				// Descending id treats higher ids as newer.
				int result = set2.getId() - set1.getId();
				return result;
			}
		});

		int limit = 50;

		if (stickers.size > limit) {
			// Shrinking size in place keeps the 50 highest ids. For example, 120 sets become the
			// first 50 after the sort.
			stickers.size = limit;
		}

		return stickers;
	}

	/**
	 * Puts sticker set into database.
	 *
	 * @param stickerSet it will download stickerSet.
	 * @return old value of that sticker set.
	 */
	public final StickerSet putStickerSet(StickerSet stickerSet) {
		// Sets are keyed by id, so putting a set with an existing id replaces the old one, which
		// is returned.
		return (StickerSet) stickerSets.put(stickerSet.getId(), stickerSet);
	}



	/**
	 * Gets Sticker Set tag by number.
	 *
	 * @param id   int value with an unique id of sticker set tag
	 * @return Sticker Set <b>Category</b>.
	 */
	public final Category getTags(int id) {
		return (Category) tags.get(id);
	}

	public final ObjectMap getTags() {
		return tags;
	}

	public final Category getCategory(int id) {
		return (Category) categories.get(id);
	}

	public final ObjectMap getCategories() {
		return categories;
	}




	/**
	 * A null nick throws NullPointerException. The result is null for uncoloured nicks and for
	 * rainbow and colour-cycle nicks, which are not stored in this map.
	 */
	public final ColoredNick getColoredChatNicks(String nick) {
        nick = nick.toLowerCase();

		return (ColoredNick)coloredChatNicks.get(nick);
	}

}
