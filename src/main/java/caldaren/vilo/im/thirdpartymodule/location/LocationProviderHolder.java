/*
 * Holds the single LocationProvider, created when this class is first initialized.
 */
package caldaren.vilo.im.thirdpartymodule.location;

class LocationProviderHolder {
    static final LocationProvider instance = new LocationProvider();
}
