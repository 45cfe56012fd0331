/*
 * Builds an ImageSprite from a resource path.
 */
package unnamed;

public final class TextFactory
{
  public static ImageSprite create(String path)
  {
    return new ImageSprite(path);
  }
}
