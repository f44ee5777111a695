/*
 * Moves one audio track into a MediaMuxer, either copying compressed samples straight from the
 * extractor or passing them through a decoder and an AAC encoder. open builds the TrackPipeline,
 * and the caller then calls writeSamples repeatedly, each call advancing every stage by at most
 * one buffer. Encoder output produced before the muxer starts is copied into heldData and
 * heldInfo, then flushed at the start of the first call with muxerStarted true. selectTrack,
 * feedDecoder, drainEncoder and writeHeld are shared with VideoTranscoder, whose state extends
 * TrackPipeline.
 */
package app.localdb.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The audio track of an upload: read with a MediaExtractor and, when re-encoded, decoded and
 * encoded again to AAC so it can go into the MP4 muxer next to the re-encoded video.
 */
public final class VideoExtractor {

    /**
     * One track on its way to the muxer. The caller sets trackIndex once outputFormat is known and
     * the muxer is started; finished turns true after the last sample has been handled.
     */
    public static class TrackPipeline {
        public MediaExtractor extractor;
        public MediaCodec decoder;
        public MediaCodec encoder;
        public MediaFormat outputFormat;
        public int trackIndex;
        public boolean finished;
        final MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
        final MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
        /**
         * inputDone means end of stream is queued into the decoder, so feedDecoder stops;
         * decodeDone means the end-of-stream buffer has been passed to the encoder.
         */
        boolean inputDone;
        boolean decodeDone;
        // decoder output still waiting for a free encoder input buffer, -1 when none
        int pendingIndex = -1;
        /**
         * Copy path only: each sample is read into it at offset 0, over the previous one.
         */
        ByteBuffer sampleBuffer;
        // encoded samples that came out before the muxer was started, written once it is
        final ArrayList<ByteBuffer> heldData = new ArrayList<>();
        /**
         * Parallel to heldData, with entry i describing buffer i at offset 0, since the bytes were
         * copied to the start.
         */
        final ArrayList<MediaCodec.BufferInfo> heldInfo = new ArrayList<>();
    }

