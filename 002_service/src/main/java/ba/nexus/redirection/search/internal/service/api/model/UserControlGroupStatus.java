/*
 * Maps a control-group flag code to a status, where only the exact string "1" counts as active;
 * isActive returns false for null, "0" or any other text.
 */
package ba.nexus.redirection.search.internal.service.api.model;

public enum UserControlGroupStatus {
  ACTIVE("1"),
  INACTIVE("0");

  private final String value;

  UserControlGroupStatus(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public static boolean isActive(String value) {
    return ACTIVE.getValue().equals(value);
  }
}
