/*
 * Empty package-private class with no members or behavior.
 */
package caldaren.vilo.im.temp;

class Placeholder
{

}
