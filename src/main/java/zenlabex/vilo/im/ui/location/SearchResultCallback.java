/*
 * Passed to LocationProvider.updateLocation by performSearch, keeping a reference to the fragment
 * that started the search.
 */
package zenlabex.vilo.im.ui.location;

import caldaren.vilo.im.thirdpartymodule.location.LocationCallback;

class SearchResultCallback implements LocationCallback {
    final LocationFragment fragment;

    SearchResultCallback(LocationFragment fragment) {
        this.fragment = fragment;
    }
}
