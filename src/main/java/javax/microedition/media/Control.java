/*
 * Marker interface for player controls looked up by name.
 */
package javax.microedition.media;

public interface Control {
}
