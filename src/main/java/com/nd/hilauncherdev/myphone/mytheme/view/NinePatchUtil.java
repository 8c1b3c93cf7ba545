/*
 * Pulls the four padding values out of a compiled nine-patch chunk with absolute reads, leaving
 * the buffer position untouched.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchUtil {

    /**
     * Reads the padding of a compiled nine-patch chunk: after the 4 count bytes and the two 4-byte
     * offsets come left, right, top and bottom, in the device's byte order.
     */
    public static void readPadding(byte[] chunk, Rect outRect) {
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        // Byte 12 is 4 + 4 + 4; a chunk under 28 bytes makes getInt throw
        // IndexOutOfBoundsException.
        outRect.left = buffer.getInt(12);
        outRect.right = buffer.getInt(16);
        outRect.top = buffer.getInt(20);
        outRect.bottom = buffer.getInt(24);
    }
}
