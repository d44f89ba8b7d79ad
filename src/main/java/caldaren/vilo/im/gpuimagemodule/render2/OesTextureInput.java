/*
 * Turns an external OES texture into a pipeline source whose setters post tasks instead of
 * changing state in place. setRotation posts SetRotationTask, which calls setInputSize to post
 * SetInputSizeTask and rebuild the texture coordinates. queueFrame posts a FrameSkipTask item that
 * stores the texture id and calls draw, which posts DrawTask. pendingMessage is shared with
 * FrameSkipTask under the lock object.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.QueueItem;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OesTextureInput extends YuvRenderer {

	protected int uniformSampler;
	protected int textureId = -1;
	/**
	 * Size DrawTask uses when fetching its framebuffer; the constructor leaves it null, and
	 * SetInputSizeTask fills it from inputSize.
	 */
	protected GpuSize size = null;
	protected Integer lock = new Integer(0);
	protected QueueItem pendingMessage = null;

	public OesTextureInput(int width, int height) {
		inputSize.width = width;
		inputSize.height = height;
		GlLog.logVerbose("OESTex Input InputSize " + inputSize.toString());

		program = -1;
		timestamp = -1;
		rotation = Rotation.NORMAL;
		flipHorizontal = false;
		flipVertical = true;

		// Integer.SIZE / 8 gives 4 bytes, the size of a float, so each buffer holds one float per
		// QUAD_VERTICES entry; for example, 8 entries take 32 bytes.
		vertexBuffer = ByteBuffer.allocateDirect(BaseFilter.QUAD_VERTICES.length * (Integer.SIZE / 8)).order(ByteOrder.nativeOrder());
		textureBuffer = ByteBuffer.allocateDirect(BaseFilter.QUAD_VERTICES.length * (Integer.SIZE / 8)).order(ByteOrder.nativeOrder());

		// Puts go through float views that share the direct buffers' memory, which leaves the
		// ByteBuffers themselves at position 0 for glVertexAttribPointer.
		vertexBuffer.asFloatBuffer().put(BaseFilter.QUAD_VERTICES);
		textureBuffer.asFloatBuffer().put(TextureCoords.forRotation(rotation, flipHorizontal, flipVertical));
	}

	@Override
	public void start() {
		GlThreadRunner.post(new StartTask(this));
	}

	@Override
	public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		if (rotation != this.rotation || this.flipHorizontal != flipHorizontal || this.flipVertical != flipVertical) {
			GlThreadRunner.post(new SetRotationTask(this, rotation, flipHorizontal, flipVertical));
		}
	}

	public void setInputSize(GpuSize size) {
		GlThreadRunner.post(new SetInputSizeTask(this, size));
	}


	/**
	 * Does nothing while disabled. The item starts with state 1 and ready set, and textureId is
	 * the texture id to draw.
	 */
	public void queueFrame(int textureId) {
		if (enabled) {
			QueueItem message = new QueueItem();
			message.state = 1;
			message.timestamp = System.currentTimeMillis();
			message.ready = true;
			message.runnable = new FrameSkipTask(this, message, textureId);

			GlThreadRunner.postItem(message);
		}
	}

	@Override
	public void draw() {
		GlThreadRunner.post(new DrawTask(this));
	}

	public void replacePending(QueueItem message) {
		synchronized (lock) {
			// An earlier pending item is marked ready and run at once, on the caller's thread and
			// while holding the lock, so replacing it never drops it.
			if (pendingMessage != null) {
				pendingMessage.ready = true;
				pendingMessage.runnable.run();
			}
			pendingMessage = message;
		}
	}
}
