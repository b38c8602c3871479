// Stand-in for Google's Vision barcode detector (see README), which needs Google Play services: ZXing
// decodes every barcode of the chosen formats in the frame.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarcodeDetector {
    /** The formats in the order of their bits in Vision's format mask. */
    private static final BarcodeFormat[] FORMATS = {
        BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
        BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE,
        BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};
    private final Map<DecodeHintType, Object> hints;

    private BarcodeDetector(List<BarcodeFormat> formats) {
        hints = Map.of(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    public boolean isOperational() {
        return true;
    }

    /** ZXing holds nothing to free. */
    public void release() {
    }

    public SparseArray<Barcode> detect(Frame frame) {
        // NV21 starts with the Y plane, the luminance ZXing reads
        PlanarYUVLuminanceSource luminance = new PlanarYUVLuminanceSource(frame.imageData.array(), frame.width,
            frame.height, 0, 0, frame.width, frame.height, false);
        SparseArray<Barcode> barcodes = new SparseArray<>();
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                .decodeMultiple(new BinaryBitmap(new HybridBinarizer(luminance)), hints);
            for (int i = 0; i < results.length; i++) {
                barcodes.append(i, new Barcode(results[i].getText()));
            }
        } catch (NotFoundException e) {
            // no barcode in the frame
        }
        return barcodes;
    }

    public static class Builder {
        private final List<BarcodeFormat> formats = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formatMask) {
            formats.clear();
            for (int bit = 0; bit < FORMATS.length; bit++) {
                if ((formatMask & 1 << bit) != 0) {
                    formats.add(FORMATS[bit]);
                }
            }
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
