package re.vilo.framework.core;

/**
 * The framework's plain data object, re.vilo.framework.data.BaseModel, under the name the list
 * module imports.
 */
public class BaseModel extends re.vilo.framework.data.BaseModel {
}
