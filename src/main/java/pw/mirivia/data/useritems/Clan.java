/*
 * Clan record extending UserItem with a prefix, skin, background, password and two display flags.
 * NULL_CLAN is a shared id-0 instance whose strings are null and numbers zero. Setters are
 * protected except setFavourites, and since the class is final only code in this package can
 * change the other fields. hasSkin and hasPassword combine an explicit flag with the stored value,
 * and getSkinTexture resolves the skin id through Game.skins().
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.engine.Game;

public final class Clan extends UserItem {
	
	/**
	 * Shared placeholder for no clan, built with the id-only constructor, so every other field
	 * keeps its default.
	 */
	public static final Clan NULL_CLAN = new Clan(0);

	protected String clanPrefix;
	protected int skinId;
	protected int backgroundId;
	protected String password;
	protected boolean transparentSkin;
	protected boolean favourites;
	
	protected boolean hasPassword;
	protected boolean hasSkin;
	
	protected Clan(int id) {
		super(id);
	}
	
	public Clan(String name, int id, int skinId, String password, int backgroundId, boolean transparentSkin, boolean favourites) {
		super(id);
		this.clanPrefix = name;
		this.skinId = skinId;
		this.password = password;
		this.backgroundId = backgroundId;
		this.transparentSkin = transparentSkin;
		this.favourites = favourites;
	}

	public final String getClanPrefix() {
		return clanPrefix;
	}

	protected final void setClanPrefix(String clanPrefix) {
		this.clanPrefix = clanPrefix;
	}

	public final int getSkinId() {
		return skinId;
	}

	protected final void setSkinId(int skinId) {
		this.skinId = skinId;
	}

	public final boolean hasSkin() {
		// Either the flag or a positive skin id counts: skinId 0 with the flag unset gives false,
		// and skinId 3 gives true whatever the flag.
		if (hasSkin||skinId>0) {
			return true;
		} else {
			return false;
		}
	}

	protected final void setHasSkin(boolean hasSkin) {
		this.hasSkin = hasSkin;
	}

	public final String getPassword() {
		return password;
	}

	protected final void setPassword(String password) {
		this.password = password;
	}
	
	public final boolean hasPassword() {
		// Either the flag or a non-empty password counts, so a null or empty password with the
		// flag unset gives false.
		if (hasPassword||(password!=null && password.length()>0)) {
			return true;
		} else {
			return false;
		}
	}

	protected final void setHasPassword(boolean hasPassword) {
		this.hasPassword = hasPassword;
	}

	public final int getBackgroundId() {
		return backgroundId;
	}

	protected final void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}

	public final boolean isFavourites() {
		return favourites;
	}

	public final void setFavourites(boolean favourites) {
		this.favourites = favourites;
	}

	public final boolean isTransparentSkin() {
		return transparentSkin;
	}

	protected final void setTransparentSkin(boolean transparentSkin) {
		this.transparentSkin = transparentSkin;
	}
	
	public final TextureRegion getSkinTexture() {
		return Game.skins().getSkin(this.skinId, true);
	}
	
	@Override
	public final String toString() {
		return "Clan [id=" + id + ", clanPrefix=" 
				+ clanPrefix + ", password=" + password + ", skinId=" + skinId 
				+ ", backgroundId=" + backgroundId + ", transparentSkin=" + transparentSkin + "]";
	}
	
}
