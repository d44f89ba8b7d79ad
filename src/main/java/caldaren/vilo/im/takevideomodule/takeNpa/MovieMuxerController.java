/*
 * Turns a list of recorded clips into one stored movie. makeMovie runs the steps in a fixed order:
 * it picks a timestamp media name, copies each clip's pa picture, merges the clips into one file,
 * decodes that file back into per-clip frame and audio data for the GPU film input, and writes a
 * serialized info file. mergeVideo writes each clip's tempSegDuration, and decodeMergedVideoInfo
 * then uses it to split the merged frames back into clips, so the merge must run first. Native
 * decoding runs under the shared decode lock, and progress is posted through the static
 * currentProgress.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import android.os.Message;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.cameramodule.CameraConfig;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.factory.FilmResource;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.takescenario.ScenarioVideoInfos;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.vallaria.common.util.FileAccessHelper;
import com.vallaria.common.util.ObjectSerializer;
import com.vallaria.common.util.WavHeaderHelper;
import com.vallaria.jni.avffmpeg.FileFormatDescriptor;
import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameInfo;
import com.vallaria.jni.avffmpeg.YoYoAV;
import com.vallaria.jni.avffmpeg.YoYoAvUtils;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.log.TimeLog;
import re.vilo.framework.utils.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * Merges the recorded clips, copies the pa pictures and prepares the film data
 */
public class MovieMuxerController {
    protected final String logTag = MovieMuxerController.class
            .getSimpleName();
    /**
     * Static, so every instance and caller shares it; -1 means no run is in progress, and
     * updateProgress only ever raises it within a run.
     */
    public static int currentProgress = -1;
    /**
     * Timestamp chosen by prepareMediaName; every output path in a run (pa folder, merged video,
     * config file) is derived from it, so it must be set before any other step.
     */
    private String mediaName;
    private ArrayList<NPAVideoDataModel> videoDataList;
    /**
     * Written by processMp4File as the number of kept video frames, and read afterwards by
     * checkMp4FileTo480x480 to compute the frame rate for re-muxing.
     */
    private int frameCount = 0;

    public MovieMuxerController() {
    }
    /**
     * A failed folder creation is only logged; later file steps then fail on their own and report
     * through makeMovie's false result.
     */
    private void prepareMediaName() {
        mediaName = MediaFileSystem.getTimeStamp();
        if (!MediaFileSystem.createMediaFolder(mediaName)) {
            // may be happen, leave a trace, but do not stop the process.
            Logger2.error(logTag, "checkMediaNameExist error, mMediaName:" + mediaName);
        }
    }


    /**
     * Must be called before makeMovie; the list is used in place, and the merge and audio steps
     * overwrite its tempSegDuration, tempSegFrameCounts, paIndex and paTime fields.
     */
    public void setVideoDataList(ArrayList<NPAVideoDataModel> videoDataList) {
        this.videoDataList = videoDataList;
    }

    /**
     * Returns false as soon as one step fails; an exception in any step, including saveVideoInfo,
     * is logged and also gives false.
     */
    public boolean makeMovie() {
        try {
            TimeLog pancakeTimeLog = new TimeLog(MovieMuxerController.class.getSimpleName() + "_TimeLog", MovieMuxerController.class.getSimpleName());
            // Set directly rather than through updateProgress, so 5 is not posted; the call below
            // then posts 7 because it is higher.
            currentProgress = 5;
            updateProgress(7);
            prepareMediaName();
            pancakeTimeLog.lap("createMediaName");
            if (!copyPaPics()) {
                Logger2.error(logTag, "copyNPaPic error");
                return false;
            }
            pancakeTimeLog.lap("copyNPaPic");
            updateProgress(10);
            // Writes the merged file to the origin video path and stores each clip's measured
            // duration and frame count, which initFilm needs.
            if (!mergeVideo()) {
                Logger2.error(logTag, "mergeVideo error");
                return false;
            }
            updateProgress(20);
            pancakeTimeLog.lap("mergeVideo");
            // Returns false for a null or empty list, which also keeps saveVideoInfo's get(0) from
            // running on an empty list.
            if (!initFilm()) {
                Logger2.error(logTag, "initFilm error");
                return false;
            }
            pancakeTimeLog.lap("initFilm 1");
            updateProgress(60);
            if (!saveVideoInfo()) {
                Logger2.error(logTag, "saveVideoInfo error");
                return false;
            }
            pancakeTimeLog.lap("saveVideoInfo");
            // The media name is only recorded once the video, film input and info file all
            // succeeded.
            AppSettings.getInstance().setName(mediaName);
            pancakeTimeLog.lap("setCurrentMediaName");
            updateProgress(73);
            TietieTaskManager.getInstance().mergeUpdates();
            pancakeTimeLog.lap("mergeUpdateTietie");
            updateProgress(85);
            updateProgress(91);
            pancakeTimeLog.end();
            return true;
        } catch (Exception e) {
            Logger2.logException(logTag, e);
        }
        return false;
    }


