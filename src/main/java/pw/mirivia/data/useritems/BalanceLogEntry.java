/*
 * Carries one balance log line: an int time and three strings for type, title and cost. The
 * constructor fills all four fields, and each can later be replaced through its setter. It has no
 * equals or hashCode, so two entries are equal only when they are the same object.
 */
package pw.mirivia.data.useritems;

public final class BalanceLogEntry {

  public BalanceLogEntry(final int time,
                         final String type,
                         final String title,
                         final String cost) {
    this.time = time;
    this.type = type;
    this.title = title;
    this.cost = cost;
  }

  public final int getTime() {
    return time;
  }

  /**
   * The cost comes back exactly as the string passed in; nothing here parses or checks it as a
   * number.
   */
  public final String getCost() {
    return cost;
  }

  public final String getTitle() {
    return title;
  }

  public final String getType() {
    return type;
  }

  public final void setTime(int time) {
    this.time = time;
  }

  public final void setCost(String cost) {
    this.cost = cost;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setType(String type) {
    this.type = type;
  }

  @Override
  public final String toString() {
    return  "BalanceLogEntry [time=" + time + ", type=" + type + ", title=" + title + ", cost=" + cost + "]";
  }

  private int time;
  private String type;
  private String title;
  private String cost;
}
