/*
 * Declares an empty class with no fields or methods.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

class PlaceholderTag {
}
