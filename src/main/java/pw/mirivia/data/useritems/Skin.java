package pw.mirivia.data.useritems;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.engine.Game;

/**
 * Per-user skin record: nickname, atlas skin ID, password, display flags, animation and multiskin
 * data, and permission level.
 */
public final class Skin extends UserItem {
	/**
	 * Both shared instances are built the same way (id 0, null nick, skinId -1), so they differ
	 * only by identity and must be compared with ==.
	 */
	public final static Skin NULL_SKIN = new Skin(0, null);
	public final static Skin UNDEF_SKIN = new Skin(0, null);

	/**
	 * Nickname of user.
	 */
	protected String nick;

	/**
	 * ID of skin in TextureAtlas.
	 */
	protected int skinId;

	/**
	 * Password for user's cell with nickname = nick.
	 */
	protected String password;
	/**
	 * Tells if the nickname is invisible.
	 */
	protected boolean invisibleNick;

	/**
	 * Tells if the skin is rotating
	 */
	protected boolean rotatingSkin;

	/**
	 * Tells if skin is transparent
	 */
	protected boolean transparentSkin; 

	/**
	 * Tells if Skin is square
	 */
	protected boolean squareSkin;

	/*
	 * Tells if skin is HD
	 */
	protected boolean hdSkin;
	
	/**
	 * Tells whether this skin is in player's favourites
	 */
	protected boolean favourites;
	
	/**
	 * Tells whether skin is multiskin
	 */
	protected boolean multiSkin;

	
	/**
	 * Tells if Skin is animated.
	 */
	protected boolean animatedSkin;
	
	/**
	 * Path to anim skin
	 */
	protected String animationFileName;
	
	/**
	 * Path to multiskin data
	 */
	protected String multiSkinFileName;
	
	/**
	 * Speed of framechange
	 */
	protected int animationFramespeed;
	
	/**
	 * Number of frames in animation
	 */
	protected int animationMaxFrame;
	
	/**
	 * Full gif flag, set when greater than zero
	 */
	protected int fullGif;
	
	/**
	 * speed rate of animation
	 */
	protected int gifSpeed;

	/**
	 * number of frames in multiskin animations
	 */
	protected int multiSkinMaxFrames;
	
	/**
	 * Tells if user has password for nickname = nick.
	 */
	protected boolean hasPassword;

	/**
	 * Tells if user has skin for nickname = nick.
	 */
	protected boolean hasSkin;


	/**
	 * Default sticker set.
	 */
	protected int defaultStickerSet;

	/**
	 * Permission level of player.
	 */
	protected int permissionLevel;

	/**
	 * Creates a {@code Skin} instance with only id and nick.
	 * 
	 * @param id
	 *            - Id of corresponding user
	 * @param nick
	 *            - Nickname of corresponding user
	 */
	protected Skin(int id, String nick) {
		super(id);
		this.nick = nick;
		// -1 marks "no atlas skin"; hasSkin() then reports false unless the hasSkin flag is set.
		this.skinId = -1;
	}

	/**
	 * Creates a {@code Skin} instance with specified parameters.
	 * 
	 * @param nick
	 *            - Nickname of corresponding user
	 * @param id
	 *            - Id of corresponding user
	 * @param skinId
	 *            - Id of skin from skin TextureAtlas
	 * @param password
	 *            - User's password for cell with current nickname
	 * @param invisibleNick
	 *            - if nickname is invisible
	 * @param rotatingSkin
	 *            - if skin is rotates or not
	 * @param transparentSkin
	 *            - if skin is transparent
	 * @param defaultStickerSet
	 *            - ID of default stickers
	 * @param hdSkin
	 *            - HD skin
	 * @param favourites
	 * 			  - Is in favourites
	 */
	public Skin(String nick, int id, int skinId, String password, boolean invisibleNick, boolean rotatingSkin, boolean transparentSkin, int defaultStickerSet, boolean hdSkin, boolean favourites) {
		super(id);
		this.nick = nick;
		this.skinId = skinId;
		this.password = password;
		this.invisibleNick = invisibleNick;
		this.rotatingSkin = rotatingSkin;
		this.transparentSkin = transparentSkin;
		this.defaultStickerSet = defaultStickerSet;
		// Animation counters start at 0 and gifSpeed at 4; multiskin starts off, with no file and
		// no frames.
		this.animationMaxFrame = 0;
		this.fullGif = 0;
		this.gifSpeed = 4;
		this.hdSkin = hdSkin;
		this.favourites = favourites;
		this.multiSkin = false;
		this.multiSkinMaxFrames = 0;
		this.multiSkinFileName = null;
	}

	/**
	 * @return corresponding nickname
	 */
	public final String getNick() {
		return nick;
	}

	/**
	 * @param nick
	 *            - new corresponding nick
	 */
	protected final void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * @return ID of skin in TextureAtlas
	 */
	public final int getSkinId() {
		return skinId;
	}

