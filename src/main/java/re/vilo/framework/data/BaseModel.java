package re.vilo.framework.data;

import java.io.Serializable;

/**
 * Base of the framework's plain data objects.
 */
public class BaseModel implements Serializable
{
}
