package re.vilo.framework.db.bean;

import re.vilo.framework.database.entity.BaseEntity;

/**
 * The framework's row object, {@link BaseEntity}, under the name the tietie beans use.
 */
public class BaseBean extends BaseEntity
{
}
