// Stand-in for Google's Vision Frame (see README): the image data (NV21) handed to a detector.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    public final ByteBuffer imageData;
    public final int width;
    public final int height;

    private Frame(ByteBuffer imageData, int width, int height) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private Frame frame;

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame = new Frame(data, width, height);
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
