/*
 * Holds the single AppSettings instance that AppSettings.getInstance returns, created at class
 * initialization.
 */
package caldaren.vilo.im.temp;

class SettingsHolder
{
    final static AppSettings instance = new AppSettings();
}
