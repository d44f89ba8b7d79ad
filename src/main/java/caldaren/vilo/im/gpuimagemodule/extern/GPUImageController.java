/*
 * Static facade over one shared VideoRenderController: nearly every method calls getInstance() and
 * passes its arguments straight to a single engine method, often under another name, and several
 * public methods are aliases that reach the same engine method. The engine lives in a static field
 * that getInstance() fills on first use and destroy() empties, so any forwarding call made after
 * destroy() builds a fresh engine. The player helpers, getFaceCount, getStatus and setVolume never
 * go through the engine.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

import android.graphics.Bitmap;
import android.graphics.Rect;

import caldaren.vilo.im.gpuimagemodule.core.QueueItem;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.factory.FilmResource;
import caldaren.vilo.im.gpuimagemodule.factory.GLTextureView;
import caldaren.vilo.im.gpuimagemodule.factory.VideoRenderController;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import com.vallaria.jni.avffmpeg.JniByteArray;

import java.util.Vector;

/**
 * 静态入口，所有调用转发给延迟创建的 {@link VideoRenderController}
 */

public class GPUImageController {



    /**
     * Null before the first getInstance() call and again after destroy().
     */
    private static VideoRenderController instance = null;

    public static int type = 1;

    public static int mode = 0;


    /**
     * Never returns null: the engine is built here, with no arguments, the first time any
     * forwarding method runs.
     */
    public static VideoRenderController getInstance(){
        if(instance == null){
            instance = new VideoRenderController();
        }
        return instance;
    }

    public static void setRenderArea(GLTextureView view, Rect rect){
        getInstance().attachView(view,rect);
    }

    /**
     * The parameter shadows the static mode field, so the field is left unchanged; only
     * setTextureFilter receives the value.
     */
    public static void setMode(int mode) {
        getInstance().setTextureFilter(mode);
    }


    public static void releaseAll() {
        getInstance().releaseResourcesAsync();
    }

    public static void flush()
    {
        getInstance().clearRenderState();
    }

    public static void setFilterConfig(StickerComponent stickerComponent)
    {
        getInstance().addEffect(stickerComponent);
    }

    /**
     * setScale, setIntensity and slideFilter all end in setFilterStrength; setIntensity fixes the
     * second argument to true, so setIntensity(0.5f) is the same call as setScale(0.5f, true).
     */
    public static void setScale(float fScale, boolean second){
        getInstance().setFilterStrength(fScale,second);
    }

    public static void setIntensity(float intensity){
        getInstance().setFilterStrength(intensity, true);
    }

    /**
     * Same engine call as seek: both pass their long and int unchanged to waitForReady.
     */
    public static void setTimestamp(long timestamp, int index){
        getInstance().waitForReady(timestamp,index);
    }

    public static void setMessage(QueueItem queueHandler){
        getInstance().setTextureCallback(queueHandler);
    }

    public static void setOption(String key,int value){
        getInstance().setEffectParam(key,value);
    }


    public static void setItem(TieTieItem2 tiTieItem){
        getInstance().applyStickerItem(tiTieItem);
    }

    public static void setItems(Vector<TieTieItem2> vector){
        getInstance().setStickers(vector);
    }

    public static void setItemWithCallback(TieTieItem2 tieTieItem2, StickerContent item, StickerPositionState state){
        getInstance().applyItemWithCallback(tieTieItem2,item,state);
    }

    /**
     * Calls the static init of thirteen EffectPlayer classes, one per newplay package, in a fixed
     * order; startPlayers calls start on the same thirteen in the same order.
     */
    public static void initPlayers(){
        caldaren.vilo.im.gpuimagemodule.newplay.alpha.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.beta.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.gamma.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.delta.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.epsilon.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.zeta.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.eta.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.theta.base.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.iota.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.kappa.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.lambda.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.mu.EffectPlayer.init();
        caldaren.vilo.im.gpuimagemodule.newplay.nu.EffectPlayer.init();
    }

    public static void startPlayers(){
        caldaren.vilo.im.gpuimagemodule.newplay.alpha.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.beta.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.gamma.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.delta.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.epsilon.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.zeta.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.eta.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.theta.base.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.iota.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.kappa.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.lambda.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.mu.EffectPlayer.start();
        caldaren.vilo.im.gpuimagemodule.newplay.nu.EffectPlayer.start();
    }


