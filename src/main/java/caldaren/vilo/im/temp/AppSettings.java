/*
 * Holds one process-wide settings object with name, enabled, description and debug fields, reached
 * through getInstance.
 */
package caldaren.vilo.im.temp;

public class AppSettings
{
    static final String TAG = AppSettings.class.getSimpleName();
    private static int sequence = 0;
    private static String label = "";
    private boolean enabled;
    private String name;
    private String token = null;
    private String description = "";
    boolean active = true;
    boolean debug = false;

    AppSettings()
    {
    }

    /**
     * Every call returns the same object, which the JVM creates when SettingsHolder is first
     * initialized.
     */
    public final static AppSettings getInstance()
    {
        return SettingsHolder.instance;
    }

    public String getName()
    {
        return name;
    }

    synchronized public void setName(final String name)
    {
        this.name = name;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

}
