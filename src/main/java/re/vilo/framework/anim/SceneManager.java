package re.vilo.framework.anim;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Stack;

import re.vilo.framework.utils.DensityUtils;

/**
 * This class is in charge of the scenes.<br/>
 * It also keeps a track of the current scene on the screen.
 */
public class SceneManager implements View.OnTouchListener, SurfaceChangeListener {

	/**
	 * Created lazily on first getInstance call; there is one manager for all scenes.
	 */
	private static SceneManager instance = null;

	/** the current scene displayed on screen, could be null */
	private GameScene currentScene;

	/** Stack of scenes */
	private Stack<GameScene> sceneStack;

	/** Status of the Looping Thread */
	private volatile boolean running = true;

	private int counter;
	
	/** View hosting the scenes */
	protected SceneView view = null;

	private Rect viewport = null;

	private SceneManager() {
		counter = 0;

		sceneStack = new Stack<GameScene>();
	}

	public static SceneManager getInstance() {
		if (instance == null) {
			instance = new SceneManager();
		}
		return instance;
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * A pointer to the scene displayed
	 * 
	 * @return the current scene, could be null
	 */
	public GameScene getCurrentScene() {
		return currentScene;
	}

	public int dpToPx(float dp) {
		// Returns 0 until a view is attached, so sizes computed early collapse to zero.
		return view == null ? 0 : DensityUtils.dpToPx(view.getContext(), dp);
	}

	public Rect getViewport() {
		return viewport;
	}

	public void setViewport(Rect viewport) {
		this.viewport = viewport;

		// The current scene is told about every new viewport, including a null one.
		if (currentScene != null) {
			currentScene.onViewportChanged(view, viewport);
		}
	}

	public boolean isReady() {
		// All of these must hold before frames are updated or drawn; an empty viewport, a hidden
		// view or no scene blocks both.
		return viewport != null && viewport.width() > 0 && viewport.height() > 0 && view != null && getCurrentScene() != null && view.isShown();
	}

	@Override
	public void onSurfaceChanged(Rect r) {
		// The viewport is stored first so the scene sees the new rect and isReady can pass before
		// the tick below.
		setViewport(r);

		// After stop(), isRunning is false, so tickFrame starts measuring elapsed time instead of
		// resetting the clock.
		stop();
		GameScene scene = getCurrentScene();
		if (scene != null) {
			scene.tickFrame();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		GameScene scene = getCurrentScene();
		// With no current scene, touches are reported as not consumed.
		return scene != null ? scene.onTouch(v, event) : false;
	}
}