    // need to store hyperframeinfos, and return true if decode success.
    private boolean decodeMergedVideoInfo(String mergedFilePath ,
                                          ArrayList<NPAVideoDataModel> videoDataList ,
                                          Vector<HyperFrameInfo[]> framesInfos ,
                                          Vector<Vector<byte[]>> framesPerTrack ,
                                          GpuSize outputSizeOut) {
        // Reads frame timings from the merged file once, in order, and cuts them into one
        // HyperFrameInfo array per clip using each clip's tempSegDuration. framesInfos and
        // framesPerTrack get one entry per clip, in list order, and outputSizeOut receives the
        // merged video's size. Returns false if the demuxer cannot open, any clip gets no frames,
        // or anything throws.
        boolean isDecodingSuccess = false;
        try {
            YoYoAvUtils.getInstance().getDecodeLock().lock();
            YoYoAV guAV = new YoYoAV();
            int ret = guAV.initFileDeMuxer(mergedFilePath, 0);
            if(ret == -1) {
                Logger2.error(logTag, "initFileDeMuxer decodeMergedVideoInfo failed, mergedVideoPath: " + mergedFilePath);
                return false;
            }
            FileFormatDescriptor inputFormat = guAV.getInputFileFormat();
            Logger2.verbose(logTag, inputFormat.toString() + "  ");
            int dstWidth = (inputFormat.getWidth());
            int dstHeight = (inputFormat.getHeight());
            int cropedWidth = dstWidth;
            int cropedHeight = dstHeight;
            // Room for one frame at one and a half bytes per pixel; e.g. 480x480 gives 345600
            // bytes.
            byte[] img = new byte[cropedWidth * cropedHeight * 3 / 2];
            FrameDataInfo fdi = new FrameDataInfo();
            fdi.setmDstWidth(cropedWidth);
            fdi.setmDstHeight(cropedHeight);
            outputSizeOut.width = dstWidth;
            outputSizeOut.height = dstHeight;
            boolean allTrackDecodeSucess = true;
            // Not reset between clips, so the frame indexes and the paIndex match below count
            // across the whole merged file.
            int frameCounter = 0;
            FrameDataInfo prevFdi = null;
            FrameDataInfo prevPrevFdi = null;
            double basicFrameT = 0;
            for (int i = 0; i < videoDataList.size(); i++) {
                NPAVideoDataModel videoData = videoDataList.get(i);
                int paFrameIndex = 0;
                // A paIndex of zero or below leaves paFrameIndex at 0.
                if (videoData.paIndex > 0) {
                    paFrameIndex = videoData.paIndex;
                }
                Vector<HyperFrameInfo> frames = new Vector<>();
                boolean findPa = false;
                // a frame that ended the previous segment is kept in prevFdi and opens this one
                while (prevFdi != null || guAV.readOneVideoFrameInfo(img, fdi, 0) == 0) {
                    // Both branches leave prevPrevFdi null; when prevFdi was null the newly read
                    // fdi becomes prevFdi, and prevFdi and fdi then point to the same object.
                    if (prevFdi != null) {
                        prevPrevFdi = null;
                    }
                    else {
                        prevPrevFdi = prevFdi;
                        prevFdi = fdi;
                    }
                    // A frame at or past the clip's end, less a 1 ms margin, closes the clip and
                    // is kept in prevFdi to open the next one, with its time as the new base. E.g.
                    // clips of 2.0 s and 3.0 s: a frame at 2.03 s ends clip 0, sets basicFrameT to
                    // 2.03 and becomes t = 0 of clip 1.
                    if (prevFdi.getmDuration() > basicFrameT + videoData.tempSegDuration - 0.001) {
                        basicFrameT = prevFdi.getmDuration();
                        fdi = prevFdi;
                        break;
                    }
                    HyperFrameInfo hyperFrameInfo = new HyperFrameInfo();
                    hyperFrameInfo.setCount(frameCounter);
                    hyperFrameInfo.setIndex(frameCounter);
                    // T is the time within the clip, TOut the time in the merged file.
                    hyperFrameInfo.setT(prevFdi.getmDuration() - basicFrameT);
                    hyperFrameInfo.setTOut(prevFdi.getmDuration());
                    if (paFrameIndex == frameCounter) {
                        hyperFrameInfo.setType(3);
                        findPa = true;
                    } else {
                        hyperFrameInfo.setType(1);
                    }
                    hyperFrameInfo.setWidth(cropedWidth);
                    hyperFrameInfo.setHeight(cropedHeight);
                    // One timeline thumbnail per second of the clip; the last one covers the rest.
                    int second = (int) hyperFrameInfo.getT();
                    hyperFrameInfo.mThumbnailKey = i + "_" + second;
                    // E.g. tempSegDuration 3.4 and a frame at t = 3.2: key i_3, thumbnail duration
                    // min(1.0, 0.4) = 0.4.
                    hyperFrameInfo.mThumbnailDuration = Math.min(1.0, videoData.tempSegDuration - second);
                    frames.add(hyperFrameInfo);
                    frameCounter++;
                    // Setting prevFdi back to null makes the next loop test read a fresh frame
                    // into fdi.
                    fdi = prevFdi;
                    prevFdi = prevPrevFdi;
                }
                // One empty clip fails the whole decode, as no frames would be left to show for
                // it.
                if (frames.size() <= 0) {
                    allTrackDecodeSucess = false;
                    Logger2.error(logTag, "decodeMergedVideoInfo frames.size() <= 0");
                    break;
                }
                // Without a frame at paIndex, the clip's first frame gets type 3.
                if (!findPa) {
                    frames.firstElement().setType(3);
                }
                // When the last frame is type 3 and another frame exists, the frame before it is
                // marked type 3 too.
                if(frames.lastElement().getType() == 3 && frames.size() > 1) {
                    frames.get(frames.size() - 2).setType(3);
                }
                HyperFrameInfo[] hArray = frames.toArray(new HyperFrameInfo[frames.size()]);
                framesInfos.add(hArray);
            }
            guAV.deinitFileDeMuxer();
            if (!allTrackDecodeSucess) {
                return false;
            }
            // Audio comes from each clip's own file, not from the merged one, and this runs after
            // all frame timings are read, because extractAudio resets paIndex and replaces
            // tempSegDuration.
            for (int i = 0; i < videoDataList.size(); i++) {
                Vector<byte[]> audios = new Vector<>();
                extractAudio(videoDataList.get(i), audios);
                framesPerTrack.add(audios);
            }
            isDecodingSuccess = true;
        } catch (Exception e) {
            Logger2.logException(logTag, e);
        } finally {
            YoYoAvUtils.getInstance().getDecodeLock().unlock();
        }
        return isDecodingSuccess;
    }

