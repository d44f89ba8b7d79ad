/*
 * Blends each input frame with a second processed copy of itself through an animated cheek mask,
 * picking one of 54 numbered PNG pictures per frame. Frames enter at firstFilter, which feeds both
 * maskFilter and the supplied landscape filter. The composite shader mixes those two using the
 * alpha of the cheek picture, and the result leaves through secondFilter. Each renderFrame posts a
 * CheekMaskLoader to the GL thread to swap the picture in lookupFilter, then runs the group. Bus
 * events 200 and 201 freeze and unfreeze the picture through the static lastMaskIndex; the handler
 * is registered in start and unregistered in stop.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.cheekmask;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.blend.ThreeInputFilter;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.gpuimagemodule.render.VideoSource;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public class CheekMaskFilter extends FilterGroup {

    protected final String tag = CheekMaskFilter.class.getSimpleName();

    /**
     * Holds the 54 asset paths built by loadCheekImagePaths, indexed by mask number;
     * CheekMaskLoader reads it on the GL thread.
     */
    ArrayList<String> cheekImagePaths = new ArrayList<>();

    /**
     * CheekMaskLoader uses the literals 54 and 53 in its index formula rather than this field, so
     * the two must change together.
     */
    private final int imageCount = 54;
    private final int passCount = 2;
    /**
     * Last index derived from frame time by CheekMaskLoader; copied into lastMaskIndex when freeze
     * event 200 arrives.
     */
    int maskIndex = 0;

    private DeferredReleaseFilter firstFilter;
    private DeferredReleaseFilter secondFilter;
    private VideoSource maskFilter;
    private ThreeInputFilter compositeFilter;
    PictureInput lookupFilter;

    public CheekMaskFilter(NoOpFramebufferOutput landScapeFilter) {
        super();
        initLandScapeFilter(landScapeFilter);
        loadCheekImagePaths();
    }

    /**
     * 描述:初始化
     */
    private void initLandScapeFilter(NoOpFramebufferOutput landScapeFilter) {
        Logger2.verbose(tag, "initLandScapeFilter ");

        addFilter(landScapeFilter);

        firstFilter = new DeferredReleaseFilter();
        addFilter(firstFilter);

        secondFilter = new DeferredReleaseFilter();
        addFilter(secondFilter);

        maskFilter = new VideoSource();
        addFilter(maskFilter);

        // lookupFilter is never added to the group, which is why stop() stops it explicitly; its
        // picture is supplied by CheekMaskLoader.
        lookupFilter = new PictureInput();

        // c0 comes from input 0 (maskFilter), c1 from input 1 (landScapeFilter) and c2 from the
        // cheek picture with y flipped. The output is c0 where the picture's alpha is 0 and c1
        // where it is 1; alpha 0.25 gives 75% c0 plus 25% c1.
        compositeFilter = new ThreeInputFilter("varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "varying highp vec2 textureCoordinate3;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform sampler2D inputImageTexture3;\n" +
                "void main()\n" +
                "{\n" +
                "lowp vec4 c0 = texture2D(inputImageTexture, textureCoordinate);\n" +
                "lowp vec4 c1 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "lowp vec4 c2 = texture2D(inputImageTexture3, vec2(textureCoordinate3.x, 1.0-textureCoordinate3.y));\n" +
                "gl_FragColor = mix(c0, c1, c2.a);\n" +
                "}");
        addFilter(compositeFilter);

        // firstFilter fans the incoming frame out to both branches of the blend.
        firstFilter.addTarget(maskFilter);
        firstFilter.addTarget(landScapeFilter);

        // The target index chooses which sampler each source binds to; swapping indices would swap
        // the roles of c0, c1 and the mask.
        maskFilter.addTargetAt(compositeFilter, 0);
        landScapeFilter.addTargetAt(compositeFilter, 1);
        lookupFilter.addTargetAt(compositeFilter, 2);

        compositeFilter.addTarget(secondFilter);

        // firstFilter is recorded in targets2 and secondFilter in nextFilter, matching the graph
        // above where frames enter at firstFilter and leave through secondFilter.
        targets2 = new Vector<>();
        targets2.add(firstFilter);
        nextFilter = secondFilter;
    }

    private void loadCheekImagePaths() {
        for (int i = 0; i < imageCount; ++i) {
            // Zero-padded to five digits, so index 7 becomes cheek_00007.png; Locale.US keeps the
            // digits ASCII under any device locale.
            String imagePath = String.format(Locale.US, "assets_resources/images/cheek_%05d.png", i);
            cheekImagePaths.add(imagePath);
        }
    }

    @Override
    public void renderFrame(double frameSeconds, int inputTexture) {
        // The loader is posted rather than run inline, so the bitmap decode and texture swap
        // happen on the GL thread with this frame's timestamp.
        GlThreadRunner.post(new CheekMaskLoader(this, frameSeconds));
        super.renderFrame(frameSeconds, inputTexture);
    }

    /**
     * Static, so the freeze index is shared by every instance and by CheekMaskLoader; -1 means not
     * frozen and lets the loader derive the index from time.
     */
    static int lastMaskIndex = -1;

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(NewPlayMessageEvent cameraEvent) {
        switch (cameraEvent.getMessage().what) {
            // Code 200 freezes the picture at the index most recently computed; code 201 returns
            // to the time-driven sequence.
            case 200:
                lastMaskIndex = maskIndex;
                Logger2.verbose(tag, " ~~ mLastMaskIndex: " + lastMaskIndex);
                break;

            case 201:
                lastMaskIndex = -1;
                Logger2.verbose(tag, " @@ mLastMaskIndex: " + lastMaskIndex);
                break;
        }
    }

    /**
     * Only instances currently registered on the bus, that is between start and stop, receive this
     * freeze.
     */
    public static void postMaskUpdate() {
        EventBus.post(new NewPlayMessageEvent(Message.obtain(null, 200)));
    }

    /**
     * Clears the freeze directly without the bus, so it takes effect even when no instance is
     * registered.
     */
    public static void resetMaskIndex() {
        lastMaskIndex = -1;
    }

    @Override
    public void stop() {
        super.stop();
        EventBus.unregister(this);

        lookupFilter.stop();
    }

    @Override
    public void start() {
        super.start();
        EventBus.register(this);
    }

    @Override
    public void setSize(GpuSize sizeCrop) {
        super.setSize(sizeCrop);
        // The composite also gets the crop size as its output size, so the blend renders at the
        // cropped dimensions.
        compositeFilter.setOutputSize(sizeCrop);
    }
}
