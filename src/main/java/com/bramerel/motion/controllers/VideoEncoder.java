/*
 * A JCodec sequence encoder is opened on the output file at construction. Each encode call
 * converts an ARGB bitmap into a reused RGB Picture and appends it. finish must come last to
 * complete the file.
 */
package com.bramerel.motion.controllers;

import android.graphics.Bitmap;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;

import java.io.File;
import java.io.IOException;

/**
 * Encodes bitmaps, one a frame, as H.264 into an .mp4 file through JCodec. Frames must all have
 * the size of the first one, with an even width and height.
 */
public class VideoEncoder {

    private final SequenceEncoder encoder;
    private int[] pixels;
    private Picture picture;

    public VideoEncoder(File output, int fps) throws IOException {
        encoder = SequenceEncoder.createWithFps(NIOUtils.writableChannel(output), Rational.R(fps, 1));
    }

    public void encode(Bitmap frame) throws IOException {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // The buffers are sized by the first frame and then reused, so every later frame must have
        // that frame's width and height.
        if (pixels == null) {
            pixels = new int[width * height];
            picture = Picture.create(width, height, ColorSpace.RGB);
        }
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        // JCodec keeps 8-bit samples as signed bytes, 128 below their value
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i++) {
            // Each channel is shifted into JCodec's signed range, so red 255 is stored as 127 and
            // red 0 as -128; the alpha byte is dropped.
            rgb[i * 3] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            rgb[i * 3 + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            rgb[i * 3 + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
        encoder.encodeNativeFrame(picture);
    }

    /**
     * Writes the file's index and closes it.
     */
    public void finish() throws IOException {
        encoder.finish();
    }
}