    /**
     * Holds the decode lock for the whole build and releases it in finally, including on the early
     * returns.
     */
    private boolean initFilm() {
        try {
            TimeLog initFilmTimelog = new TimeLog("pancake");
            YoYoAvUtils.getInstance().getDecodeLock().lock();
            initFilmTimelog.lap("init film");
            if (videoDataList == null || videoDataList.size() == 0) {
                return false;
            }
            // decode frame info

            Logger2.verbose(logTag, "decodeFramesForTrack");
            Vector<HyperFrameInfo[]> videoFramesInfos = new Vector<>();
            Vector<Vector<byte[]>> videoMergedFrames = new Vector<>();
            String mergedFilePath = MediaFileSystem.getOriginVideoPath(mediaName);
            GpuSize outputSizeOut = new GpuSize();

            // Needs the merged file and the tempSegDuration values that mergeVideo wrote.
            boolean isDecodeSuccess = decodeMergedVideoInfo(mergedFilePath, videoDataList, videoFramesInfos, videoMergedFrames, outputSizeOut);
            if (!isDecodeSuccess) {
                Logger2.error(logTag, "initFilm  decodeMergedVideoInfo error");
                return false;
            }
            initFilmTimelog.lap("init film decode");

            Logger2.verbose("Danny_test", "initFilm,  width: " + outputSizeOut.width + " height: " + outputSizeOut.height);
            //create film
            FilmResource filmResource = new FilmResource(videoFramesInfos, videoMergedFrames, videoDataList);
            filmResource.outputSize = new GpuSize(outputSizeOut.width, outputSizeOut.height);
            // A non-square video gets a centred square crop; e.g. 640x480 gives a side of 480 and
            // CropRect(80, 0, 480, 480), while a square video uses the full frame.
            if (outputSizeOut.width != outputSizeOut.height) {
                int shortSize = Math.min(outputSizeOut.width, outputSizeOut.height);
                filmResource.cropRect = new CropRect((outputSizeOut.width - shortSize) / 2, (outputSizeOut.height - shortSize) / 2, shortSize, shortSize);
            }
            else {
                filmResource.cropRect = new CropRect(0, 0, filmResource.outputSize.width, filmResource.outputSize.height);
            }

            // The film resource becomes the GPU image input; nothing is returned to the caller
            // besides true.
            GPUImageController.setPictureInput(filmResource);
            initFilmTimelog.lap("init film resource");
            initFilmTimelog.end();
            return true;
        } catch (Exception e) {
            Logger2.logException(logTag, e);
        } finally {
            YoYoAvUtils.getInstance().getDecodeLock().unlock();
        }
        return false;
    }

