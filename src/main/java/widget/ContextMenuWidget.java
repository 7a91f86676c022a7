/*
 * Declares an empty class with no fields or methods.
 */
package widget;

public class ContextMenuWidget {
}
