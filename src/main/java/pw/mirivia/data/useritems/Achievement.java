/*
 * Holds one achievement record as a mutable bean, with eleven fields read and written only through
 * their getter and setter pairs. The equals, hashCode and toString methods each cover all eleven
 * fields. So two instances are equal only when every field matches, and changing any field through
 * a setter changes the hash.
 */
package pw.mirivia.data.useritems;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Achievement {

  private int achievementType;
  private String format;
  private int achievementValue;
  private int achievementRank;
  private int achievementPlayers;
  private int totalPoints;
  private String achievementNameRu;
  private String achievementNameEn;
  private int maxPossibleTier;
  /**
   * Starts as an empty ArrayList, so getTiers on a new instance returns a non-null list until
   * setTiers is given null.
   */
  private List tiers = new ArrayList<>();
  private String status;

  public final int getAchievementType() {
    return achievementType;
  }

  public final void setAchievementType(int achievementType) {
    this.achievementType = achievementType;
  }

  public final String getFormat() {
    return format;
  }

  public final void setFormat(String format) {
    this.format = format;
  }

  public final int getAchievementValue() {
    return achievementValue;
  }

  public final void setAchievementValue(int achievementValue) {
    this.achievementValue = achievementValue;
  }

  public final int getAchievementRank() {
    return achievementRank;
  }

  public final void setAchievementRank(int achievementRank) {
    this.achievementRank = achievementRank;
  }

  public final int getAchievementPlayers() {
    return achievementPlayers;
  }

  public final void setAchievementPlayers(int achievementPlayers) {
    this.achievementPlayers = achievementPlayers;
  }

  public final int getTotalPoints() {
    return totalPoints;
  }

  public final void setTotalPoints(int totalPoints) {
    this.totalPoints = totalPoints;
  }

  public final String getAchievementNameRu() {
    return achievementNameRu;
  }

  public final void setAchievementNameRu(String achievementNameRu) {
    this.achievementNameRu = achievementNameRu;
  }

  public final String getAchievementNameEn() {
    return achievementNameEn;
  }

  public final void setAchievementNameEn(String achievementNameEn) {
    this.achievementNameEn = achievementNameEn;
  }

  public final int getMaxPossibleTier() {
    return maxPossibleTier;
  }

  public final void setMaxPossibleTier(int maxPossibleTier) {
    this.maxPossibleTier = maxPossibleTier;
  }

  /**
   * Returns the stored list itself, not a copy, so anything added through it changes this object's
   * equality and hash.
   */
  public final List getTiers() {
    return tiers;
  }

  /**
   * Keeps the caller's reference as is, so later changes the caller makes to that list show up
   * here; null is accepted.
   */
  public final void setTiers(List tiers) {
    this.tiers = tiers;
  }

  public final String getStatus() {
    return status;
  }

  public final void setStatus(String status) {
    this.status = status;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    // Compares exact runtime classes rather than using instanceof, which matches this class being
    // final.
    if (o == null || getClass() != o.getClass()) return false;
    Achievement achievement = (Achievement) o;
    // Primitive ints are compared with ==, and the four reference fields go through
    // Objects.equals, so two null names or statuses count as equal.
    return achievementType == achievement.achievementType &&
        achievementValue == achievement.achievementValue &&
        achievementRank == achievement.achievementRank &&
        achievementPlayers == achievement.achievementPlayers &&
        totalPoints == achievement.totalPoints &&
        maxPossibleTier == achievement.maxPossibleTier &&
        Objects.equals(format, achievement.format) &&
            Objects.equals(achievementNameRu, achievement.achievementNameRu) &&
            Objects.equals(achievementNameEn, achievement.achievementNameEn) &&
        Objects.equals(tiers, achievement.tiers) &&
        Objects.equals(status, achievement.status);
  }

  @Override
  public final int hashCode() {

    // Uses the same eleven fields as equals, keeping equal objects' hashes equal. Because every
    // field is mutable, an instance changed after being stored in a HashSet or used as a HashMap
    // key will no longer be found there.
    return Objects.hash(achievementType, format, achievementValue, achievementRank, achievementPlayers, totalPoints, achievementNameRu, achievementNameEn, maxPossibleTier, tiers, status);
  }

  @Override
  public final String toString() {
    // String fields are wrapped in single quotes, and a null one prints as 'null'; tiers prints
    // through the list's own toString.
    return "Achievement{" +
        "achievementType=" + achievementType +
        ", format='" + format + '\'' +
        ", achievementValue=" + achievementValue +
        ", achievementRank=" + achievementRank +
        ", achievementPlayers=" + achievementPlayers +
        ", totalPoints=" + totalPoints +
        ", achievementNameRu='" + achievementNameRu + '\'' +
            ", achievementNameEn='" + achievementNameEn + '\'' +
            ", maxPossibleTier=" + maxPossibleTier +
        ", tiers=" + tiers +
        ", status='" + status + '\'' +
        '}';
  }
}