    /**
     * The flag goes to setFrameCapture, while setFlipY and setPreviewEnabled both reach
     * setOutputEnabled.
     */
    public static void setFlipX(boolean x){
        getInstance().setFrameCapture(x);

    }

    public static void setFlipY(boolean y){
        getInstance().setOutputEnabled(y);
    }

    public static void setRotation(Rotation rotation, boolean flipHorizontalTexture, boolean flipVerticalTexture) {
        getInstance().setTextureRotation(rotation,flipHorizontalTexture,flipVerticalTexture);
    }

    public static double getSpeed(){
        return getInstance().getVideoProgress();
    }

    /**
     * Returns 0 on every call without creating or consulting the engine.
     */
    public static int getStatus(){
        return  0;
    }

    public static int getFrameCount() {
        return getInstance().getSourceInputType();
    }

    public static void setOutputIndex(GpuSize size,int index) {
        getInstance().switchSourceInputType(size,index);
    }

    /**
     * startRecording, refresh and requestRender are three names for the engine's requestRender;
     * stopRecording goes to unbindRenderState instead.
     */
    public static void startRecording() {
        getInstance().requestRender();
    }

    public static void stopRecording() {
        getInstance().unbindRenderState();
    }

    /**
     * onResume and resumePreview both call renderFrame; onPause calls commitOverlay.
     */
    public static void onResume(){
        getInstance().renderFrame();

    }

    public static void onPause(){
        getInstance().commitOverlay();
    }

    public static void refresh(){
        getInstance().requestRender();
    }

    /**
     * Checks the field before touching it, so no engine is created just to be released; a second
     * call does nothing, and the next forwarding call afterwards builds a new engine.
     */
    public static void destroy() {
        if(instance != null){
            getInstance().release();
            instance = null;
        }

    }
    /**
     * The runnable goes to runOnRenderThread, whereas postOnGlThread hands its runnable to
     * setFirstFrameRender.
     */
    public static void runOnGlThread(Runnable runnable) {
        getInstance().runOnRenderThread(runnable);
    }

    public static void postOnGlThread(Runnable runnable){
        getInstance().setFirstFrameRender(runnable);
    }

    public static Vector<StickerData> getFilterList(){
        return getInstance().getOutputFrames();
    }


    /**
     * Size setters map to different engine inputs: setOutputSize to initVideoInput, removeTarget
     * to initTextureInput, setBitmapInput and setInputBitmap to initImageInput, removeOutput and
     * setDisplaySize to setTextureInputSize.
     */
    public static void setOutputSize(GpuSize size) {
        getInstance().initVideoInput(size);
    }


    public static void setPictureInput(FilmResource picture) {
        getInstance().setRenderState(picture);
    }

    /**
     * getPictureInput, getFilm and getFilmResource all return getRenderState(), and
     * setPictureInput writes through setRenderState.
     */
    public static FilmResource getPictureInput()
    {
        return getInstance().getRenderState();
    }

    public static void removeTarget(GpuSize size)
    {
        getInstance().initTextureInput(size);
    }

    public static void setBitmapInput(GpuSize size, Bitmap bitmap) {
        getInstance().initImageInput(size,bitmap);
    }



    /**
     * Forwards to setTextureInputSize with the given size.
     */
    public static void removeOutput(GpuSize size) {
        getInstance().setTextureInputSize(size);
    }

    /**
     * clearTargets calls removeOverlay; listeners are added through addOverlay, or through
     * addOverlayOfType when a flag is given.
     */
    public static void clearTargets() {
        getInstance().removeOverlay();
    }

    public static void setListener(FrameListener frameListener, GpuSize size){
        getInstance().addOverlay(frameListener,size);
    }

    public static void setListenerWithFlag(FrameListener frameListener, GpuSize size, int flag){
        getInstance().addOverlayOfType(frameListener,size,flag);
    }

    /**
     * All five arguments reach renderFramesToBitmaps unchanged, and its Vector is returned as is.
     */
    public static Vector<Bitmap> processBitmaps(Vector<byte[]> oByteBuffers, int width, int height, int timeStamp, int maxFrameRate)
    {
        return getInstance().renderFramesToBitmaps(oByteBuffers,width,height,timeStamp,maxFrameRate);
    }

