/*
 * Builds a CameraBarcodeView for each Flutter platform-view request, passing along the messenger
 * and plugin given to this factory.
 */
package com.quavonix.mia

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class CameraBarcodeViewFactory(
    private val messenger: BinaryMessenger?,
    private val camViewPlugin: CamViewPlugin
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Creation arguments may be null, but any non-null value that is not a map throws
        // ClassCastException.
        val creationParams = args as Map<String, Any>?
        return CameraBarcodeView(
            context,
            viewId,
            creationParams,
            this.createArgsCodec as StandardMessageCodec,
            messenger,
            camViewPlugin
        )
    }
}
