/*
 * Builds the GPU filter object for a TieTieItem2 by dispatching first on its ext type, then on its
 * filter type or its effect code. Plain builders return new filter graphs; they wire LUTs from the
 * item's image list by index, and imageCountFor supplies the offset that separates model images
 * from LUT images. Neural builders configure the process-wide GPUImageNeuralNetwork and
 * NeuralNetworkPipeline singletons and return that same pipeline, so building a second neural
 * filter reconfigures one returned earlier. Several paths also set the global GPUImageController
 * volume, and the last call made wins.
 */
package caldaren.vilo.im.gpuimagemodule.factory2;

import caldaren.vilo.im.gpuimagemodule.blend.SharpenFilter;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.filter.LoopImageFilter;
import caldaren.vilo.im.gpuimagemodule.filter.SplitScreenFilter;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.GPUImageNeuralNetwork;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.NeuralNetworkPipeline;
import caldaren.vilo.im.gpuimagemodule.newplay.arthead.ArtHeadFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.headmask.StickerFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.catchsun.CatchSunFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.context.ContextFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.headeffect.HeadEffectFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.mushroom.MushroomPlayFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.picinpic.ShareFilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.sticker2.PlaybackFilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.rabbit.RabbitFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.cheekmask.CheekMaskFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.shock.ShockFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.smile.SmileFilterWrapper;
import caldaren.vilo.im.gpuimagemodule.newplay.soldier.SoldierFilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.sticker3.FilterChain;
import caldaren.vilo.im.gpuimagemodule.newplay.threeseg.ThreeSegGroupFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.thuglife.FaceTransitionGroupFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.wave.BowenBodianFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.colorful.ColorfulTieTieFilter;
import caldaren.vilo.im.gpuimagemodule.render.LookupFilter;
import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

/**
 * Stateless factory: every method is static and works on the passed item plus the shared
 * singletons it touches.
 */
public class FilterFactory {

    /**
     * Ext type 1 gives a head effect, 2 an effect filter (which can be null for an unknown effect
     * code), and 3 a FilterChain around the filter-type filter. Any other value falls back to the
     * filter-type filter alone.
     */
    public static NoOpFramebufferOutput createFilter(TieTieItem2 tieTieItem) {
        int type = tieTieItem.getExt_type();
        switch (type) {
            case 1:
                return new HeadEffectFilter(tieTieItem);
            case 2:
                return createEffectFilter(tieTieItem);
            case 3:
                NoOpFramebufferOutput innerFilter = createFilterByType(tieTieItem);
                if(innerFilter != null){
                    // The inner filter is initialized before FilterChain receives it, so the chain
                    // gets a ready filter rather than one still waiting on initIfNeeded.
                    innerFilter.initIfNeeded();
                }
                return new FilterChain(tieTieItem, innerFilter);
            default:
                return  createFilterByType(tieTieItem);
        }
    }

    /**
     * Filter types 4, 5 and 12 share the neural path and use the filter type itself as the model
     * type. Every other builder here is passed index offset 0. An unmatched type yields a new
     * BaseFilter rather than null.
     */
    public static NoOpFramebufferOutput createFilterByType(TieTieItem2 tieTieItem) {
        switch (tieTieItem.getItem_filter_filter_type()) {
            case 1:
                return createXtAstiaFilter(tieTieItem, 0);
            case 2:
                return createBlackFilmFilter(tieTieItem, 0);
            case 3:
                return createLutFilter(tieTieItem, 0);
            case 4:
            case 5:
            case 12:
                return createNeuralFilterByType(tieTieItem);
            case 6:
                return createComicLineFilter(tieTieItem, 0);
            case 7:
                return createComicFilter(tieTieItem, 0);
            case 8:
                return createPicInPicFilter(tieTieItem, 0);
            case 9:
                return createScanningFilter(tieTieItem, 0);
            case 10:
                return createMirrorFilter(tieTieItem, 0);
            case 11:
                return createThreeLineFilter(tieTieItem, 0);
        }
        return new BaseFilter();
    }