	@Override
	public final int getId() {
		return id;
	}

	/**
	 * @param skinId
	 *            - new skin ID
	 */
	protected final void setSkinId(int skinId) {
		this.skinId = skinId;
	}

	/**
	 * @param skinId
	 *            - new skin ID
	 */
	public final void setNewSkinId(int skinId) {
		setSkinId(skinId);
	}

	/**
	 * @param skinId
	 *            - new skin ID
	 */
	public final void setSkinIDforUpgrade(int skinId) {
		setSkinId(skinId);
	}


	/**
	 * @return if skin is HD
	 */
	public final boolean isHdSkin() {
		return hdSkin;
	}

	/**
	 * @param HDSkin
	 *            - hd flag of the skin
	 */
	public final void setHdSkin(boolean HDSkin) {
		this.hdSkin = HDSkin;
	}

	/**
	 * @return if user has skin for nickname
	 */
	public final boolean hasSkin() {
		// Either the explicit flag or any positive atlas ID counts as having a skin, so skinId 0
		// or -1 alone means none.
		if (hasSkin || skinId > 0) {
			return true;
		}
		return false;
	}

	/**
	 * @param hasSkin
	 */
	protected final void setHasSkin(boolean hasSkin) {
		this.hasSkin = hasSkin;
	}

	/**
	 * @return password
	 */
	public final String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            - new password for cell with current nickname: nick
	 */
	protected final void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return if user has a password
	 */
	public final boolean hasPassword() {
		// A non-empty stored password counts even when the flag is false; an empty string or null
		// does not.
		if (hasPassword || (password != null && password.length() > 0)) {
			return true;
		}
		return false;
	}

	/**
	 * @param hasPassword
	 *            - whether user has password or not
	 */
	protected final void setHasPassword(boolean hasPassword) {
		this.hasPassword = hasPassword;
	}

	/**
	 * @return if nickname is invisible
	 */
	public final boolean isInvisibleNick() {
		return invisibleNick;
	}

	/**
	 * @param invisibleNick
	 *            - sets whether nickname is invisible or not
	 */
	protected final void setInvisibleNick(boolean invisibleNick) {
		this.invisibleNick = invisibleNick;
	}

	/**
	 * @return if skin is rotating
	 */
	public final boolean isRotatingSkin() {
		return rotatingSkin;
	}

	/**
	 * @param rotatingSkin
	 *            - sets whether skin is rotating or not
	 */
	protected final void setRotatingSkin(boolean rotatingSkin) {
		this.rotatingSkin = rotatingSkin;
	}

	/**
	 * @return if skin is in favourites
	 */
	public final boolean isFavourites() {
		return favourites;
	}

	/**
	 * @param favourites
	 *            - sets whether skin is in favourites or not
	 */
	public final void setFavourites(boolean favourites) {
		this.favourites = favourites;
	}

	/**
	 * @return if skin is transparent
	 */
	public final boolean isTransparentSkin() {
		return transparentSkin;
	}

	/**
	 * @param transparentSkin
	 *            - sets whether skin is transparent or not
	 */
	protected final void setTransparentSkin(boolean transparentSkin) {
		this.transparentSkin = transparentSkin;
	}
	
	
	/**
	 * @return if skin is multiSkin
	 */
	public final boolean isMultiSkin() {
		return multiSkin;
	}
	
	/**
	 * @param msbool if multiSkin is true or false
	 * @param msfilename filename of multiSkinData
	 * @param msframes max frames in animations 
	 */
	public final void setMultiSkin(boolean msbool, String msfilename, int msframes) {
		// Sets the flag, file name and frame count together so they stay consistent; pass false,
		// null and 0 to turn multiskin off.
		this.multiSkin = msbool;
		this.multiSkinMaxFrames = msframes;
		this.multiSkinFileName = msfilename;
	}

	/**
	 * @return if skin is square or not
	 */
	public final boolean isSquareSkin() {
		return squareSkin;
	}

	/**
	 * @param squareSkin
	 *            - sets whether skin is square or not
	 */
	public final void setSquareSkin(boolean squareSkin) {
		this.squareSkin = squareSkin;
	}

	/**
	 * @return if skin is Animated
	 */
	public final boolean isAnimatedSkin() {
		return animatedSkin;
	}

	/**
	 * @param animatedSkin
	 *            - sets whether skin is animated or not
	 */
	public final void setAnimatedSkin(boolean animatedSkin) {
		this.animatedSkin = animatedSkin;
	}

	/**
	 * @return animation filename
	 */
	public final String getAnimationFileName() {
		return animationFileName;
	}
	
	/**
	 * @return multiskin data filename
	 */
	public final String getMultiSkinFileName() {
		return multiSkinFileName;
	}
	

	/**
	 * @param animationFileName
	 *            - sets animation filename
	 */
	public final void setAnimationFileName(String animationFileName) {
		this.animationFileName = animationFileName;
	}

