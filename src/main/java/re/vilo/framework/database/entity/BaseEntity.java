package re.vilo.framework.database.entity;

import java.io.Serializable;

/**
 * An object stored as one table row; id is the row's _id.
 */
public class BaseEntity implements Serializable
{
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