    /**
     * 传入byte的jni数据
     * @param byteBuffer
     * @param width
     * @param height
     * @param timestamp
     */
    public static void pushNativeFrame(JniByteArray byteBuffer, int width, int height, int timestamp) {
        getInstance().processJniFrame(byteBuffer,width,height,timestamp);
    }


    /**
     * Heap-array twin of pushNativeFrame: same width, height and timestamp, but processFrame
     * instead of processJniFrame.
     */
    public static void pushRawFrame(byte[] byteBuffer, int width, int height, int timestamp) {
        getInstance().processFrame(byteBuffer,width,height,timestamp);
    }



    /**
     * pushBytes goes to pushOverlayFrame and pushBytesWithFlag to pushVideoFrame, so the flag also
     * selects which engine method runs.
     */
    public static void pushBytes(byte[] byteBuffer, double time) {
        getInstance().pushOverlayFrame(byteBuffer,time);
    }

    public static void pushBytesWithFlag(byte[] byteBuffer, double time, boolean flag){
        getInstance().pushVideoFrame(byteBuffer,time,flag);
    }

    /**
     * 获取bitmap数据
     * @param size
     * @return
     */
    public static Bitmap getBitmap(GpuSize size) {
        return  getInstance().snapshotImage(size);
    }

    /**
     * Level of the effect's own sound: FilterFactory mutes it (0) for plain effects and sets 0.5
     * for the neural ones.
     */
    private static float volume = 1f;

    /**
     * Only writes volume; the engine is neither created nor called.
     */
    public static void setVolume(float level) {
        volume = level;
    }

    /**
     * The current film, as getPictureInput.
     */
    public static FilmResource getFilm() {
        return getInstance().getRenderState();
    }

    public static FilmResource getFilmResource() {
        return getInstance().getRenderState();
    }

    /**
     * Reads the public faceCount of the FaceDetector singleton directly; the render engine is not
     * involved.
     */
    public static int getFaceCount() {
        return FaceDetector.getInstance().faceCount;
    }

    public static void setInputBitmap(GpuSize size, Bitmap bitmap) {
        getInstance().initImageInput(size, bitmap);
    }

    public static void setDisplaySize(GpuSize size) {
        getInstance().setTextureInputSize(size);
    }

    /**
     * stopRender is setPaused(true); both go to setInputPaused.
     */
    public static void setPaused(boolean paused) {
        getInstance().setInputPaused(paused);
    }

    public static void setPreviewEnabled(boolean enabled) {
        getInstance().setOutputEnabled(enabled);
    }

    /**
     * Forwards to setFilterStrength, as setScale does.
     */
    public static void slideFilter(float value, boolean view) {
        getInstance().setFilterStrength(value, view);
    }

    public static void requestRender() {
        getInstance().requestRender();
    }

    /**
     * Redraws the current frame.
     */
    public static void resumePreview() {
        getInstance().renderFrame();
    }

    /**
     * Hands true to setInputPaused, which leaves the current input taking frames.
     */
    public static void stopRender() {
        getInstance().setInputPaused(true);
    }

    /**
     * Marks every queued frame as skipped (markReady), so playback stops at the frame on screen.
     */
    public static void stopAll() {
        getInstance().markReady();
    }

    /**
     * Polls the render queue every freq ms, at most times times, until it has drained.
     */
    public static void seek(long freq, int times) {
        getInstance().waitForReady(freq, times);
    }

    /**
     * Forwards to clearRenderState, as flush does.
     */
    public static void resetFilter() {
        getInstance().clearRenderState();
    }

    /**
     * Third name, after flush and resetFilter, for clearRenderState.
     */
    public static void releaseAnimations() {
        getInstance().clearRenderState();
    }

    /**
     * Forwards to releaseResourcesAsync, as releaseAll does.
     */
    public static void releaseFilters() {
        getInstance().releaseResourcesAsync();
    }

    /**
     * Called when the photo editor's view goes. Like releaseFilters it frees the filters' resources,
     * and keeps the shared engine and its view for the camera screen that shows next; destroy()
     * ends the engine.
     */
    public static void release() {
        getInstance().releaseResourcesAsync();
    }
}
