/*
 * Declares an empty final class with no fields or methods.
 */
package caldaren.vilo.core;

public final class ResourceHolder {
}
