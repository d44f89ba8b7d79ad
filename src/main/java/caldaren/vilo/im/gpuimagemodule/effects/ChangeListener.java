package caldaren.vilo.im.gpuimagemodule.effects;

public interface ChangeListener {
    /**
     * Parameter order here is width, height, x, y.
     */
    public void setBounds(int width, int height, int x, int y);
    public void drawToViewport();
}