    /**
     * The volume is reset to 0 first, so effects without a neural model end muted. Neural cases
     * raise it to 0.5 again after building. An unknown effect code returns null, and the volume
     * has already been set to 0 by then.
     */
    private static NoOpFramebufferOutput createEffectFilter(TieTieItem2 tieTieItem) {
        FilterGroup filterGroup = null;

        GPUImageController.setVolume(0f);

        switch (tieTieItem.getItem_filter_effect()) {
            case 645:
                filterGroup = new BowenBodianFilter(BowenBodianFilter.MODE_BOWEN, tieTieItem);
                break;
            case 646:
                filterGroup = new BowenBodianFilter(BowenBodianFilter.MODE_BODIAN, tieTieItem);
                break;
            case 647:
                filterGroup = new ContextFilter(tieTieItem);
                break;
            case 648:
            case 644:
                filterGroup = new ColorfulTieTieFilter(tieTieItem);
                break;
            case 649:
            case 664:
            case 0:
                filterGroup = new RabbitFilter(tieTieItem);
                break;
            case 663:
                filterGroup = new MushroomPlayFilter(tieTieItem);
                break;
            case 702:
                // For code 702 the item's filter-type filter becomes the inner filter of a
                // StickerFilter. If that filter type is neural, createNeuralFilter sets the volume
                // to 0.5 here.
                NoOpFramebufferOutput totuFilter = createFilterByType(tieTieItem);
                filterGroup = new StickerFilter(tieTieItem, totuFilter);
                break;
            case 441:
                // The returned pipeline is discarded. The call is made for its effects on the
                // shared singletons: it loads the model for the item's filter type, sets strength
                // 1 and volume 0.5, and runs initIfNeeded. These effects happen before the wrapper
                // is constructed.
                createNeuralFilterByType(tieTieItem);
                filterGroup = new SmileFilterWrapper(tieTieItem);
                GPUImageController.setVolume(0.5f);
                break;
            case 442:
                createNeuralFilterByType(tieTieItem);
                filterGroup = new caldaren.vilo.im.gpuimagemodule.newplay.sticker.SmileFilterWrapper(tieTieItem);
                GPUImageController.setVolume(0.5f);
                break;
            case 443:
                createNeuralFilterByType(tieTieItem);
                filterGroup = new ShockFilter(tieTieItem);
                GPUImageController.setVolume(0.5f);
                break;
            case 651:
                createNeuralFilterByType(tieTieItem);
                // This must follow createNeuralFilterByType, because that call sets the strength
                // to 1. Swapping the two lines would lose the item's concentration value.
                NeuralNetworkPipeline.getInstance().setStrength(tieTieItem.getItem_filter_concentration());
                filterGroup = new FaceTransitionGroupFilter(tieTieItem);
                GPUImageController.setVolume(0.5f);
                break;
            case 653:
                createNeuralFilterByType(tieTieItem);
                filterGroup = new ArtHeadFilter(tieTieItem);
                GPUImageController.setVolume(0.5f);
                break;
            case 10000 + 1:
                createNeuralFilterByType(tieTieItem);
                filterGroup = new CatchSunFilter(tieTieItem);
                GPUImageController.setVolume(0.5f);
                break;
            case 10000 + 2:
                // These two codes build their groups without touching the neural singletons, so
                // the volume stays at 0.
                filterGroup = new PlaybackFilterGroup(tieTieItem);
                break;
            case 10000 + 3:
                filterGroup = new SoldierFilterGroup(tieTieItem);
                break;
            default:
                // Returning here skips the final return. The caller receives null and must handle
                // it.
                return null;
        }
        return filterGroup;
    }

    /**
     * The model is set before the pipeline is fetched and initialized. Strength is forced to 1 and
     * volume to 0.5 on every call. The pipeline is the singleton, so every caller shares one
     * object and the latest type passed decides the model.
     */
    private static NoOpFramebufferOutput createNeuralFilter(TieTieItem2 tieTieItem, int type) {
        GlLog.logInfo("createArtFilter:" + tieTieItem.getItem_id() + " imageCount:" + tieTieItem.getImages().size() + " type:" + type);
        GPUImageNeuralNetwork.getInstance().setModel(tieTieItem, type);
        NeuralNetworkPipeline neuralNetworkPipeline = NeuralNetworkPipeline.getInstance();
        neuralNetworkPipeline.setStrength(1f);
        GPUImageController.setVolume(0.5f);
        neuralNetworkPipeline.initIfNeeded();
        return neuralNetworkPipeline;
    }

    /**
     * Uses the item's filter type as the model type, for example 12 for filter type 12.
     */
    private static NoOpFramebufferOutput createNeuralFilterByType(TieTieItem2 tieTieItem) {
        return createNeuralFilter(tieTieItem, tieTieItem.getItem_filter_filter_type());
    }

