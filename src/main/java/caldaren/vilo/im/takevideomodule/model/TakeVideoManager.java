/*
 * Single shared entry point for video capture. The package-private constructor limits creation,
 * and getInstance hands out the one instance held by InstanceHolder. start and stop forward to a
 * TakeNpaManager session; selectCamera asks CameraProvider to switch cameras; init and reset do
 * nothing.
 */
package caldaren.vilo.im.takevideomodule.model;

import caldaren.vilo.im.cameramodule.CameraProvider;
import caldaren.vilo.im.takevideomodule.takeNpa.TakeNpaManager;

public class TakeVideoManager
{
	private TakeNpaManager session = new TakeNpaManager();

    TakeVideoManager()
    {

    }

    public static TakeVideoManager getInstance()
    {
        return InstanceHolder.instance;
    }

    public void start()
    {
    	session.start();
    }

    public void stop()
    {
    	session.stop();
    }
    
    @Deprecated
    public void init()
    {
    }
    
    @Deprecated
    public void reset()
    {
    }
    
    public int selectCamera(int direction)
    {
		CameraProvider cameraProvider = CameraProvider.getInstance();
    	cameraProvider.switchCamera(direction);
    	// Returns 0 whatever switchCamera does.
    	return 0;
    }
    
}
