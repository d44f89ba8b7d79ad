/*
 * Package-private empty class with no fields or methods.
 */
package zenlabex.vilo.im.ui.shop.adapter;

class FilterGroupPlaceholder {
}