    /**
     * Opens the first audio track of path, or returns null when there is none. With reencode false
     * the compressed samples are copied unchanged and no codec is made.
     */
    public static TrackPipeline open(String path, boolean reencode) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        int track = selectTrack(extractor, "audio/");
        if (track < 0) {
            extractor.release();
            return null;
        }
        MediaFormat format = extractor.getTrackFormat(track);
        TrackPipeline p = new TrackPipeline();
        p.extractor = extractor;
        if (!reencode) {
            p.outputFormat = format;
            p.sampleBuffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 16);
            return p;
        }
        p.decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        p.decoder.configure(format, null, null, 0);
        p.decoder.start();
        // The same sample rate and channel count as the source, so decoded samples go to the
        // encoder as they are.
        MediaFormat encodeFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        encodeFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        // room for a whole decoded chunk, which is copied into one encoder input buffer
        encodeFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1 << 16);
        p.encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        p.encoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        p.encoder.start();
        return p;
    }

    /**
     * Moves each stage on by at most one buffer: extractor to decoder, decoder to encoder, encoder
     * to muxer. Nothing is written before muxerStarted, but the encoder is still drained so that
     * outputFormat gets known.
     */
    public static void writeSamples(TrackPipeline p, MediaMuxer muxer, boolean muxerStarted, long timeoutUs) {
        writeHeld(p, muxer, muxerStarted);
        if (p.finished) {
            return;
        }
        if (p.decoder == null) {
            if (muxerStarted) {
                // Nothing is read until the muxer has started, so the extractor stays on its
                // current sample until then.
                int size = p.extractor.readSampleData(p.sampleBuffer, 0);
                if (size < 0) {
                    p.finished = true;
                    return;
                }
                // The extractor's sync flag has the same value as MediaCodec's key-frame flag, so
                // masking passes just that mark to the muxer.
                p.encodeInfo.set(0, size, p.extractor.getSampleTime(), p.extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC);
                muxer.writeSampleData(p.trackIndex, p.sampleBuffer, p.encodeInfo);
                p.extractor.advance();
            }
            return;
        }
        feedDecoder(p, timeoutUs);
        if (!p.decodeDone) {
            // A decoded buffer stays in pendingIndex across calls while the encoder has no free
            // input, and decodeInfo is not refilled meanwhile, so it still describes that buffer;
            // a negative result such as try-again leaves nothing pending.
            if (p.pendingIndex < 0) {
                p.pendingIndex = p.decoder.dequeueOutputBuffer(p.decodeInfo, timeoutUs);
            }
            if (p.pendingIndex >= 0) {
                int index = p.encoder.dequeueInputBuffer(timeoutUs);
                if (index >= 0) {
                    MediaCodec.BufferInfo info = p.decodeInfo;
                    // the output buffer comes with position and limit around the decoded data
                    p.encoder.getInputBuffer(index).put(p.decoder.getOutputBuffer(p.pendingIndex));
                    // The decoder's flags go along, so its end-of-stream mark reaches the encoder
                    // on the last queued buffer.
                    p.encoder.queueInputBuffer(index, 0, info.size, info.presentationTimeUs, info.flags);
                    p.decoder.releaseOutputBuffer(p.pendingIndex, false);
                    p.pendingIndex = -1;
                    p.decodeDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        }
        drainEncoder(p, muxer, muxerStarted, timeoutUs);
    }

    // index of the first track whose mime starts with prefix, selected on the extractor; -1 if none
    static int selectTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    // queues the next extracted sample into the decoder, or end of stream after the last one
    static void feedDecoder(TrackPipeline p, long timeoutUs) {
        if (p.inputDone) {
            return;
        }
        int index = p.decoder.dequeueInputBuffer(timeoutUs);
        // With no free input buffer within timeoutUs nothing is read, so the extractor keeps its
        // place for the next call.
        if (index < 0) {
            return;
        }
        int size = p.extractor.readSampleData(p.decoder.getInputBuffer(index), 0);
        // A negative size means the track is exhausted; an empty buffer with the end-of-stream
        // flag tells the decoder, and inputDone keeps it from being queued twice.
        if (size < 0) {
            p.decoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            p.inputDone = true;
        } else {
            p.decoder.queueInputBuffer(index, 0, size, p.extractor.getSampleTime(), 0);
            p.extractor.advance();
        }
    }

    // takes one buffer from the encoder: the output format, or a sample for the muxer
    static void drainEncoder(TrackPipeline p, MediaMuxer muxer, boolean muxerStarted, long timeoutUs) {
        MediaCodec.BufferInfo info = p.encodeInfo;
        int index = p.encoder.dequeueOutputBuffer(info, timeoutUs);
        // The format-change code is negative, so after outputFormat is recorded the method
        // returns, and the caller can add the track and start the muxer before the next call.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            p.outputFormat = p.encoder.getOutputFormat();
        }
        if (index < 0) {
            return;
        }
        // codec config data is already part of outputFormat
        if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            ByteBuffer data = p.encoder.getOutputBuffer(index);
            if (muxerStarted) {
                muxer.writeSampleData(p.trackIndex, data, info);
            } else {
                // The output buffer goes back to the codec below, so a held sample is copied out
                // of it, starting at its position.
                byte[] copy = new byte[info.size];
                data.get(copy);
                MediaCodec.BufferInfo held = new MediaCodec.BufferInfo();
                held.set(0, info.size, info.presentationTimeUs, info.flags);
                p.heldData.add(ByteBuffer.wrap(copy));
                p.heldInfo.add(held);
            }
        }
        p.encoder.releaseOutputBuffer(index, false);
        // Only the encoder's end-of-stream buffer ends the pipeline; it is released even when its
        // size is 0 and nothing is written.
        p.finished = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    // writes the samples kept back before the muxer started, once it has
    static void writeHeld(TrackPipeline p, MediaMuxer muxer, boolean muxerStarted) {
        if (!muxerStarted || p.heldData.isEmpty()) {
            return;
        }
        // Held samples go out in encoding order and ahead of anything from the current call, since
        // writeSamples calls writeHeld first.
        for (int i = 0; i < p.heldData.size(); i++) {
            muxer.writeSampleData(p.trackIndex, p.heldData.get(i), p.heldInfo.get(i));
        }
        p.heldData.clear();
        p.heldInfo.clear();
    }
}
