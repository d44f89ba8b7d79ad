/*
 * Builds a filter group that shows a cycling image sequence together with the processed camera
 * frame. Camera frames pass from inputFrame through BigHeadFilter, VideoSource and a saturation
 * stage into slot 1 of BigHeadWaveFilter. A PictureInput, refilled by FrameUpdateTask with the
 * image that matches the frame time, feeds slot 0. In bowen mode the combined output goes straight
 * to outputFrame; in bodian mode it first passes through an OverlayFilter. The mode also chooses
 * which config resource list supplies the image file names.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.wave;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.SaturationFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.BigHeadFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.newplay.overlay.OverlayFilter;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.gpuimagemodule.render.VideoSource;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import re.vilo.framework.log.Logger2;

import java.util.ArrayList;
import java.util.Vector;

public class BowenBodianFilter extends FilterGroup {

    protected final String tag = BowenBodianFilter.class.getSimpleName();

    private DeferredReleaseFilter inputFrame;
    private DeferredReleaseFilter outputFrame;
    private BigHeadWaveFilter bigHeadFilter;
    private BigHeadFilter effectFilter;
    private OverlayFilter extraFilter;
    private VideoSource colorFilter;
    private SaturationFilter scaleFilter;

    PictureInput mainFilter;
    ArrayList<String> textureFiles = new ArrayList<>();
    /**
     * Set from the loaded file list, so 11 remains only when the mode matches neither constant and
     * textureFiles stays empty.
     */
    int textureCount = 11;
    /**
     * Length of one image cycle, in the same units as the frame time.
     */
    int frameInterval = 2;
	int currentIndex = 0;

	private FilterExtTyp2Cfg config;

    /**
     * Not final, so reassigning either constant would change both which textures load and which
     * branch the graph takes.
     */
    public static int MODE_BOWEN = 1;
    public static int MODE_BODIAN = 2;

	public BowenBodianFilter(int mode, TieTieItem2 tieTieItem2) {
        config = (FilterExtTyp2Cfg)tieTieItem2.getExtCfg();
        // The textures must load before initFilter, which only wires the graph, and before any
        // FrameUpdateTask reads textureFiles.
        if (mode == MODE_BOWEN)
		    loadBowenTextures();
        else if (mode == MODE_BODIAN)
            loadBodianTextures();
        initFilter(mode);
    }

    private void initFilter(int mode) {
        Logger2.verbose(tag, "initFilter ");

        inputFrame = new DeferredReleaseFilter();
        addFilter(inputFrame);
        outputFrame = new DeferredReleaseFilter();
        addFilter(outputFrame);

        bigHeadFilter = new BigHeadWaveFilter(mode);
        addFilter(bigHeadFilter);

        // Built but not added with addFilter, so the overridden stop() stops it directly.
        mainFilter = new PictureInput();

        effectFilter = new BigHeadFilter();
        addFilter(effectFilter);

        colorFilter  = new VideoSource();
        addFilter(colorFilter);

        scaleFilter = new SaturationFilter();
        // 1.20 raises saturation by 20% over the input.
        scaleFilter.setSaturation(1.20f);
        addFilter(scaleFilter);

        inputFrame.addTarget(effectFilter);
        effectFilter.addTarget(colorFilter);
        colorFilter.addTarget(scaleFilter);

        // Slot 0 takes the picture sequence and slot 1 the processed camera frame, which
        // RenderTask reads as inputFramebuffer and secondInputFramebuffer.
        mainFilter.addTargetAt(bigHeadFilter, 0);
        scaleFilter.addTargetAt(bigHeadFilter, 1);

        if (mode == MODE_BOWEN) {
            bigHeadFilter.addTarget(outputFrame);
        } else if (mode == MODE_BODIAN) {
            extraFilter = new OverlayFilter();
            addFilter(extraFilter);
            bigHeadFilter.addTarget(extraFilter);
            extraFilter.addTarget(outputFrame);
        }

        targets2 = new Vector<>();
        targets2.add(inputFrame);
        nextFilter = outputFrame;
    }

	private void loadBowenTextures() {
		String[] fileNames = FilterExtCfg.getResources(config, FilterExtConstant.BowenTexture.bowen.ordinal());
		textureCount = fileNames.length;
		frameInterval = 2;
		for (int i = 0; i < textureCount; i++) {
            Logger2.verbose(tag, "  filename: " + fileNames[i]);
			textureFiles.add(fileNames[i]);
		}
	}

    private void loadBodianTextures() {
        String[] fileNames = FilterExtCfg.getResources(config, FilterExtConstant.BodianTexture.bodian.ordinal());
        textureCount = fileNames.length;
        frameInterval = 2;
        for (int i = 0; i < textureCount; i++) {
            Logger2.verbose(tag, "  filename: " + fileNames[i]);
            textureFiles.add(fileNames[i]);
        }
    }

	@Override
	public void renderFrame(double frameTime, int textureId) {
		// Queues the image-sequence update on the GL thread before passing the frame down the
		// group.
		FrameUpdateTask task = new FrameUpdateTask(this, frameTime);
		GlThreadRunner.post(task);
		super.renderFrame(frameTime, textureId);
	}

    /**
     * -1 picks the image from the frame time. An index inside textureFiles pins that image
     * instead, and any other value loads nothing.
     */
    static int overrideIndex = -1;

    @Override
    public void stop() {
        super.stop();
        mainFilter.stop();
        mainFilter = null;
    }
}
