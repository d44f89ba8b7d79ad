package re.vilo.framework.gson;

/**
 * The name the data module uses for AnnotationExclusionStrategy: skips fields marked Exclude.
 */
public class GsonExclusionStrategy extends AnnotationExclusionStrategy {
}