    /**
     * Sharpen feeds the LUT. targets2 lists the group's entry filters and nextFilter is its exit.
     * targets2 is created here before anything is added to it. The intensity is set to 1.5 after
     * prepare.
     */
    private static FilterGroup createXtAstiaFilter(TieTieItem2 tieTieItem, int type) {
        GlLog.logInfo("createXTAstia:" + tieTieItem.getItem_id() + " imageCount:" + tieTieItem.getImages().size());
        FilterGroup filterGroup = new FilterGroup();
        SharpenFilter sharpenFilter = new SharpenFilter(0.8f);
        LookupFilter lutFilter = createLutFilter(tieTieItem, type);
        filterGroup.targets2 = new Vector<>();
        filterGroup.addFilter(sharpenFilter);
        filterGroup.addFilter(lutFilter);
        filterGroup.targets2.add(sharpenFilter);
        // The cast lets addTarget accept the LookupFilter as a frame sink.
        sharpenFilter.addTarget((FrameSink) lutFilter);
        filterGroup.nextFilter = lutFilter;
        filterGroup.prepare();
        sharpenFilter.setIntensity(1.5f);
        return filterGroup;
    }

    /**
     * The LUT at index type feeds a LoopImageFilter that cycles through the remaining images. The
     * LUT is both the entry in targets2 and the source wired to the loop, and the loop filter is
     * the group's exit.
     */
    private static FilterGroup createBlackFilmFilter(TieTieItem2 tieTieItem, int type) {
        GlLog.logInfo("createBlackFilm:" + tieTieItem.getItem_id() + " imageCount:" + tieTieItem.getImages().size());
        FilterGroup filterGroup = new FilterGroup();
        LookupFilter docRasterEffect = createLutFilter(tieTieItem, type);
        filterGroup.addFilter(docRasterEffect);

        LoopImageFilter loopImageFilter = new LoopImageFilter();
        Vector items = new Vector<>();
        // Index 0 holds the LUT, so with type = 0 the loop collects every image after it. For
        // example, 4 images gives the LUT at 0 and loop frames 1, 2 and 3.
        for (int i = 1; i < tieTieItem.getImages().size(); i++) {
            items.add(tieTieItem.getImages().get(type + i));
        }
        loopImageFilter.setImagePaths(items);
        filterGroup.addFilter(loopImageFilter);
        filterGroup.targets2 = new Vector<>();
        filterGroup.targets2.add(docRasterEffect);
        docRasterEffect.addTarget(loopImageFilter);
        filterGroup.nextFilter = loopImageFilter;
        return filterGroup;
    }

    /**
     * The LUT image is read from the item's image list at index type, wrapped in a GBitmap and
     * handed to the lookup filter through a PictureInput.
     */
    private static LookupFilter createLutFilter(TieTieItem2 tieTieItem, int type) {
        GlLog.logInfo("createLUTFilter:" + tieTieItem.getItem_id() + " imageCount:" + tieTieItem.getImages().size());
        LookupFilter lookupFilter = new LookupFilter();
        PictureInput pictureInput = new PictureInput(new GBitmap(tieTieItem.getImages().get(type)));
        lookupFilter.setLookupInput(pictureInput);
        return lookupFilter;
    }

    /**
     * The type parameter is ignored, and the model type comes from the item's filter type. Unlike
     * createNeuralFilter, this neither sets the volume nor calls initIfNeeded. The shared pipeline
     * comes back with strength 1.
     */
    private static NeuralNetworkPipeline createComicLineFilter(TieTieItem2 tieTieItem, int type) {
        GlLog.logInfo("createComicLineFilter:" + tieTieItem.getItem_id() + " imageCount:" + tieTieItem.getImages().size());
        GPUImageNeuralNetwork.getInstance().setModel(tieTieItem, tieTieItem.getItem_filter_filter_type());
        NeuralNetworkPipeline neuralNetworkPipeline = NeuralNetworkPipeline.getInstance();
        neuralNetworkPipeline.setStrength(1f);
        return neuralNetworkPipeline;
    }

