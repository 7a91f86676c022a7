/*
 * Enumerates three icon kinds: Heart, Thumb and Star.
 */
package widget.like;

public enum IconType {

    Heart,

    Thumb,

    Star
}
