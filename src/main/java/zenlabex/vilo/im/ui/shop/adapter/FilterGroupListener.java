/*
 * Empty type passed from FilterGroupAdapter into each row holder's setListener.
 */
package zenlabex.vilo.im.ui.shop.adapter;

public interface FilterGroupListener {
}
