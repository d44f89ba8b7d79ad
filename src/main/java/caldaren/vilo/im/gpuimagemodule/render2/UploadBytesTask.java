/*
 * Fills the byte input's texture from the array as RGBA unsigned bytes at inputSize, so the array
 * needs width × height × 4 bytes; for example, 640×480 needs 1,228,800.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

class UploadBytesTask implements Runnable {
	final byte[] data;
	final ByteBufferInput buffer;

	UploadBytesTask(ByteBufferInput buffer, byte[] data) {
		this.buffer = buffer;
		this.data = data;
	}

	@Override
	public void run() {
		GLES20.glBindTexture(3553, this.buffer.outputFramebuffer.textureId);
		GLES20.glTexImage2D(3553, 0, 6408, this.buffer.inputSize.width, this.buffer.inputSize.height, 0, 6408, 5121, ByteBuffer.wrap(this.data));
	}
}
