package re.vilo.framework.model;

/**
 * The framework's plain data object, {@link re.vilo.framework.data.BaseModel}, under the name the
 * animation values use.
 */
public class BaseModel extends re.vilo.framework.data.BaseModel
{
}
