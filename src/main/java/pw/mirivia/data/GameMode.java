/*
 * Describes one game mode by its id, display name and optional description. Equality and hashing
 * use only the id, so two modes with the same id but different names count as the same mode.
 * setDescription turns simple HTML into plain text with libGDX colour markup. getModeIcon maps the
 * id to an icon texture and falls back to a generic one for ids it does not know.
 */
package pw.mirivia.data;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Textures;

public final class GameMode {

	/**
	 * This is the sole identity field. equals and hashCode read only this field, and getModeIcon
	 * matches it exactly and case-sensitively.
	 */
	private String id;
	private String name;
	private String description;

	public GameMode(String id, String name) {
		this.id = id;
		this.name = name;
		// The description starts empty. setDescription fails on null before it assigns anything,
		// so getDescription never returns null.
		description = "";
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		// This runs in two passes. First, every <br>, <br/> or <BR /> becomes a newline. Then a
		// span whose quoted style is color:...; becomes [RED]text[], and the captured colour value
		// is dropped. The \1 back-reference makes the closing quote match the opening one. For
		// example, <span style='color:#0f0;'>Go</span> becomes [RED]Go[]. Newlines are inserted
		// first and . does not match them, so a coloured span that held a <br> stays unchanged.
		this.description = description.replaceAll("(?i)<br */?>", "\n")
				.replaceAll("<span\\s+[^>]*style=(['\"])color:(.*?);\\1[^>]*>(.*?)</span>", "[RED]$3[]");
	}

	/**
	 * Tests the id against each known string in turn and returns the texture of the first match;
	 * any other id gets MODE_NEW. The id must be non-null, because each test calls equals on it.
	 */
	public final TextureRegion getModeIcon() {
		if (this.id.equals("PVP")) {
			return Textures.MODE_PVP.get();
		}
		if (this.id.equals("FFA")) {
			return Textures.MODE_FFA.get();
		}
		if (this.id.equals("FASTFOOD")) {
			return Textures.MODE_FASTFOOD_FFA.get();
		}
		if (this.id.equals("HARDCORE")) {
			return Textures.MODE_HARDCORE_FFA.get();
		}
		if (this.id.equals("MEGASPLIT")) {
			return Textures.MODE_MEGA_SPLIT.get();
		}
		if (this.id.equals("MEGASPLIT5K")) {
			return Textures.MODE_MEGA_SPLIT_5K.get();
		}
		if (this.id.equals("DUAL")) {
			return Textures.MODE_DUAL.get();
		}
		if (this.id.equals("TEAM")) {
			return Textures.MODE_TEAM.get();
		}
		if (this.id.equals("CRAZYSPLIT")) {
			return Textures.MODE_CRAZY_SPLIT.get();
		}
		if (this.id.equals("EXPERIMENTAL")) {
			return Textures.MODE_EXPERIMENTAL.get();
		}
		if (this.id.equals("HARDCOREEXP")) {
			return Textures.MODE_HARDCORE_EXP.get();
		}
		if (this.id.equals("ARENA")) {
			return Textures.MODE_ARENA.get();
		}
		if (this.id.equals("FATBOY-ARENA")) {
			return Textures.MODE_FATBOYB_ARENA.get();
		}
		if (this.id.equals("SNAKERDISH")) {
			return Textures.MODE_SNAKERDISH.get();
		}
		if (this.id.equals("CRAZY-FFA")) {
			return Textures.MODE_CRAZY_FFA.get();
		}
		if (this.id.equals("ONESHOT")) {
			return Textures.MODE_ONE_SHOT.get();
		}
		if (this.id.equals("DEATHMATCH")) {
			return Textures.MODE_DEATHMATCH.get();
		}
		if (this.id.equals("SPACE")) {
			return Textures.MODE_SPACE_INVADERS.get();
		}
		if (this.id.equals("ZOMBIE-FFA")) {
			return Textures.MODE_ZOMBIE.get();
		}
		if (this.id.equals("VIRUSWARSFFA")) {
			return Textures.MODE_VIRUS_WARS.get();
		}
		if (this.id.equals("KRAKEN")) {
			return Textures.MODE_KRAKEN.get();
		}
		if (this.id.equals("BLACKHOLE")) {
			return Textures.MODE_BLACK_HOLE.get();
		}
		if (this.id.equals("EATFORSPEED")) {
			return Textures.MODE_EATFORSPEED.get();
		}
		if (this.id.equals("CLANHOUSE")) {
			return Textures.MODE_CLANHOUSE.get();
		}
		if (this.id.equals("SPECIAL")) {
			// SPECIAL shows MODE_Q only while weekend mode is on and Christmas mode is off. With
			// Christmas mode on it always shows MODE_SPECIAL.
			if (!Game.settings().isChristmasMode() && Game.settings().isWeekendMode()) {
				return Textures.MODE_Q.get();
			}
			return Textures.MODE_SPECIAL.get();
		}
		if(this.id.equals("BATTLEROYALE")) {
			return Textures.MODE_BATTLEROYALE.get();
		}
		if(this.id.equals("MINIONWARS")) {
			return Textures.MODE_MINIONWARS.get();
		}
		if(this.id.equals("TEAMBASEDEFEND")) {
			return Textures.MODE_TEAMBASEDEFEND.get();
		}
		if(this.id.equals("OVERLIMIT")) {
			return Textures.MODE_OVERLIMIT.get();
		}
		if(this.id.equals("EGGHUNT")) {
			return Textures.MODE_EGGHUNT.get();
		}
		if(this.id.equals("SUPERNOVA")) {
			return Textures.MODE_SUPERNOVA.get();
		}
		if(this.id.equals("SELFFEED")) {
			return Textures.MODE_SELFFEED.get();
		}
		if(this.id.equals("SNAKEHERO")) {
			return Textures.MODE_SNAKEHERO.get();
		}
		return Textures.MODE_NEW.get();
	}

	/**
	 * Hashes only the id to stay consistent with equals. A null id gives 31; otherwise the result
	 * is 31 plus the id's hash.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (prime * result) + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GameMode other = (GameMode) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public final String toString() {
		return "GameMode [id=" + id + ", name=" + name + ", description=" + description + "]";
	}
}