    /**
     * Appends exactly one buffer to mergedAudios on success and nothing if the demuxer cannot
     * open, which shifts the clip-to-audio order for later clips. The audio is taken as 44100 Hz,
     * 16-bit stereo, so four bytes per sample.
     */
    private void extractAudio(NPAVideoDataModel video, Vector<byte[]> mergedAudios) {
        String videoPath = video.getVideoPath();
        YoYoAV guAV = new YoYoAV();
        int ret = guAV.initFileDeMuxer(videoPath, 0);
        if (-1 != ret) {
            int audioBufferSize = 0;
            FileFormatDescriptor inputFormat = guAV.getInputFileFormat();
            Logger2.verbose(logTag, inputFormat.toString() + "  ");
            inputFormat.getVideoDuration();
            int dstWidth = (inputFormat.getWidth());
            int dstHeight = (inputFormat.getHeight());
            byte[] bimap = new byte[dstWidth * dstHeight * 3 / 2];
            FrameDataInfo fdi = new FrameDataInfo();
            fdi.setmDstWidth(dstWidth);
            fdi.setmDstHeight(dstHeight);
            // Clears the pa values once decodeMergedVideoInfo, the only caller, has used them.
            video.paIndex = 0;
            video.paTime = 0.0;
            double startTime = video.startTime;
            double extractDuration = video.tempSegDuration;
            // The start is truncated to a whole sample; e.g. startTime 1.3 gives 57330 samples and
            // a seek to exactly 1.3 s.
            int startPosition = (int) (startTime * 44100);
            // E.g. tempSegDuration 2.5 gives 110250 samples, so a 441000-byte buffer.
            int extractAudioSize = (int) (extractDuration * 44100) * 2 * 2;//extract audio sample*2(16bits)*2(stereo)
            byte[] buffer = new byte[extractAudioSize];
            // If the clip has less audio than the buffer holds, the rest stays zero, which plays
            // as silence.
            Arrays.fill(buffer, (byte) 0);

            guAV.seekAudioFrame(startPosition * 1.0 / 44100);
            Logger2.verbose(logTag, "seekAudioFrame: " + startPosition * 1.0 / 44100);
            // Only frames with data type 1 are copied; the last copy is cut short so the buffer
            // never overflows, and the next read ends the loop.
            while (0 == guAV.readOneAudioFrame(bimap, fdi, 0)) {
                if (fdi.getmDataType() != 1) {
                    continue;
                }
                if (audioBufferSize >= extractAudioSize) {
                    break;
                }
                int copyLength = Math.min(extractAudioSize - audioBufferSize, fdi.getmDataLen());
                System.arraycopy(bimap, 0, buffer, audioBufferSize, copyLength);
                audioBufferSize += copyLength;
            }
            mergedAudios.add(buffer);
            // Replaces the merged duration with the clip's recorded duration truncated to whole
            // samples; e.g. 2.00001 s gives 88200 samples, which is 2.0 s.
            extractDuration = (int)( video.duration * 44100)*1.0 / 44100;
            video.tempSegDuration = extractDuration;
            video.tempSegFrameCounts = 0;

            guAV.deinitFileDeMuxer();
            return;
        }
        Logger2.error(logTag, "initFileDeMuxer failed");
    }

