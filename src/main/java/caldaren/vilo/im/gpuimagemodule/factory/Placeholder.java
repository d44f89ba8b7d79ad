/*
 * Empty package-private class with no members.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

class Placeholder
{

}