    /**
     * Same steps as createComicLineFilter: the model comes from the item's filter type, strength
     * is set to 1, and the pipeline is not initialized here.
     */
    private static NeuralNetworkPipeline createComicFilter(TieTieItem2 tieTieItem, int type) {
        GlLog.logInfo("createComicFilter:" + tieTieItem.getItem_id() + " imageCount:" + tieTieItem.getImages().size());
        GPUImageNeuralNetwork.getInstance().setModel(tieTieItem, tieTieItem.getItem_filter_filter_type());
        NeuralNetworkPipeline neuralNetworkPipeline = NeuralNetworkPipeline.getInstance();
        neuralNetworkPipeline.setStrength(1f);
        return neuralNetworkPipeline;
    }

    /**
     * With type 0, imageCountFor(4) is 2, so lutFilter2 reads image 3 and lutFilter1 reads image
     * 2. The neural model uses type 4 and is initialized before ShareFilterGroup receives the
     * three filters in that order.
     */
    private static FilterGroup createPicInPicFilter(TieTieItem2 tieTieItem, int type) {
        GlLog.logInfo("createPicInPicFilter:" + tieTieItem.getItem_id() + " imageCount:" + tieTieItem.getImages().size());
        int count = imageCountFor(4);
        LookupFilter lutFilter2 = createLutFilter(tieTieItem, type + count + 1);
        NoOpFramebufferOutput blackWhiteHeadFilter = createNeuralFilter(tieTieItem, 4);
        blackWhiteHeadFilter.initIfNeeded();
        LookupFilter lutFilter1 = createLutFilter(tieTieItem, count + type);
        FilterGroup filterGroup = new ShareFilterGroup(lutFilter2, blackWhiteHeadFilter, lutFilter1);
        return filterGroup;
    }

    /**
     * Loads neural model type 4 into the shared pipeline, initializes it, and wraps it in a
     * CheekMaskFilter. The item's images are only used for logging here.
     */
    private static FilterGroup createScanningFilter(TieTieItem2 tieTieItem, int type) {
        GlLog.logInfo("createScanningFilter:" + tieTieItem.getItem_id() + " imageCount:" + tieTieItem.getImages().size());
        NoOpFramebufferOutput blackWhiteHeadFilter = createNeuralFilter(tieTieItem, 4);
        blackWhiteHeadFilter.initIfNeeded();
        FilterGroup filterGroup = new CheekMaskFilter(blackWhiteHeadFilter);
        return filterGroup;
    }

    /**
     * Same model setup as the scanning filter, type 4, but the pipeline is wrapped in a
     * SplitScreenFilter instead.
     */
    private static FilterGroup createMirrorFilter(TieTieItem2 tieTieItem, int type) {
        GlLog.logInfo("createMirrorFilter:" + tieTieItem.getItem_id() + " imageCount:" + tieTieItem.getImages().size());
        NoOpFramebufferOutput blackWhiteHeadFilter = createNeuralFilter(tieTieItem, 4);
        blackWhiteHeadFilter.initIfNeeded();
        FilterGroup filterGroup = new SplitScreenFilter(blackWhiteHeadFilter);
        return filterGroup;
    }

    /**
     * With type 0, imageCountFor(5) is 1, so lutFilter2 reads image 2 and lutFilter1 reads image
     * 1. Neural model type 5 is initialized before ThreeSegGroupFilter receives the filters.
     */
    private static FilterGroup createThreeLineFilter(TieTieItem2 tieTieItem, int type) {
        GlLog.logInfo("createThreeLineFilter:" + tieTieItem.getItem_id() + " imageCount:" + tieTieItem.getImages().size());
        int count = imageCountFor(5);
        LookupFilter lutFilter2 = createLutFilter(tieTieItem, type + count + 1);
        NoOpFramebufferOutput blackWhiteHeadFilter = createNeuralFilter(tieTieItem, 5);
        blackWhiteHeadFilter.initIfNeeded();
        LookupFilter lutFilter1 = createLutFilter(tieTieItem, count + type);
        FilterGroup filterGroup = new ThreeSegGroupFilter(lutFilter2, blackWhiteHeadFilter, lutFilter1);
        return filterGroup;
    }

    // Index offset of the LUT images that follow the images used by the given filter type.
    private static int imageCountFor(int type) {
        // Types 5 and 12 give offset 1 and type 4 gives offset 2. In this file only 4 and 5 are
        // passed in.
        switch (type) {
            case 5:
            case 12:
                return 1;
            case 4:
                return 2;
        }
        // Any other type has no images ahead of its LUTs, so it gets offset 0.
        return 0;
    }
}