    //合并文件
    private boolean mergeVideo() {
        try {
            // Lock is released in finally on success, on the mergeFile error return and on
            // exceptions.
            YoYoAvUtils.getInstance().getDecodeLock().lock();
            ArrayList<String> videoPathList = new ArrayList<>();
            for (int i = 0; i < videoDataList.size(); i++) {
                videoPathList.add(videoDataList.get(i).getVideoPath());
            }

            String[] videoPathArray = videoPathList.toArray(new String[videoPathList.size()]);
            for (String path : videoPathArray) {
                Logger2.verbose(logTag, "mergeVideo files: " + path);
            }
            // Parallel arrays, index i for clip i: start offset, duration and frame count handed
            // to the native merge.
            double[] from_movie_Wait = new double[videoPathArray.length];
            double[] movieDuration = new double[videoPathArray.length];
            int[] numberOfFrames = new int[videoPathArray.length];
            for (int i = 0; i < videoDataList.size(); i++) {
                from_movie_Wait[i] = videoDataList.get(i).startTime;
                movieDuration[i] = videoDataList.get(i).duration;
                numberOfFrames[i] = videoDataList.get(i).frameCounts;
            }

            // May rewrite the first clip's file in place at 480x480 before merging.
            checkMp4FileTo480x480(videoPathArray);
            // The merged file goes to the media's origin video path, which initFilm later reads
            // back; a negative result counts as failure.
            int mergeFile = YoYoAV.getYoYoAV().mergeFile(videoPathArray, MediaFileSystem.getOriginVideoPath(mediaName), from_movie_Wait, movieDuration, numberOfFrames);
            if (mergeFile < 0) {
                Logger2.error(logTag, "mergeFile error");
                return false;
            }
            // The arrays are read back after the merge, so whatever mergeFile left in them becomes
            // each clip's tempSeg duration and frame count.
            for (int i = 0; i < videoDataList.size(); i++) {
                videoDataList.get(i).tempSegDuration = movieDuration[i];
                videoDataList.get(i).tempSegFrameCounts = numberOfFrames[i];
                Logger2.verbose(logTag, i +" duration " + movieDuration[i]+ " framecount: "+numberOfFrames[i]);
            }
        } catch (Exception e) {
            Logger2.logException(logTag, e);
            return false;
        } finally {
            YoYoAvUtils.getInstance().getDecodeLock().unlock();
        }
        return true;
    }

    /**
     * Copies into a temp folder and then renames it, so the final pa folder is built from this
     * run's pictures only; on any exception the result is false.
     */
    private boolean copyPaPics() {
        try {
            String originPicFolder = MediaFileSystem.getPaOriginThumbFolderPath(mediaName);
            // Removes pictures of an earlier run with the same media name.
            FileUtils.deleteDirectory(originPicFolder);
            String originPicFolderTemp = originPicFolder + "_temp";
            FileUtils.createDirectory(originPicFolderTemp);
            for (int i = 0; i < videoDataList.size(); i++) {
                String destFilePath = originPicFolderTemp + File.separator + i + ".jpg";
                String oriFilePath = originPicFolder + File.separator + i + ".jpg";
                // Drops any cached image for the final path, which the rename below replaces.
                ReImageLoader.getInstance().preload(oriFilePath);
                ReImageLoader.getInstance().removeImage(oriFilePath);
                FileUtils.copyFile(videoDataList.get(i).getPaPicPath(), destFilePath);
                // E.g. four clips: indexes 0 to 3 map to 2, 4, 6 and 8, and updateProgress ignores
                // those not above the current value (7 at this point).
                updateProgress(mapProgress(i, videoDataList.size(), 2, 10));
            }
            FileUtils.renameFile(originPicFolder + "_temp", originPicFolder);
            Logger2.verbose(logTag, " pics: " + MediaFileSystem.listOriginThumbs(mediaName));
            return true;
        } catch (Exception e) {
            Logger2.logException(logTag, e);
        }
        return false;
    }

    private boolean saveVideoInfo() {
        ScenarioVideoInfos videoInfos = new ScenarioVideoInfos();
        // Location and camera direction come from the first clip only.
        videoInfos.setLocation(videoDataList.get(0).location);
        videoInfos.setCameraDirection(videoDataList.get(0).cameraDirection);

        int totalShots = videoDataList.size();
        // The shot duration array is filled with zeros, one entry per clip.
        int[] durations = new int[totalShots];
        videoInfos.setShotDurations(durations);
        videoInfos.setHyperVersion(1);
        return FileUtils.writeFile(ObjectSerializer.
                serialize(videoInfos), MediaFileSystem.getVideoConfigPath(mediaName), false);
    }

