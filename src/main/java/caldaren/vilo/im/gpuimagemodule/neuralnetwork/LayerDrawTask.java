/*
 * Draws one pass of a NeuralLayerFilter on the GL thread. It fetches and locks an output
 * framebuffer of the layer's own size, binds the parameter texture and the needed inputs, and
 * draws a full quad. It can also dump the result to a JPEG, and then it unlocks and clears the
 * layer's inputs.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;

import com.vallaria.common.image.ImageUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import re.vilo.framework.utils.BitmapUtil;

class LayerDrawTask implements Runnable
{

	final NeuralLayerFilter filter;

	LayerDrawTask(NeuralLayerFilter filter)
	{
		this.filter = filter;
	}

	@Override
	public void run()
	{
		GLES20.glUseProgram(filter.program);

		// Locked so the cache keeps the framebuffer for whoever reads this output.
		filter.outputFramebuffer = FramebufferCache
				.fetch(filter.outputSize2, filter.textureOptions, false);
		filter.outputFramebuffer.activate();
		filter.outputFramebuffer.lock();

		GLES20.glClearColor(0f, 0f, 0f, 0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// The parameter texture always uses texture unit 0.
		if (filter.lastInput != null)
		{
			GLES20.glUniform1i(filter.textureLocation, 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.lastInput.textureId);
		}

		// inputs[i] pairs with inputIndices[i]. Slot k uses unit k+1 and textureLocations[k], so
		// slot 2 binds GL_TEXTURE3. Slots that are skipped are still unlocked below.
		for (int i = 0; i < filter.inputIndices.size(); i++)
		{
			int inputIndex = filter.inputIndices.get(i);
			GpuFramebuffer input = filter.inputs.get(i);
			if (filter.needInputTexture.get(inputIndex))
			{
				GLES20.glUniform1i(filter.textureLocations.get(inputIndex), inputIndex + 1);
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1 + inputIndex);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, input.textureId);
			}
		}

		GLES20.glVertexAttribPointer(filter.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, filter.vertexBuffer);
		GLES20.glVertexAttribPointer(filter.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, filter.textureCoordBuffer);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		// Debug dump: the output is read back and saved as filter4/<saveCount>.jpg under the temp
		// path. The flag is then cleared, so one frame is saved per request.
		if (filter.saveNext)
		{
			// 保存bitmap查看结果
			byte[] readBuffer = new byte[filter.outputFramebuffer.size.width
					* filter.outputFramebuffer.size.height * 4];

			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
					filter.outputFramebuffer.framebufferId);
			ByteBuffer b = ByteBuffer.wrap(readBuffer);
			b.order(ByteOrder.LITTLE_ENDIAN);
			GLES20.glReadPixels(0, 0, filter.outputFramebuffer.size.width,
					filter.outputFramebuffer.size.height, GLES20.GL_RGBA,
					GLES20.GL_UNSIGNED_BYTE, b);// 读取像素阵列
			b.rewind();
			Bitmap bitmap = ImageUtils.rgbaToBitmap(readBuffer, filter.outputFramebuffer.size.width, filter.outputFramebuffer.size.height);
			BitmapUtil.saveBitmap(bitmap, AppDirectory.getTempPath()
					+ "/filter4/" + NeuralLayerFilter.saveCount + ".jpg");
			filter.saveNext = false;
			NeuralLayerFilter.saveCount++;
		}
		
		// Balances the lock taken in addInputs and empties the list for the next frame.
		for (int i = 0; i < filter.inputs.size(); i++)
		{
			filter.inputs.get(i).unlock();
		}
		filter.inputs.removeAllElements();
	}

}
