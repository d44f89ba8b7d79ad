package caldaren.vilo.im.util;

/**
 * One request to VideoThumbnailUtil's loop: the video, where and how large to write its frames,
 * which part of it to take and who to tell of each saved file.
 */
class ThumbnailTask {
    final String inputFile;
    final String[] outputFiles;
    final int width;
    final int height;
    final int inputType;
    final boolean isFlipHorizontal;
    final boolean isDownload;
    final double startTime;
    final double duration;
    final ThumbnailCallback callback;

    ThumbnailTask(VideoThumbnailUtil owner, String inputFile, String[] outputFiles, int width, int height,
                  int inputType, boolean isFlipHorizontal, boolean isDownload, double startTime,
                  double duration, ThumbnailCallback callback) {
        this.inputFile = inputFile;
        this.outputFiles = outputFiles;
        this.width = width;
        this.height = height;
        this.inputType = inputType;
        this.isFlipHorizontal = isFlipHorizontal;
        this.isDownload = isDownload;
        this.startTime = startTime;
        this.duration = duration;
        this.callback = callback;
    }
}
