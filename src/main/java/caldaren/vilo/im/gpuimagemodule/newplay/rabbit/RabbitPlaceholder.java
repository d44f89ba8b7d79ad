/*
 * Declares an empty class with no fields or methods.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.rabbit;

class RabbitPlaceholder
{
}
