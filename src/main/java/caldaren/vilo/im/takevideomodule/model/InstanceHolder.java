/*
 * Holds the one TakeVideoManager, built when this class is first initialized.
 */
package caldaren.vilo.im.takevideomodule.model;

class InstanceHolder
{
    static final TakeVideoManager instance = new TakeVideoManager();
}
