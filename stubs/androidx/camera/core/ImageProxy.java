// Stand-in for CameraX's ImageProxy (see README): a picture as the camera gives it, a YUV_420_888 image.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

public final class ImageProxy {
    private final int width;
    private final int height;
    private final Image image;

    /**
     * CameraX's ImageProxy is an interface filled by the camera; this constructor, which builds a
     * frame from a desktop BufferedImage, has no counterpart there.
     */
    public ImageProxy(BufferedImage picture) {
        width = picture.getWidth();
        height = picture.getHeight();
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        ByteBuffer y = ByteBuffer.allocate(width * height);
        ByteBuffer u = ByteBuffer.allocate(chromaSize);
        ByteBuffer v = ByteBuffer.allocate(chromaSize);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int rgb = picture.getRGB(col, row);
                int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                // BT.601 studio swing, chroma subsampled 2x2
                y.put((byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if (row % 2 == 0 && col % 2 == 0) {
                    u.put((byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    v.put((byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        Image.Plane[] planes = {plane(y.flip(), width), plane(u.flip(), chromaWidth), plane(v.flip(), chromaWidth)};
        image = new Image() {
            public int getFormat() { return ImageFormat.YUV_420_888; }
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            // The timestamp is fixed at 0 here, whereas a camera frame carries its capture time.
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Image.Plane[] getPlanes() { return planes; }
            public void close() { }
        };
    }

    private static Image.Plane plane(ByteBuffer buffer, int rowStride) {
        return new Image.Plane() {
            public int getRowStride() { return rowStride; }
            public int getPixelStride() { return 1; }
            public ByteBuffer getBuffer() { return buffer; }
        };
    }

    public Image getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void close() {
        image.close();
    }
}
