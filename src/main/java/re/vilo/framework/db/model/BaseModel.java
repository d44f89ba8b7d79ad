package re.vilo.framework.db.model;

import re.vilo.framework.database.entity.BaseEntity;

/**
 * The framework's row object, {@link BaseEntity}, under the name the tip models use.
 */
public class BaseModel extends BaseEntity
{
}
