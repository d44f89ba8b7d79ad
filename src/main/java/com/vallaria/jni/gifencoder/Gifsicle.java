/*
 * Wraps a native library that takes argument lists through processCMD to optimize and resize GIF
 * files, and exposes one lazily created shared instance. compressGif and resizeGif only build an
 * argument list, log it and pass it down. compressToSize chains them and stops at the first output
 * smaller than the target size: first a plain copy, then an optimized file, then a 200x200 resize,
 * then repeated 10-pixel shrinks. Intermediate files get fixed names in the output file's
 * directory and are moved into place or deleted as the steps succeed.
 */
package com.vallaria.jni.gifencoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.FileUtils;

public class Gifsicle {

    static {
        // Runs once at class initialization; without the library the native processCMD cannot be
        // linked.
        System.loadLibrary("gifslice");
    }

    Gifsicle(){

    }

    /**
     * Class initialization of this holder creates the instance exactly once, on the first
     * getInstance call.
     */
    private static class GifsicleHolder {
        private final static Gifsicle instance = new Gifsicle();
    }

    public static final Gifsicle getInstance() {
        return GifsicleHolder.instance;
    }

    /**
     * Requests optimization level 3 and at most 256 colors, writing the result for inFile to
     * outFile; the native return code is dropped.
     */
    public void compressGif(String inFile, String outFile) {
        final ArrayList<String> gifsicleArgs = new ArrayList<>();

        gifsicleArgs.add("-O3");
        gifsicleArgs.add(inFile);
        gifsicleArgs.add("-o");
        gifsicleArgs.add(outFile);
        gifsicleArgs.add("--colors");
        gifsicleArgs.add("256");

        logCommand(gifsicleArgs);

        processCMD(gifsicleArgs);

    }

    /**
     * Scales inFile to width by height, so 190 and 180 become the argument "190x180". The file
     * length is logged before and after.
     */
    private void resizeGif(String inFile, String outFile, int width, int height) {
        Logger2.verbose("java_gifsicle", "start optimizeGifFile len: " + FileUtils.getFileLength(inFile));
        final ArrayList<String> gifsicleArgs = new ArrayList<>();

        gifsicleArgs.add("-b");
        gifsicleArgs.add("--resize");
        gifsicleArgs.add(width + "x" + height);
        gifsicleArgs.add(inFile);
        gifsicleArgs.add("-o");
        gifsicleArgs.add(outFile);

        logCommand(gifsicleArgs);

        processCMD(gifsicleArgs);
        Logger2.verbose("java_gifsicle", "end optimizeGifFile len: " + FileUtils.getFileLength(outFile));
    }

    /**
     * At every step the target is compared with a strict greater-than, so a result exactly equal
     * to targetSize does not count as fitting. An IOException from any file step is logged and
     * swallowed, leaving outFile in whatever state that step reached.
     */
    public void compressToSize(String inFile, String outFile, long targetSize) {
        try {
            // Input already smaller than the target is copied unchanged, and no temporary files
            // are made.
            if (targetSize > FileUtils.getFileLength(inFile)) {
                FileUtils.copyFile(inFile, outFile);
                return;
            }

            String  tempOptPath = FileUtils.getParentPath(outFile) + "/temp_opt1.gif";
            compressGif(inFile, tempOptPath);

            long optLen = FileUtils.getFileLength(tempOptPath);
            Logger2.verbose("java_gifsicle"," opt len: " + optLen);

            // Any existing outFile is deleted before the optimized file is moved over it.
            if(targetSize > optLen ) {
                FileUtils.deleteFile(outFile);
                FileUtils.moveFile(tempOptPath, outFile);
                return;
            }
            String  tempOptPath2 = FileUtils.getParentPath(outFile) + "/temp_scale2.gif";
            // Both dimensions become 200 whatever the input size, and the resize reads the
            // optimized file, not the original.
            resizeGif(tempOptPath, tempOptPath2, 200, 200);

            long secondLen = FileUtils.getFileLength(tempOptPath2);
            Logger2.verbose("java_gifsicle"," scale len: " + secondLen);
            if(targetSize > secondLen) {
                FileUtils.deleteFile(outFile);
                FileUtils.moveFile(tempOptPath2, outFile);
                FileUtils.deleteFile(tempOptPath);
                return;
            }

            // shrink step by step until the file fits
            int scale = 20;
            // The loop shrinks both sides by 10 while width is above 20. It tries 190x190, then
            // 180x180, and so on down to 20x20, which is at most 18 attempts.
            int width = 200;
            int height = 200;
            String  optScaleFile = "";
            while(width > scale) {
                width = width - 10;
                height = height - 10;
                optScaleFile = FileUtils.getParentPath(outFile) + "/temp_scale_" + width + ".gif";
                // Each attempt scales the previous attempt's output, because tempOptPath2 is
                // overwritten at the end of every failed pass.
                resizeGif(tempOptPath2, optScaleFile, width, height);

                long len = FileUtils.getFileLength(optScaleFile);

                Logger2.verbose("java_gifsicle"," scale len: " + len + "  " + width + "x" + height);
                if(targetSize > len) {
                    FileUtils.deleteFile(outFile);
                    FileUtils.moveFile(optScaleFile, outFile);
                    FileUtils.deleteFile(tempOptPath2);
                    FileUtils.deleteFile(tempOptPath);
                    return;
                }
                // Keeps the latest, smallest result in tempOptPath2 for the next pass and for the
                // fallback after the loop.
                FileUtils.copyFile(optScaleFile, tempOptPath2);
                FileUtils.deleteFile(optScaleFile);
            }

            // No size fitted, so the last 20x20 result is moved to outFile even though it is still
            // not below targetSize.
            FileUtils.deleteFile(outFile);
            FileUtils.moveFile(tempOptPath2, outFile);

        } catch (IOException e) {
            Logger2.logException("java_gifsicle", e);
        }
    }

    /**
     * Joins the arguments with single spaces, leaving a trailing space; the string is used only
     * for the verbose log.
     */
    private void logCommand(ArrayList<String> args) {
        StringBuffer sb = new StringBuffer();
        for (String s : args) {
            sb.append(s).append(" ");
        }
        Logger2.verbose("java_gifsicle", "Cmd : "+sb.toString());
    }

    /**
     * Implemented in the loaded native library; callers in this class ignore the int it returns.
     */
    private native int processCMD(List<String> args);

}