    /**
     * Ignores values not above the current one, so progress never goes back within a run. Posts
     * the value as arg1 of a message with what 103.
     */
    public static void updateProgress(int progress) {
        if (currentProgress < progress) {
            currentProgress = progress;
            EventBus.post(new MessageWrapper(Message.obtain(null, 103, currentProgress, 0)));
            // Reaching 100 resets the shared value to -1, so the next run starts posting from
            // scratch.
            if (currentProgress >= 100) {
                currentProgress = -1;
            }
        }
    }

    // 将index 映射到 [from, end)
    private int mapProgress(int index, float total, int from, int end) {
        // index / total is float division; e.g. index 3, total 4, range 2 to 10 gives 2 + (int)(8
        // * 0.75) = 8.
        return from + (int) ((end - from) * (index / total));
    }

    /**
     * Re-encodes the first clip to 480x480 only when there are at least two clips, the first is
     * not 480x480, and some later clip differs from the first in size. The result is only logged,
     * so merging goes on even when the rewrite fails.
     */
    private void checkMp4FileTo480x480(String[] filePath) {
        if (filePath.length <= 1) {
            Logger2.verbose(logTag, "checkMp4FileTo480x480 size: " + filePath.length);
            return;
        }
        FileFormatDescriptor mp4FileFormatDescriptor = YoYoAvUtils.getInstance().getMP4FileFormatDescriptor(filePath[0]);
        int w = mp4FileFormatDescriptor.getWidth();
        int h = mp4FileFormatDescriptor.getHeight();
        double d = mp4FileFormatDescriptor.getVideoDuration();
        // Only the first clip's size is compared with 480x480; later clips are compared with the
        // first.
        if (w == 480 && h == 480) {
            Logger2.verbose(logTag, "checkMp4FileTo480x480 w=h=480 ");
            return;
        }
        Boolean isReturn = true;
        for (int i = 1; i < filePath.length; i++) {
            FileFormatDescriptor mp4FileFormatDescriptor2 = YoYoAvUtils.getInstance().getMP4FileFormatDescriptor(filePath[i]);
            int w2 = mp4FileFormatDescriptor2.getWidth();
            int h2 = mp4FileFormatDescriptor2.getHeight();
            if (w2 != w || h2 != h) {
                isReturn = false;
                break;
            }
        }
        if (isReturn) {
            Logger2.verbose(logTag, "checkMp4FileTo480x480 isReturn true");
            return;
        }
        String mediaFilePathOrg = filePath[0];
        String cache_wavFileName = AppDirectory.getTempPath() + File.separator + "crop_tempWavFileName.wav";
        String cache_ytsFileName = MediaFileSystem.getYuvPath();
        int xx = 0;
        int yy = 0;
        // Offsets centre a square of the shorter side; e.g. 640x480 gives xx = 80, yy = 0.
        if (w > h) {
            xx = (w - h) / 2;
        } else {
            yy = (h - w) / 2;
        }

        // Decodes the whole clip, from 0 to its duration d, into the YUV cache and WAV file;
        // frameCount is set as a side effect.
        boolean ret = processMp4File(mediaFilePathOrg, cache_ytsFileName, cache_wavFileName, null, 0, d, 0, xx, yy, 480, 480);
        Logger2.verbose(logTag, "processMp4File ret : " + ret);
        if (ret) {
            // E.g. 150 kept frames over 5.0 s gives 30 fps.
            double fps = frameCount/(d);
            Mp4Muxer muxer = new Mp4Muxer("CropVideoPresenter");
            muxer.setInputWidth(480);
            muxer.setInputHeight(480);
            muxer.setWidth(480);
            muxer.setHeight(480);
            muxer.setVideoDuration(d);
            muxer.setFps(fps);
            muxer.setVideoPath(cache_ytsFileName);
            muxer.setAudioPath(cache_wavFileName);
            muxer.setInputFrameFmt(4);
            muxer.setVideoFrameNum(frameCount);
            // Output goes to the first clip's path, so the merge that follows picks up the
            // re-encoded file.
            muxer.setFilename(filePath[0]);
            ret = muxer.muxFile(null);
        }
        Logger2.verbose(logTag, "muxMp4 ret : " + ret);
    }


