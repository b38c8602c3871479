// Stand-in for Google's Vision Barcode (see README).
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String rawValue;

    Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
