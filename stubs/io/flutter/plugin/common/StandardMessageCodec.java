// Stand-in for Flutter's StandardMessageCodec (see README): messages pass as Java objects.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