	/**
	 * @return speed of the animation
	 */
	public final int getAnimationFramespeed() {
		return animationFramespeed;
	}

	/**
	 * @param animationFramespeed
	 *            - sets speed of animation
	 */
	public final void setAnimationFramespeed(int animationFramespeed) {
		this.animationFramespeed = animationFramespeed;
	}



	/**
	 * @param gifSpeed
	 *            - sets speed for gifs
	 */
	public final void setGifSpeed(int gifSpeed) {
		this.gifSpeed = gifSpeed;
	}



	public final int getGifSpeed() {
		return gifSpeed;
	}



/**
	 * @param fullGif
	 *            - sets if full gif flag
	 */
	public final void setFullGif(int fullGif) {
		this.fullGif = fullGif;
	}



	public final boolean isFullGif() {
		// Any positive value turns the flag on; 0 and negatives mean off.
		if (fullGif > 0) {
			return true;
		} else {
			return false;
		}
	}



	public final int getFullGif() {
		return fullGif;
	}

	/**
	 * @param animationMaxFrame
	 *            - sets maximum number of frames of animation
	 */
	public final void setAnimationMaxFrame(final int animationMaxFrame) {
		this.animationMaxFrame = animationMaxFrame;
	}


	/**
	 * @return maximum number of frames of animation
	 */
	public final int getAnimationMaxFrame() {
		// Never returns less than 1, so callers can divide by or loop over it even when no frame
		// count was set.
		if(animationMaxFrame > 0){
			return animationMaxFrame;
		}	
			return 1;
	}
	
	public final int getMultiSkinMaxFrames() {
		// Clamps negative counts to 0; unlike getAnimationMaxFrame, 0 is a possible result here.
		if(multiSkinMaxFrames > 0){
			return multiSkinMaxFrames;
		}	
		return 0;
	}
	
	/**
	 * @return default sticker set
	 */
	public final int getDefaultStickerSet() {
		return defaultStickerSet;
	}

	/**
	 * @param id
	 *            - sets default sticker set
	 */
	protected final void setDefaultStickerSet(int id) {
		this.defaultStickerSet = id;
	}

	/**
	 * @return if current user is just a user
	 */
	public final boolean isUser() {
		// Only 0, 1 and 2 map to a role; any other permission level makes all three checks false.
		if (permissionLevel == 0)
			return true;
		return false;
	}

	/**
	 * @return Is user a moder?
	 */
	public final boolean isModer() {
		if (permissionLevel == 1)
			return true;
		return false;
	}

	/**
	 * @return if current user is an admin
	 */
	public final boolean isAdmin() {
		if (permissionLevel == 2)
			return true;
		return false;
	}

	/**
	 * @param permissionLvl
	 *            - sets new permission level
	 */
	protected final void setPermissionLevel(int permissionLvl) {
		permissionLevel = permissionLvl;
	}

	/**
	 * @return texture of current skin
	 */
	public final TextureRegion getSkinTexture() {
		// Animated skins take priority over multiskins, but only while the setting to show
		// animated skins is on; otherwise it falls through to the multiskin or static path.
		if (animatedSkin && Game.settings().isShowAnimatedSkins()
				) {
			Animation animSkin;
			if ((animSkin = Game.skins().getAnimSkin(animationFileName, nick)) != null)
				return (TextureRegion) animSkin.getKeyFrame(0f, true);
			// Returns null rather than falling back to the static skin when the animation cannot
			// be loaded.
			return null;
		}
		if(multiSkin){
			Animation multiSkin;
			if ((multiSkin = Game.skins().getMultiSkin(multiSkinFileName, nick)) != null)
				return (TextureRegion) multiSkin.getKeyFrame(0f, true);
			return null;
		} else {
			return Game.skins().getSkin(this, true);
		}
	}

	@Override
	public final String toString() {
		// The password is included in this text, so the output should be kept out of logs that
		// others can read.
		return "Skin [id=" + id + ", nick=" + nick + ", skinId=" + skinId + ", password=" + password + ", invisibleNick=" + invisibleNick
				+ ", rotatingSkin=" + rotatingSkin + ", transparentSkin=" + transparentSkin + ", animatedSkin=" + animatedSkin + ", animationFileName=" + animationFileName
				+ ", animationFramespeed=" + animationFramespeed + ", animMaxframe=" + animationMaxFrame + ", hasPassword=" + hasPassword
				+ ", hasSkin=" + hasSkin + ", defaultStickerSet=" + defaultStickerSet + ", permissionLevel=" + permissionLevel + ", squareSkin=" + squareSkin
				+ ", HDskin = " + hdSkin 
				+ ", inFavorites=" + favourites + ", multisklin=" + multiSkin + ", multiskinMaxFrames=" + multiSkinMaxFrames + ", multiSkinFileName=" + multiSkinFileName + "]";
	}



}
