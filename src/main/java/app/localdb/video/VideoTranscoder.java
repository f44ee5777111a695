/*
 * Builds and runs the video pipeline: open picks the output size and wires the encoder's input
 * surface, a FrameRenderer and the decoder, and writeSamples, called repeatedly, moves frames from
 * extractor through decoder, GL draw and encoder to the muxer. It reuses VideoExtractor's
 * feedDecoder, drainEncoder and writeHeld on the inherited fields and replaces only the
 * decoder-to-encoder step, which goes through surfaces instead of buffers.
 */
package app.localdb.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;

/**
 * The video track of an upload, re-encoded to H.264 surface to surface: the decoder draws into the
 * SurfaceTexture of a FrameRenderer, which renders each frame upright into the EGL input surface of
 * the encoder.
 */
public final class VideoTranscoder {

    /** A video pipeline; adds the GL pair between decoder and encoder. */
    public static final class TranscodeState extends VideoExtractor.TrackPipeline {
        public FrameRenderer renderer;
        public EncoderSurface encoderSurface;
    }

    /**
     * Opens the first video track of path, or returns null when there is none. width, height and
     * rotation are the source's metadata; the output is turned by rotation degrees clockwise and
     * scaled so its shorter side is at most 720.
     */
    public static TranscodeState open(String path, int width, int height, int rotation) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        int track = VideoExtractor.selectTrack(extractor, "video/");
        if (track < 0) {
            extractor.release();
            return null;
        }
        MediaFormat format = extractor.getTrackFormat(track);
        // Example: 1920x1080 at rotation 90 is sideways, so the output starts as 1080x1920; scale
        // is 720/1080, giving 720x1280, both already multiples of 16.
        boolean sideways = rotation % 180 != 0;
        int outWidth = sideways ? height : width;
        int outHeight = sideways ? width : height;
        float scale = Math.min(1f, 720f / Math.min(outWidth, outHeight));
        // encoders want sizes in multiples of 16
        outWidth = Math.max(16, (int) (outWidth * scale) & ~15);
        outHeight = Math.max(16, (int) (outHeight * scale) & ~15);
        TranscodeState s = new TranscodeState();
        s.extractor = extractor;
        MediaFormat encodeFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight);
        // With surface input the encoder has no input buffers, so frames reach it through
        // swapBuffers and its end through signalEndOfInputStream.
        encodeFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);
        encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        encodeFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        s.encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        s.encoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // the EGL context is made current here, before the renderer creates its GL objects
        s.encoderSurface = new EncoderSurface(s.encoder.createInputSurface());
        // createInputSurface has to come after configure and before start.
        s.encoder.start();
        s.renderer = new FrameRenderer(rotation);
        // the renderer applies the rotation, so the decoder must not apply it as well
        format.setInteger("rotation-degrees", 0);
        s.decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        // Decoded frames go to the renderer's Surface, not to output buffers.
        s.decoder.configure(format, s.renderer.surface, null, 0);
        s.decoder.start();
        return s;
    }

    /**
     * Moves each stage on by at most one buffer; a decoded frame is drawn into the encoder surface
     * with its presentation time. Nothing is written before muxerStarted, but the encoder is still
     * drained so that outputFormat gets known.
     */
    public static void writeSamples(TranscodeState s, MediaMuxer muxer, boolean muxerStarted, long timeoutUs) throws InterruptedException {
        VideoExtractor.writeHeld(s, muxer, muxerStarted);
        if (s.finished) {
            return;
        }
        VideoExtractor.feedDecoder(s, timeoutUs);
        if (!s.decodeDone) {
            MediaCodec.BufferInfo info = s.decodeInfo;
            int index = s.decoder.dequeueOutputBuffer(info, timeoutUs);
            if (index >= 0) {
                // Releasing with render true sends the frame to the SurfaceTexture; awaitFrame
                // then blocks until it arrives, throwing after a second without it.
                boolean render = info.size > 0;
                s.decoder.releaseOutputBuffer(index, render);
                if (render) {
                    s.renderer.awaitFrame();
                    s.renderer.draw();
                    // Presentation time in microseconds, times 1000 into nanoseconds.
                    s.encoderSurface.setPresentationTime(info.presentationTimeUs * 1000);
                    s.encoderSurface.swapBuffers();
                }
                // The end-of-stream buffer is not rendered when it is empty; the encoder gets its
                // own end mark instead, and decodeDone stops further dequeues.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    s.encoder.signalEndOfInputStream();
                    s.decodeDone = true;
                }
            }
        }
        VideoExtractor.drainEncoder(s, muxer, muxerStarted, timeoutUs);
    }
}
