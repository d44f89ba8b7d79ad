package zenlabex.vilo.im.ui.edit.view;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface Marker {

}
