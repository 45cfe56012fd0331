/*
 * Empty subclass of Element that adds no fields or behaviour.
 */
package unnamed;

public class Backdrop extends Element {
}
