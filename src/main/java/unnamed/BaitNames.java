/*
 * Holds four starting item names in a public, per-instance array.
 */
package unnamed;

public final class BaitNames {
  public String[] startItems = new String[] {"Anchovy", "Egg", "Mouse", "Worm"};
}
