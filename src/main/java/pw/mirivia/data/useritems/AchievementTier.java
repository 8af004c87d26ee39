/*
 * Describes one tier of an achievement as a mutable bean: its number, a required amount stored as
 * a long, a reward string, an optional reward number and points. All five fields take part in
 * equals, hashCode and toString.
 */
package pw.mirivia.data.useritems;

import java.util.Objects;

public class AchievementTier {

  private int tier;
  private long required;
  private String reward;
  /**
   * Boxed Integer, unlike the other numeric fields, so it can be null; unboxing getRewardNumber
   * straight into an int would then throw NullPointerException.
   */
  private Integer rewardNumber;
  private int points;

  public int getTier() {
    return tier;
  }

  public void setTier(int tier) {
    this.tier = tier;
  }

  public long getRequired() {
    return required;
  }

  public void setRequired(long required) {
    this.required = required;
  }

  public String getReward() {
    return reward;
  }

  public void setReward(String reward) {
    this.reward = reward;
  }

  public Integer getRewardNumber() {
    return rewardNumber;
  }

  public void setRewardNumber(Integer rewardNumber) {
    this.rewardNumber = rewardNumber;
  }

  public int getPoints() {
    return points;
  }

  public void setPoints(int points) {
    this.points = points;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The class is not final, so the getClass check makes a subclass instance never equal a base
    // instance.
    if (o == null || getClass() != o.getClass()) return false;
    AchievementTier tier1 = (AchievementTier) o;
    return tier == tier1.tier &&
        required == tier1.required &&
        points == tier1.points &&
        Objects.equals(reward, tier1.reward) &&
        Objects.equals(rewardNumber, tier1.rewardNumber);
  }

  @Override
  public int hashCode() {

    // Objects.hash boxes the primitives and tolerates a null reward or rewardNumber.
    return Objects.hash(tier, required, reward, rewardNumber, points);
  }

  @Override
  public String toString() {
    return "AchievementTier{" +
        "tier=" + tier +
        ", required=" + required +
        ", reward='" + reward + '\'' +
        ", rewardNumber=" + rewardNumber +
        ", points=" + points +
        '}';
  }
}
