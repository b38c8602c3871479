// Stand-in for CameraX's ImageAnalysis (see README): the camera hands each frame to the analyzer on the
// analyzer's executor.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public final class ImageAnalysis {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    private Executor executor;
    private Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** Hands the frame to the analyzer and returns once it has had it. */
    public void analyze(ImageProxy image) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(() -> {
            try {
                analyzer.analyze(image);
            } finally {
                done.countDown();
            }
        });
        done.await();
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
