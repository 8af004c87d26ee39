package pw.mirivia.data.useritems;

import java.util.List;

/**
 * A node of the achievements tree: a group with its names and the ids of its achievements. A null
 * parent id marks a top-level group.
 */
public final class AchievementGroup {

  private int id;
  private int sort;
  private String status;
  private String view;
  /**
   * An Integer, not an int, so that null can mark a top-level group. Compare ids with equals,
   * because == compares Integer references.
   */
  private Integer parentId;
  private String nameEn;
  private String nameRu;
  /**
   * Ids (Integer) of the achievements in the group.
   */
  private List achievements;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setView(String view) {
    this.view = view;
  }

  public Integer getParentId() {
    return parentId;
  }

  public void setParentId(Integer parentId) {
    this.parentId = parentId;
  }

  public String getNameEn() {
    return nameEn;
  }

  public void setNameEn(String nameEn) {
    this.nameEn = nameEn;
  }

  public String getNameRu() {
    return nameRu;
  }

  public void setNameRu(String nameRu) {
    this.nameRu = nameRu;
  }

  public List getAchievements() {
    return achievements;
  }

  /**
   * The list is kept as given, not copied. Changes made through it later show in the group.
   */
  public void setAchievements(List achievements) {
    this.achievements = achievements;
  }
}
