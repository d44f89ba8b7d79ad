/*
 * Declares an empty package-private class with no fields or methods.
 */
package zenlabex.vilo.im.ui.takephotos.view;

class EmptyPlaceholder {
}
