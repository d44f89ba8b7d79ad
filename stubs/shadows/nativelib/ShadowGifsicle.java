/*
 * Stand-in for the missing native library "gifslice" (the gifsicle command line behind
 * com.vallaria.jni.gifencoder.Gifsicle.processCMD). A Robolectric shadow: "--resize WxH" decodes
 * the GIF (javax.imageio), scales every frame and encodes it again (com.squareup:gifencoder);
 * the optimise command ("-O3 ... --colors 256") becomes a plain copy, a valid file with no size
 * gain. Other gifsicle options are not supported.
 */
package nativelib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Node;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import com.squareup.gifencoder.ImageOptions;

@Implements(className = "com.vallaria.jni.gifencoder.Gifsicle")
public class ShadowGifsicle {
    private static final String TAG = "ShadowGifsicle";

    /** Runs the command; returns 0 on success, -1 on a failure or an unknown command. */
    @Implementation
    protected int processCMD(List<String> args) {
        String in = null, out = null;
        int width = 0, height = 0;
        for (int i = 0; args != null && i < args.size(); i++) {
            String a = args.get(i);
            if ("-o".equals(a) && i + 1 < args.size()) {
                out = args.get(++i);
            } else if ("--resize".equals(a) && i + 1 < args.size()) {
                // A size with an underscore, which gifsicle accepts to keep the aspect ratio (as
                // in 200x_), makes parseInt throw in this stub, so the command returns -1.
                String[] wh = args.get(++i).split("x");
                width = Integer.parseInt(wh[0]);
                height = Integer.parseInt(wh[1]);
            } else if ("--colors".equals(a)) {
                i++;
            } else if (!a.startsWith("-")) {
                in = a;
            }
        }
        if (in == null || out == null) {
            return -1;
        }
        try {
            if (width > 0 && height > 0) {
                resize(new File(in), new File(out), width, height);
            } else {
                // Any command without a positive --resize size copies the input byte for byte.
                // Gifsicle's -O3 optimisation and --colors palette reduction are not applied in
                // this stub, so the output is the same size as the input.
                Files.copy(new File(in).toPath(), new File(out).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "processCMD " + args, e);
            return -1;
        }
    }

    private static void resize(File in, File out, int width, int height) throws IOException {
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        ImageReader reader = readers.next();
        ImageInputStream iis = ImageIO.createImageInputStream(in);
        OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
        try {
            reader.setInput(iis, false);
            int count = reader.getNumImages(true);
            BufferedImage canvas = null;
            com.squareup.gifencoder.GifEncoder encoder =
                    new com.squareup.gifencoder.GifEncoder(os, width, height, 0);
            for (int i = 0; i < count; i++) {
                BufferedImage frame = reader.read(i);
                IIOMetadata meta = reader.getImageMetadata(i);
                Node root = meta.getAsTree("javax_imageio_gif_image_1.0");
                int left = 0, top = 0, delayCs = 10;
                String disposal = "none";
                for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if ("ImageDescriptor".equals(n.getNodeName())) {
                        left = intAttr(n, "imageLeftPosition", 0);
                        top = intAttr(n, "imageTopPosition", 0);
                    } else if ("GraphicControlExtension".equals(n.getNodeName())) {
                        delayCs = intAttr(n, "delayTime", 10);
                        Node d = n.getAttributes().getNamedItem("disposalMethod");
                        disposal = d == null ? "none" : d.getNodeValue();
                    }
                }
                if (canvas == null) {
                    canvas = new BufferedImage(Math.max(1, left + frame.getWidth()),
                            Math.max(1, top + frame.getHeight()), BufferedImage.TYPE_INT_ARGB);
                    int[] screen = screenSize(reader);
                    if (screen != null) {
                        canvas = new BufferedImage(screen[0], screen[1], BufferedImage.TYPE_INT_ARGB);
                    }
                }
                Graphics2D g = canvas.createGraphics();
                g.drawImage(frame, left, top, null);
                g.dispose();

                BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D s = scaled.createGraphics();
                s.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                s.drawImage(canvas, 0, 0, width, height, null);
                s.dispose();
                int[][] rgb = new int[height][width];
                for (int y = 0; y < height; y++) {
                    scaled.getRGB(0, y, width, 1, rgb[y], 0, width);
                    for (int x = 0; x < width; x++) {
                        rgb[y][x] &= 0xffffff;
                    }
                }
                encoder.addImage(rgb, new ImageOptions().setDelay(delayCs * 10L, TimeUnit.MILLISECONDS));

                if ("restoreToBackgroundColor".equals(disposal)) {
                    Graphics2D c = canvas.createGraphics();
                    c.setComposite(java.awt.AlphaComposite.Clear);
                    c.fillRect(left, top, frame.getWidth(), frame.getHeight());
                    c.dispose();
                }
            }
            encoder.finishEncoding();
        } finally {
            os.close();
            iis.close();
            reader.dispose();
        }
    }

    private static int[] screenSize(ImageReader reader) throws IOException {
        IIOMetadata stream = reader.getStreamMetadata();
        if (stream == null) {
            return null;
        }
        Node root = stream.getAsTree("javax_imageio_gif_stream_1.0");
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ("LogicalScreenDescriptor".equals(n.getNodeName())) {
                int w = intAttr(n, "logicalScreenWidth", 0), h = intAttr(n, "logicalScreenHeight", 0);
                return w > 0 && h > 0 ? new int[]{w, h} : null;
            }
        }
        return null;
    }

    private static int intAttr(Node n, String name, int def) {
        Node a = n.getAttributes().getNamedItem(name);
        return a == null ? def : Integer.parseInt(a.getNodeValue());
    }
}
