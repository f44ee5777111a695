/*
 * Runs one upload of a post. It puts the user's id and session from ApiRequests.userParams, the
 * post text, tag, config and location into a multipart form. It can re-encode the video at
 * sourcePath into one MP4 in the cache directory and attach its bytes, then attaches every image
 * and posts the form to the flow upload endpoint. The video work runs a VideoTranscoder state and
 * a VideoExtractor pipeline into one MediaMuxer, and releasePipelines frees their codecs and
 * helpers. onResult gets the first item FlowStore.parseFlow returns from the response, or -1L.
 */
package app.chat;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import app.localdb.AppContext;
import app.localdb.UserLocation;
import app.localdb.LogUtils;
import app.localdb.video.EncoderSurface;
import app.localdb.video.FrameRenderer;
import app.localdb.video.VideoExtractor;
import app.localdb.video.VideoTranscoder;

import com.evroro.model.Net;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class MediaUploadTask implements Runnable {
    public final String config;
    /**
     * Receives either the first parsed flow item or the Long -1 when the response is null or
     * yields no item.
     */
    public final Function1 onResult;
    public final String tag;
    public final String text;
    /**
     * A blank path skips the whole video step.
     */
    public final String sourcePath;
    /**
     * Iterated without a null check, so it must be non-null; an empty list adds no image parts.
     */
    public final List<byte[]> images;

    public MediaUploadTask(String text, String tag, String config, String sourcePath, List<byte[]> images, Function1 onResult) {
        this.text = text;
        this.tag = tag;
        this.config = config;
        this.sourcePath = sourcePath;
        this.images = images;
        this.onResult = onResult;
    }

    @Override
    public final void run() {
        try {
            // getParam yields an empty string for a missing key, so an absent id or session is
            // sent empty rather than stopping the upload.
            String id = ApiRequests.getParam("id");
            String session = ApiRequests.getParam("session");
            Net.MultipartBuilder formData = new Net.MultipartBuilder();
            formData.addField("id", id);
            formData.addField("session", session);
            // uid carries the same value as id.
            formData.addField("uid", id);
            formData.addField("text", this.text);
            formData.addField("tag", this.tag);
            formData.addField("config", this.config);
            formData.addField("city", UserLocation.city);
            formData.addField("province", UserLocation.province);
            if (!StringsKt.isBlank(this.sourcePath)) {
                String src = this.sourcePath;
                // Stays null, and no video part is added, unless the checks, the transcode, the
                // muxer stop and the file read all succeed.
                byte[] videoData = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                int rotation = 0;
                int width = 0;
                int height = 0;
                boolean canTranscode;
                try {
                    retriever.setDataSource(src);
                    // Metadata that does not parse as an integer becomes 0; a duration of 0 then
                    // fails the length check below.
                    Integer rotationValue = StringsKt.toIntOrNull(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    rotation = rotationValue != null ? rotationValue.intValue() : 0;
                    Integer durationValue = StringsKt.toIntOrNull(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    int duration = durationValue != null ? durationValue.intValue() : 0;
                    Integer widthValue = StringsKt.toIntOrNull(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    width = widthValue != null ? widthValue.intValue() : 0;
                    Integer heightValue = StringsKt.toIntOrNull(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    height = heightValue != null ? heightValue.intValue() : 0;
                    retriever.release();
                    // videos shorter than a second or smaller than 10px are not attached
                    canTranscode = duration >= 1000 && height >= 10 && width >= 10;
                } catch (Exception e) {
                    // Any failure while reading metadata, such as a path setDataSource rejects,
                    // skips the video rather than failing the upload.
                    retriever.release();
                    canTranscode = false;
                }
                // For example a 1280x720 clip lasting 999 ms is skipped, while the same clip at
                // 1000 ms goes on to transcoding.
                if (canTranscode) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(AppContext.cacheDir);
                    stringBuilder.append("/cache.mp4");
                    // The output path is fixed, so each run writes over the same cache file.
                    String outPath = stringBuilder.toString();
                    // Cleared by a failure while opening, a failure in the loop, or a muxer that
                    // cannot stop; a failure in the release after a completed run does not clear
                    // it.
                    boolean success = true;
                    MediaMuxer muxer = null;
                    try {
                        VideoExtractor.TrackPipeline extractor = null;
                        VideoTranscoder.TranscodeState transcode = null;
                        boolean completed = false;
                        Exception failure = null;
                        try {
                            // MPEG-4 output matches the video/mp4 type used
                            // when the file is attached.
                            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                            // Either open may return null; the loop and releasePipelines then
                            // treat that pipeline as absent.
                            extractor = VideoExtractor.open(src, true);
                            transcode = VideoTranscoder.open(src, width, height, rotation);
                            boolean muxerStarted = false;
                            try {
                                // Runs until every non-null pipeline reports finished. If both are
                                // null the loop is skipped and completed still becomes true, but
                                // the never-started muxer fails to stop below, so no file is sent.
                                while ((extractor != null && !extractor.finished) || (transcode != null && !transcode.finished)) {
                                    if (transcode != null) {
                                        // Each pass gives the transcoder and then the extractor a
                                        // turn with the shared muxer and the current muxerStarted
                                        // value.
                                        VideoTranscoder.writeSamples(transcode, muxer, muxerStarted, 15L);
                                    }
                                    if (extractor != null) {
                                        VideoExtractor.writeSamples(extractor, muxer, muxerStarted, 15L);
                                    }
                                    // the muxer starts once every track knows its output format
                                    if (!muxerStarted && (extractor == null || extractor.outputFormat != null)
                                            && (transcode == null || transcode.outputFormat != null)) {
                                        if (extractor != null) {
                                            MediaFormat outputFormat = extractor.outputFormat;
                                            // MediaMuxer accepts addTrack only before start, so
                                            // each track index is taken here, once, and stored on
                                            // its pipeline.
                                            extractor.trackIndex = muxer.addTrack(outputFormat);
                                        }
                                        if (transcode != null) {
                                            MediaFormat outputFormat2 = transcode.outputFormat;
                                            transcode.trackIndex = muxer.addTrack(outputFormat2);
                                        }
                                        // Setting muxerStarted keeps this block from running
                                        // again, since adding a track or starting again on a
                                        // started muxer is not allowed.
                                        muxer.start();
                                        muxerStarted = true;
                                    }
                                }
                                LogUtils.logDebug("success");
                                // Set only when the loop ends normally; an exception inside it
                                // leaves completed false.
                                completed = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // after a completed run the pipelines are released further down
                                if (!completed) {
                                    releasePipelines(extractor, transcode);
                                }
                            }
                            if (!completed) {
                                success = false;
                            }
                        } catch (Exception e) {
                            // Failures from the muxer constructor or the open calls land here and
                            // mark the result as failed.
                            failure = e;
                            success = false;
                        }
                        if (completed) {
                            // a failure while releasing here does not discard the written file
                            try {
                                releasePipelines(extractor, transcode);
                            } catch (Exception e) {
                                failure = e;
                            }
                        }
                        if (failure != null) {
                            failure.printStackTrace();
                        }
                    } catch (Throwable t) {
                        // On an unexpected Throwable the muxer is stopped and released before
                        // rethrowing. A muxer that never started can't stop.
                        if (muxer != null) {
                            try {
                                muxer.stop();
                            } catch (IllegalStateException e) {
                            }
                        }
                        if (muxer != null) {
                            muxer.release();
                        }
                        throw t;
                    }
                    if (muxer != null) {
                        // stop() finalizes the MP4, so it must come before outPath is read below. A
                        // muxer that never started (no track, or a failure first) or fails to stop
                        // leaves no file to send.
                        try {
                            muxer.stop();
                        } catch (IllegalStateException e) {
                            success = false;
                        }
                    }
                    if (muxer != null) {
                        muxer.release();
                    }
                    if (success) {
                        // An IOException from opening or reading the file reaches the outer catch
                        // and ends run with no request sent.
                        FileInputStream fileInputStream = new FileInputStream(outPath);
                        byte[] buffer = new byte[4096];
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        while (true) {
                            // Reads in 4096-byte chunks: a 10,000-byte file comes in as 4096, 4096
                            // and 1808 bytes, then read returns -1.
                            int read = fileInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                        videoData = byteArrayOutputStream.toByteArray();
                        fileInputStream.close();
                    }
                }
                if (videoData != null) {
                    // The re-encoded bytes go in a part named file, the same name used for each
                    // image below.
                    formData.addFile("file", videoData, "video/mp4");
                }
            }
            Iterator<byte[]> it = this.images.iterator();
            while (it.hasNext()) {
                // Every image is labelled image/jpg regardless of its actual content.
                formData.addFile("file", it.next(), "image/jpg");
            }
            Net.Http http = Net.http;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Net.baseUrl);
            stringBuilder.append("/flow?method=upload");

            // A local class so it can use onResult; it receives the parsed JSON response.
            final class UploadResultCallback extends Lambda implements Function1 {

                public UploadResultCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    JSONObject json = (JSONObject) o;
                    Long missing = -1L;
                    // A null response reports -1L, the same value as a response with no flow item.
                    if (json == null) {
                        onResult.invoke(missing);
                    } else {
                        Collection flow = FlowStore.parseFlow(json);
                        if (!flow.isEmpty()) {
                            // The cast requires parseFlow to return an ArrayList; only the first
                            // item is passed on and the rest are dropped.
                            onResult.invoke(((ArrayList) flow).get(0));
                        } else {
                            onResult.invoke(missing);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
            http.enqueueJson(stringBuilder.toString(), formData.build(), new UploadResultCallback());
        } catch (IOException e) {
            // Runnable.run can't declare IOException, so it is rethrown unchecked; the throw
            // keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    /**
     * Frees each non-null part of either pipeline: its MediaExtractor, then its decoder and
     * encoder, each stopped before release, and for the transcoder also the FrameRenderer and
     * EncoderSurface. It runs either from the loop's finally on failure or after a completed run.
     */
    private static void releasePipelines(VideoExtractor.TrackPipeline extractor, VideoTranscoder.TranscodeState transcode) {
        if (extractor != null) {
            MediaExtractor mediaExtractor = extractor.extractor;
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
            MediaCodec decoder = extractor.decoder;
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            MediaCodec encoder = extractor.encoder;
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
        }
        if (transcode != null) {
            MediaExtractor mediaExtractor = transcode.extractor;
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
            MediaCodec decoder = transcode.decoder;
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            MediaCodec encoder = transcode.encoder;
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
            FrameRenderer renderer = transcode.renderer;
            if (renderer != null) {
                renderer.release();
            }
            EncoderSurface encoderSurface = transcode.encoderSurface;
            if (encoderSurface != null) {
                encoderSurface.release();
            }
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object propagates
        // unchanged.
        throw (T) thrown;
    }
}
