package caldaren.vilo.im.gpuimagemodule.effects;

public interface ChangeListener {
    /**
     * Parameter order here is x, y, width, height, as GpuRendererWrapper passes them and both
     * implementations read them.
     */
    public void setBounds(int x, int y, int width, int height);
    public void drawToViewport();
}
