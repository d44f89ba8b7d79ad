/*
 * Overwrites the second input's coordinate buffer from index 0 in GL queue order; more floats than
 * the buffer holds throw BufferOverflowException, and fewer leave the remaining values unchanged.
 */
package caldaren.vilo.im.gpuimagemodule.blend;

class UpdateVertexBufferTask implements Runnable   {
    final TwoInputFilter filter;
    final float[] vertices;

     UpdateVertexBufferTask(TwoInputFilter filter, float[] vertices) {
            this.filter = filter;
            this.vertices = vertices;
    }

    @Override
    public void run() {
        filter.vertexBuffer2.asFloatBuffer().put(vertices);
    }
}
