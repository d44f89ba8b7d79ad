package zenlabex.vilo.im.logic.shop;

/**
 * The group shop screen: it receives the presenter's refresh and group list callbacks.
 */
public interface FilterGroupShopView extends FilterGroupListener {
}