    /**
     * Decodes audio from startTime into a WAV file and kept video frames into a frame cache,
     * cropped and scaled to dstWidth x dstHeight, storing the kept count in frameCount.
     * Synchronized on this instance and also holding the decode lock. Returns true only when at
     * least CameraConfig.zoomMax frames were kept.
     */
    private synchronized boolean processMp4File(String src_filename, String dst_filename, String dstAudioName, YoYoAvUtils.IDecoderListener listener,
                                            double startTime, double endTime, int dstWaterMarkId, int dstCropX, int dstCropY, int dstWidth, int dstHeight) {
        boolean ret = false;
        RandomAccessFile audioOut = null;
        boolean cacheOpened = false;
        Logger2.verbose(logTag, "processMp4File lock ");
        YoYoAvUtils.getInstance().getDecodeLock().lock();
        try {
            Logger2.verbose(logTag, "  startTime :" + startTime + "  endTime :" + endTime + "  dstCropX :" +
                    dstCropX + "  dstCropY :" + dstCropY + "  dstWidth :" + dstWidth + "  dstHeight :" + dstHeight);

//        1  进度5
            if (dstWidth % 2 != 0) {
                dstWidth++;
            }
            if (dstHeight % 2 != 0) {
                dstHeight++;
            }

            YoYoAvUtils.getInstance().sendDecoderProgress(listener, 5);
//        2 打开压缩 cache文件
            int yuvBufferSize = dstWidth * dstHeight * 3 / 2;
            YoYoAV guAV = new YoYoAV();
            // The cache is opened on the shared YoYoAV instance while decoding uses guAV;
            // cacheOpened lets finally close it if a later step throws.
            YoYoAV.getYoYoAV().cdCacheOpenSyn(dst_filename, yuvBufferSize, 500, 0, false);
            cacheOpened = true;

//        3 打开音频文件并写入头部
            audioOut = FileAccessHelper.getInstance().openFile(dstAudioName, false);
            // The header is sized for endTime - startTime seconds before any audio bytes are
            // written.
            byte[] headerSize = WavHeaderHelper.getInstance().createHeader(endTime - startTime, 0);
            audioOut.write(headerSize, 0, headerSize.length);

//        4 初始化解码
            int ret1 = guAV.initFileDeMuxer(src_filename, 1);
            if(ret1 == -1) {
                Logger2.error(logTag, "initFileDeMuxer failed");
                return false;
            }
            YoYoAvUtils.getInstance().sendDecoderProgress(listener, 5);
            FileFormatDescriptor inputFormat = guAV.getInputFileFormat();
            Logger2.verbose(logTag, inputFormat.toString() + "  ");

            // 读取数据
            if (dstWidth == 0 || dstHeight == 0) {
                dstWidth = (inputFormat.getWidth());
                dstHeight = (inputFormat.getHeight());
            }
            byte[] data = new byte[dstWidth * dstHeight * 3 / 2];
            int ret2 = 0;
            FrameDataInfo fdi = new FrameDataInfo();
            fdi.setmDstWidth(dstWidth);
            fdi.setmDstHeight(dstHeight);
            fdi.setmCropX(dstCropX);
            fdi.setmCropY(dstCropY);
            fdi.setmRotate(dstWaterMarkId);
            fdi.setmDstFrameFmt(4);
            YoYoAV.getDataParm(dstWidth, dstHeight, 0, 0, 0,
                    0.0, 0.0, false, 0, 0, 0,
                    dstWidth, dstHeight, dstWidth, dstHeight, 4);
            Logger2.debugFromCaller(logTag, "processMp4File: FrameDataInfo : " + fdi.toString());
            YoYoAvUtils.getInstance().sendDecoderProgress(listener, 10);
//        5 解码音频
            guAV.seekAudioFrame(startTime);
            double currAudioDuration = startTime;
            // Up to five read passes: a pass ending on a failed read starts another one, while a
            // pass ending past endTime ends all of them.
            for (int i = 0; i < 5; i++) {
                    while ((ret2 = guAV.readOneAudioFrame(data, fdi, 0)) == 0) {
                        if (fdi.getmDataType() != 1) {
                            continue;
                        }
                        // Maps audio time to progress 10 to 40; e.g. start 0, end 5, frame at 2.5
                        // s gives 10 + 15 = 25, and only values below 40 are sent.
                        int decProgress = (int) (3 * 10 * ((fdi.getmDuration() - startTime) / (endTime - startTime))) + 10;
                        Logger2.debugFromCaller(logTag, "audio datalen= " + fdi.getmDataLen() + " datatype:" + fdi.getmDataType() + " duration:" + fdi.getmDuration() + " progress: " + decProgress + " currAudioDuration:" + currAudioDuration);
                        //刚开始的时候，因为跳帧，音频切割需要去掉duration 0-startTime 之间的音频
                        if (currAudioDuration > startTime) {
                            audioOut.write(data, 0, fdi.getmDataLen());
                        }
                        if (decProgress < 40) {
                            YoYoAvUtils.getInstance().sendDecoderProgress(listener, decProgress);
                        }
                        if (currAudioDuration > endTime) {
                            Logger2.verbose(logTag, "audio > endTime : " + fdi.getmDuration());
                            break;
                        }
                        // 读取audio的时候，duration没有准备好，需要自己计算
                        // 1秒44100的PCM声音，单通道16bit，双通道32bit
                        double seconds = fdi.getmDataLen() * 1.0f / 176400.0;
                        // Time is counted from byte length at 176400 bytes per second; e.g. 4096
                        // bytes add about 0.0232 s.
                        currAudioDuration += seconds;
                    }
                    if (ret2 == 0 && currAudioDuration > endTime) {
                        Logger2.verbose(logTag, "audio > endTime :" + endTime + " info.getmDuration(): " + fdi.getmDuration());
                        break;
                    }
            }

//        5 解码视频
            guAV.seekVideoFrame(startTime);
            double lastVideoDuration = 0;
            frameCount = 0;
            // Same five-pass retry as the audio loop, keyed on the frame's own duration.
            for (int i = 0; i < 5; i++) {
                while ((ret2 = guAV.readOneVideoFrame(data, fdi, 0)) == 0) {
                    // Only data type 0 goes on; every other type skips to the next read.
                    if (fdi.getmDataType() == 0) {
                    }
                    else if (fdi.getmDataType() == 1) {
                        continue;
                    } else {
                        continue;
                    }
                    // Maps video time to progress 41 to 91; only values below 93 are sent.
                    int decProgress =  (int) (50 * ((fdi.getmDuration() - startTime) / (endTime - startTime))) + 40 + 1;
                    Logger2.verbose(logTag, "video datalen= " + fdi.getmDataLen() + " datatype:"
                            + fdi.getmDataType() + " duration:" + fdi.getmDuration() + "(info.getmDuration() - lastVideoDuration): " + (fdi.getmDuration() - lastVideoDuration) + "  "  +  CameraConfig.aspectRatio +"  progress: " + decProgress);
                    if (fdi.getmDuration() > startTime) {
                        // frames closer than CameraConfig.aspectRatio to the last kept frame are dropped
                        if (lastVideoDuration == 0 || fdi.getmDuration() - lastVideoDuration > CameraConfig.aspectRatio) {
                            lastVideoDuration = fdi.getmDuration();
                            YoYoAV.getYoYoAV().cdCacheAddFileSyn(data, 0, data.length);
                            frameCount++;
                            if (decProgress < 93) {
                                YoYoAvUtils.getInstance().sendDecoderProgress(listener, decProgress);
                            }
                        } else {
                            Logger2.verbose(logTag, "drop frame");
                        }
                    }
                    if (fdi.getmDuration() > endTime) {
                        Logger2.verbose(logTag, "video > endTime : " + fdi.getmDuration());
                        break;
                    }
                }
                if (ret2 == 0 && fdi.getmDuration() > endTime) {
                    Logger2.verbose(logTag, "video > endTime :" + endTime + " info.getmDuration(): " + fdi.getmDuration());
                    break;
                }
            }

            YoYoAvUtils.getInstance().sendDecoderProgress(listener, 96);

            // Closing here and clearing the handle and flag stops finally from closing them a
            // second time.
            audioOut.close();
            audioOut = null;
            YoYoAV.getYoYoAV().cdCacheCloseSyn();
            cacheOpened = false;
            Logger2.verbose(logTag, "getNumberOfImprotFrames :" + frameCount);
            guAV.deinitFileDeMuxer();
            YoYoAvUtils.getInstance().sendDecoderProgress(listener, 98);
            // Fewer kept frames than CameraConfig.zoomMax makes the result false even though the
            // files were written.
            if (frameCount >= CameraConfig.zoomMax) {
                ret = true;
            }
        } catch (Exception e) {
            Logger2.logException(logTag, e);
        } finally {
            // Only reached with open resources when an exception or early return came before the
            // normal close.
            if (audioOut != null) {
                try {
                    audioOut.close();
                } catch (Exception e) {
                    Logger2.logException(logTag, e);
                }
            }
            if (cacheOpened) {
                YoYoAV.getYoYoAV().cdCacheCloseSyn();
            }
            YoYoAvUtils.getInstance().getDecodeLock().unlock();
        }
        return ret;
    }
}
