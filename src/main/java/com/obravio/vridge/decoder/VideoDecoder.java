/*
 * Decodes a stream of network packets that carry protobuf video messages. Each message holds an
 * H.264 or H.265 payload, which is fed to an Android MediaCodec that renders to a Surface.
 * enqueuePacket fills a bounded queue, and an input thread drains it. On the first video message
 * that thread picks a decoder, configures the codec and starts the output and worker threads.
 * After that, the first payload is split into NAL units and sent through submitNal, which rewrites
 * the SPS and gathers the HEVC config. Later payloads go whole through submitFrame. The output
 * thread renders only the newest decoded buffer, and the volatile stopped flag, set by
 * requestStop, ends every loop before releaseDecoder tears the codec down.
 */
package com.obravio.vridge.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.crashlytics.android.Crashlytics;
import com.google.protobuf.InvalidProtocolBufferException;
import com.obravio.vridge.Communication.NetworkPacket;
import com.obravio.vridge.VridgeClient;
import com.obravio.vridge.frames.FrameQueue;
import com.obravio.vridge.protocol.Codec;
import com.obravio.vridge.protocol.FrameInfo;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.VideoConfig;
import com.obravio.vridge.stats.counters.Metrics;
import com.obravio.vridge.util.ErrorListener;
import com.obravio.vridge.util.Logger;
import com.obravio.vridge.util.ProtoParser;
import com.obravio.vridge.analytics.Analytics;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.codecs.h264.io.model.VUIParameters;

public class VideoDecoder {
    /**
     * Created in setup; it stays null when no decoder was found or creating the codec failed.
     */
    private MediaCodec codec = null;
    private VridgeClient session = null;
    /**
     * Wall-clock time of firstError, compared against 3000 ms in handleCodecException.
     */
    private long firstErrorTimeMs = 0;
    /**
     * Volatile so that the input, output and worker loops, each on its own thread, see the write
     * made by requestStop.
     */
    private volatile boolean stopped = false;
    /**
     * Cached in setup only below Lollipop; getInputBuffer indexes it on those versions.
     */
    private ByteBuffer[] inputBuffers;
    private Exception firstError;
    private Thread[] workerThreads;
    private int width;
    private int height;
    /**
     * Set once onFirstFrame has run, even when setup failed, so decoder selection happens only for
     * the first video message.
     */
    private Boolean configured = false;
    /**
     * True until submitAccessUnit has split one payload into NAL units; after that, payloads go
     * whole to submitFrame.
     */
    private Boolean feedingRaw = true;
    private int dropEvents = 0;
    /**
     * Frame index of the previous NAL, used by submitNal to count gaps.
     */
    private int lastFrameIndex = 0;
    private int frameCount = 0;
    private int droppedFrames = 0;
    /**
     * Holds up to 15 packets; enqueuePacket fills it and the input thread drains it.
     */
    private ArrayBlockingQueue<NetworkPacket> packetQueue;
    private long inputLatencyTotal = 0;
    private long outputLatencyTotal = 0;
    /**
     * Last timestamp handed out by submitNal, in microseconds, kept so that timestamps strictly
     * increase.
     */
    private long lastPtsUs = 0;
    private Thread inputThread;
    private Thread outputThread;

    private Surface surface;
    private MediaCodecInfo avcDecoderInfo;
    private MediaCodecInfo hevcDecoderInfo;
    private Codec format;
    private boolean needsBitstreamFixup;
    private boolean needsBaselineHack;
    private boolean supportsMaxSize;
    private boolean directRender;
    private boolean needsBitstreamRestrictions;
    private boolean spsHackActive;
    /**
     * SPS held back by the baseline hack until resendSps sends it again with profile 100.
     */
    private SeqParameterSet pendingSpsEntry;

    /**
     * Latest HEVC codec-config NAL; it and ppsConfig are prepended to the next HEVC parameter-set
     * buffer.
     */
    private byte[] codecConfig;
    private byte[] ppsConfig;

    private boolean supportsInvalidation264;
    private boolean supportsInvalidation265;
    /**
     * Chosen in setup from the support flag for the stream's codec; when false, submitNal limits
     * the SPS reference frames and level.
     */
    private boolean invalidationActive;
    private final ErrorListener errorListener;

    public VideoDecoder(VridgeClient client, boolean powerSaving, ErrorListener errorListener) {
        session = client;
        this.errorListener = errorListener;
        // With power saving no worker threads are made; otherwise there is one per available
        // processor, started later by startThreads.
        if(powerSaving) {
            workerThreads = new Thread[0];
        } else {
            workerThreads = new Thread[Runtime.getRuntime().availableProcessors()];
        }
        packetQueue = new ArrayBlockingQueue<>(15);
        // The input thread starts at once. The codec itself is created only when the first video
        // packet arrives.
        startInputThread();
    }
    
    /**
     * Prefers a decoder that advertises AVC High profile and otherwise takes the fallback from
     * DecoderUtils; may return null.
     */
    private MediaCodecInfo findAvcDecoder() {
        MediaCodecInfo decoder;

        decoder = DecoderUtils.findDecoder("video/avc", MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
        if (decoder == null) {
            decoder = DecoderUtils.findFallbackDecoder("video/avc");
        }

        return decoder;
    }

    /**
     * A decoder that DecoderUtils does not rate as safe is still returned and only logged; null
     * means none was found.
     */
    private MediaCodecInfo findHevcDecoder() {
        MediaCodecInfo decoder;

        decoder = DecoderUtils.findDecoder("video/hevc", -1);

        if(decoder != null){
            if(!DecoderUtils.isSafeDecoder(decoder.getName())) {
                Logger.info("Unsafe hevc decoder found "+decoder.getName());
            }
        }

        return decoder;
    }


    /**
     * Returns 0 on success and a separate negative code for each failure: -1 no AVC decoder, -2 no
     * HEVC decoder (also reported to errorListener), -3 any other format, -4 codec creation
     * failed, -5 configure or start failed. It relies on onFirstFrame having filled in the decoder
     * info and the surface first.
     */
    public int setup(Codec format, int width, int height) {
        String mime;
        String name;

        this.width = width;
        this.height = height;
        this.format = format;

        Logger.info("Setting up decoder for format: " + format.name());

        // For H.264 the fixup flags for this decoder are read here; they decide how submitNal
        // rewrites each SPS.
        if (this.format == Codec.H264) {
            mime = "video/avc";
            if (avcDecoderInfo == null) {
                Logger.warning("Decoder not found.");
                return -1;
            }

            name = avcDecoderInfo.getName();

            needsBitstreamFixup = DecoderUtils.needsBitstreamFixup(name);
            spsHackActive = DecoderUtils.needsSpsHack(name);
            needsBaselineHack = DecoderUtils.needsBaselineHack(name);
            needsBitstreamRestrictions = DecoderUtils.needsBitstreamRestrictions();

            Logger.info("Required fixups: " + needsBitstreamFixup + " " + spsHackActive + " " + needsBaselineHack + " " + needsBitstreamRestrictions);

            invalidationActive = supportsInvalidation264;

        }
        else if (this.format == Codec.H265) {
            mime = "video/hevc";
            if (hevcDecoderInfo == null) {
                Logger.warning("Decoder not found (HEVC stream).");
                errorListener.onError(new DecoderException("H265 decoder is not available."));
                return -2;
            }

            name = hevcDecoderInfo.getName();

            invalidationActive = supportsInvalidation265;

        }
        else {
            Logger.warning("Unknown format");
            return -3;
        }

        try {
            codec = MediaCodec.createByCodecName(name);
        } catch (Exception e) {
            e.printStackTrace();
            return -4;
        }

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, width, height);

        // The stream size is declared as the maximum only for decoders flagged to accept it, and
        // only on KitKat and later.
        if (supportsMaxSize && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mediaFormat.setInteger(MediaFormat.KEY_MAX_WIDTH, width);
            mediaFormat.setInteger(MediaFormat.KEY_MAX_HEIGHT, height);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Marshmallow and later the operating rate is set to the largest short value,
            // asking the codec to run at its highest rate.
            mediaFormat.setInteger(MediaFormat.KEY_OPERATING_RATE, Short.MAX_VALUE);
        }

        try {
            codec.configure(mediaFormat, surface, null, 0);
            codec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            Logger.info("Starting decoder with codec " + name);
            codec.start();


            // From Lollipop on, input buffers are fetched per index in getInputBuffer, so this
            // array is needed only on older versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                inputBuffers = codec.getInputBuffers();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return -5;
        }
        return 0;
    }

    /**
     * A rethrown RuntimeException leaves the calling thread's loop, because neither thread loop
     * catches it. Example: a first error at 10,000 ms, another at 11,500 ms is ignored, and one at
     * 13,000 ms throws.
     */
    private void handleCodecException(Exception e, ByteBuffer buf, int flags, boolean onInputThread)
    {
        // A transient CodecException on the output thread is only logged. Other exceptions
        // fall through to the checks below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && e instanceof MediaCodec.CodecException) {
            MediaCodec.CodecException codecExc = (MediaCodec.CodecException)e;
            if(codecExc.isTransient() && !onInputThread) {
                Logger.warning(codecExc.getDiagnosticInfo());
                return;
            }
            else {
                Logger.warning(codecExc.getDiagnosticInfo());
            }
        }

        // Once stopped, errors are ignored. The first error is kept with its time in
        // firstErrorTimeMs, and it is rethrown once errors still come 3000 ms later.
        if (stopped) {
            return;
        } else if (firstError != null){
            long elapsedMs = System.currentTimeMillis() - firstErrorTimeMs;

            if (elapsedMs >= 3000) {
                throw new RuntimeException(firstError);
            }
        } else {
            firstError = e;
            firstErrorTimeMs = System.currentTimeMillis();
        }
    }

    private void startOutputThread() {
        outputThread = new Thread() {
            @Override
            public void run() {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (!stopped) {
                    try {
                        // Waits up to 50 ms (50,000 µs), so the loop checks stopped at least that
                        // often when no buffer is ready.
                        int outputIndex = codec.dequeueOutputBuffer(info, 50000);
                        switch (outputIndex) {
                            // Status codes carry no buffer; they are skipped and the loop polls
                            // again.
                            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                break;
                            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                Logger.info("Format changed, new format: " + codec.getOutputFormat());
                                break;
                            case MediaCodec.INFO_TRY_AGAIN_LATER:
                                break;
                            default:
                                long pts = info.presentationTimeUs;

                                // Drop all but the newest ready frame without rendering
                                while(true) {
                                    // A zero timeout collects only buffers that are already
                                    // finished. When one is found, the buffer held so far is
                                    // released without rendering and the newer one takes its
                                    // place. Example: three ready buffers give two drops and one
                                    // render.
                                    int nextIndex = codec.dequeueOutputBuffer(info, 0);
                                    if(nextIndex < 0) {
                                        break;
                                    }

                                    codec.releaseOutputBuffer(outputIndex, false);
                                    pts = info.presentationTimeUs;

                                    Metrics.framesDroppedDecoder.record();
                                    outputIndex = nextIndex;
                                }

                                // Only the newest buffer is rendered to the surface.
                                codec.releaseOutputBuffer(outputIndex, true);
                                Metrics.framesDecoded.record();

                                // pts is in microseconds, so 5,000,000 µs becomes 5000 ms; with
                                // nowMs at 5030 the latency is 30 ms. Values outside 0 to 999 ms
                                // are not added to the totals.
                                long latencyMs = DecoderUtils.nowMs() - pts / 1000;

                                if (latencyMs >= 0 && latencyMs < 1000) {
                                    outputLatencyTotal += latencyMs;
                                    inputLatencyTotal += latencyMs;
                                }

                                break;
                        }
                    }
                    catch (Exception e) {
                        handleCodecException(e, null, 0, false);
                    }
                }
            }
        };
        outputThread.setName("Main decoder thread");
        outputThread.setPriority(Thread.NORM_PRIORITY + 2);
        outputThread.start();
    }

    /**
     * Each worker loops on a 1 ns sleep until stopped is set or it is interrupted; releaseDecoder
     * interrupts and joins them.
     */
    private void startWorkerThreads() {
        Logger.info("Power saving disabled");
        for(int i = 0; i < workerThreads.length; i++) {
            workerThreads[i] = new Thread() {
                @Override
                public void run() {
                    while(!stopped) {
                        try {
                            Thread.sleep(0, 1);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            };
            workerThreads[i].setName("Worker-" + i);
            workerThreads[i].setPriority(Thread.MIN_PRIORITY);
            workerThreads[i].start();
        }
    }

    /**
     * Polls in 10 ms steps until a buffer is free or a stop is requested. A negative return means
     * no buffer, and each caller then gives up on its NAL, frame or SPS.
     */
    private int dequeueInputIndex() {
        int index = -1;
        long dequeueStart = DecoderUtils.nowMs();

        try {
            while (index < 0 && !stopped) {
                index = codec.dequeueInputBuffer(10000);
            }

            if(index < 0) {
                return index;
            }
        }
        catch (Exception e) {
            handleCodecException(e, null, 0, true);
            return -1;
        }

        long dequeueEnd = DecoderUtils.nowMs();
        // Waits of 20 ms or more are logged, but the index is still used.
        if(dequeueEnd - dequeueStart >= 20) {
            Logger.warning("Waiting for input buffer was too long: " + (dequeueEnd - dequeueStart) + " ms");
        }
        return index;
    }

    /**
     * Called from onFirstFrame only when setup returned 0, so these threads run against a started
     * codec.
     */
    public void startThreads() {
        startOutputThread();
        startWorkerThreads();
    }

    /**
     * Started from the constructor; it blocks on packetQueue, so nothing is decoded before
     * enqueuePacket supplies a packet.
     */
    private void startInputThread() {
        inputThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(!stopped) {
                    NetworkPacket networkPacket = null;
                    try {
                        // take blocks. The interrupt from requestStop lands here as an
                        // InterruptedException, and the loop then sees stopped and ends.
                        networkPacket = packetQueue.take();

                        Packet packet = ProtoParser.parseMessage(networkPacket.data, networkPacket.dataSize, Packet.parser());

                        if (packet.hasVideoFrame()) {
                            VideoConfig videoFrame = packet.getVideoFrame();

                            // The first video message chooses the decoder and configures the codec
                            // with that message's codec and size.
                            if(!configured) {
                                onFirstFrame(videoFrame);
                            }

                            byte[] bytes = videoFrame.getPayload().toByteArray();

                            // The first frame payload is split into NALs only if it validates
                            // for its codec. Otherwise it is dropped and feedingRaw stays true.
                            if(feedingRaw) {
                                if(videoFrame.getCodec() == Codec.H264 && DecoderUtils.isValidAvc(bytes))
                                    submitAccessUnit(bytes, bytes.length, videoFrame.getFrameInfo());

                                else if(videoFrame.getCodec() == Codec.H265 && DecoderUtils.isValidHevc(bytes))
                                    submitAccessUnit(bytes, bytes.length, videoFrame.getFrameInfo());
                            }
                            else {
                                Logger.eventNoop("Frame submitted to decoder.");

                                submitFrame(bytes, bytes.length, videoFrame.getFrameInfo());
                            }
                        }

                        // Each processed packet goes back to its pool, whether or not it carried
                        // video.
                        networkPacket.Release();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        inputThread.setPriority(Thread.NORM_PRIORITY + 2);
        inputThread.start();
    }

    /**
     * The output thread and the input thread, which may be blocked in take, are interrupted.
     */
    public void requestStop() {
        stopped = true;

        if (outputThread != null) {
            outputThread.interrupt();
        }
        if (inputThread != null) {
            inputThread.interrupt();
        }
    }

    /**
     * The order matters: stop the loops, flush, wait for the output thread to leave its dequeue
     * calls, stop and release the codec, and last end the worker threads.
     */
    public void releaseDecoder() {
        requestStop();
        try {
            codec.flush();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        try {
            if (outputThread != null) {
                // Joining before stop and release keeps the output thread from calling a released
                // codec.
                outputThread.join();
            }
        }
        catch (InterruptedException e){

        }
        try {

            if (codec != null) {
                codec.stop();
                codec.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for(Thread t : workerThreads) {
            if(t != null){
                t.interrupt();
            }
        }
        
        for(Thread t : workerThreads) {
            if(t != null) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * The frame info is recorded in FrameQueue under the same timestamp only after the codec
     * accepts the buffer. False means the error went to handleCodecException.
     */
    private boolean queueInput(int index, int offset, int size, long ts, int flags, FrameInfo info) {
        boolean success = true;
        try {
            codec.queueInputBuffer(index, offset, size, ts, flags);
            FrameQueue.enqueue(info, ts);
        } catch(Exception e) {
            success = false;
            handleCodecException(e, null, flags, true);
        }
        return success;
    }

    /**
     * Returns null when the Lollipop call fails; callers treat null as a failed submit.
     */
    private ByteBuffer getInputBuffer(int index) {
        ByteBuffer buf = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                buf = codec.getInputBuffer(index);
            } catch(Exception e) {
                handleCodecException(e, null, 0, true);
            }
        }
        else {
            buf = inputBuffers[index];
            // clear resets position and limit so the put starts at zero; buf.position() then gives
            // the filled size.
            buf.clear();
        }
        return buf;
    }
    
    /**
     * Called for each SPS sent, by submitNal and by resendSps, so the flags match the profile
     * being written at that moment.
     */
    private void applyHighProfile(SeqParameterSet sps) {
        // Constraint flags 4 and 5 are both set only when profileIdc is 100 and the baseline hack
        // is needed. Otherwise both are cleared.
        if(sps.profileIdc == 100 && needsBaselineHack) {
            Logger.info("Constrained high profile setup");
            sps.constraintSet4Flag = true;
            sps.constraintSet5Flag = true;
        }
        else{
            sps.constraintSet4Flag = false;
            sps.constraintSet5Flag = false;
        }
    }

    /**
     * Copies the whole payload into one input buffer with no flags, timestamped with the current
     * nanoTime in microseconds. Returns 0 on success or -1.
     */
    public int submitFrame(byte[] payload, int frameLength, FrameInfo info) {
        int index = dequeueInputIndex();
        if (index < 0) {
            return -1;
        }

        ByteBuffer buf = getInputBuffer(index);
        if(buf == null) {
            return -1;
        }

        buf.put(payload, 0, frameLength);
        long useconds = System.nanoTime() / 1000;

        if (!queueInput(index, 0, buf.position(), useconds, 0, info)) {
            return -1;
        }

        return 0;
    }

    /**
     * Sends one NAL to the codec, rewriting or storing it according to its type. Returns 0 when
     * the NAL was sent or skipped on purpose, and -1 when no buffer was available or queueing
     * failed.
     */
    public int submitNal(byte[] payload, int frameLength, int frameIndex, long ptsMs, boolean isCsd, FrameInfo info) {
        frameCount++;

        boolean resendSpsPending = false;

        long ts = 0;
        int index = 0;
        ByteBuffer buf = null;
        int flags = 0;

        // Codec-config NALs of either ignored type are dropped before the drop counters and
        // timestamps are touched.
        if(isCsd && (DecoderUtils.avcNalType(payload, 0)== NalType.AVC_IGNORED || DecoderUtils.hevcNalType(payload, 0) == NalType.HEVC_IGNORED)) {
            return 0;
        }

        // A jump past the next index counts as a drop event. Example: last index 5, then 8, adds 2
        // dropped frames and 1 event. A repeated index counts nothing.
        if(frameIndex != lastFrameIndex && frameIndex != lastFrameIndex + 1)
        {
            droppedFrames += (frameIndex - lastFrameIndex - 1);
            dropEvents++;
        }
        lastFrameIndex = frameIndex;

        long usec = System.nanoTime() / 1000;
        long latencyMs = usec / 1000 - ptsMs;
        inputLatencyTotal += latencyMs;


        // Timestamps must strictly increase: if the clock returns 1000 µs again after 1000 µs,
        // this NAL gets 1001.
        if(usec <= lastPtsUs) {
            usec = lastPtsUs + 1;
        }
        lastPtsUs = usec;


        if (DecoderUtils.avcNalType(payload, 0)== NalType.AVC_SPS) {
            Metrics.spsFrames.record();

            ByteBuffer data = ByteBuffer.wrap(payload);
            // The first five bytes are skipped before parsing and written back unchanged below;
            // resendSps writes its own fixed five-byte prefix instead.
            data.position(5);
            SeqParameterSet sps = H264Utils.readSPS(data);

            if(!invalidationActive) {
                // levelIdc is rewritten only when invalidation is off, to 32 for 1280x720 and 42
                // for 1920x1080. Other sizes keep the parsed value.
                if (width == 1280 && height == 720) {
                    Logger.info("Setting idc level to 32");
                    sps.levelIdc = 32;
                } else if (width == 1920 && height == 1080) {
                    Logger.info("Setting idc level to 42");
                    sps.levelIdc = 42;
                }
            }

            // When invalidation is off, numRefFrames becomes 1, and so does maxDecFrameBuffering
            // below, because it copies numRefFrames.
            if(!invalidationActive) {
                Logger.info("Frame invalidation not active, setting ref frames to 1.");
                sps.numRefFrames = 1;
            }

            // Video signal type, colour description and chroma location info are removed from the
            // VUI on every SPS.
            sps.vuiParams.videoSignalTypePresentFlag = false;
            sps.vuiParams.colourDescriptionPresentFlag = false;
            sps.vuiParams.chromaLocInfoPresentFlag = false;

            // The VUI bitstream restriction is kept or created only when a fixup or restriction is
            // needed and invalidation is off. In every other case it is removed.
            if (needsBitstreamFixup || needsBitstreamRestrictions) {
                if(!invalidationActive) {
                    if (sps.vuiParams.bitstreamRestriction == null) {
                        Logger.info("Bitstream restrictions not found, creating new one");
                        sps.vuiParams.bitstreamRestriction = new VUIParameters.BitstreamRestriction();
                        sps.vuiParams.bitstreamRestriction.motionVectorsOverPicBoundariesFlag = true;
                        sps.vuiParams.bitstreamRestriction.log2MaxMvLengthHorizontal = 16;
                        sps.vuiParams.bitstreamRestriction.log2MaxMvLengthVertical = 16;
                        sps.vuiParams.bitstreamRestriction.numReorderFrames = 0;
                    } else {
                        Logger.info("Updating bitstream restrictions");
                    }

                    sps.vuiParams.bitstreamRestriction.maxDecFrameBuffering = sps.numRefFrames;
                    sps.vuiParams.bitstreamRestriction.maxBytesPerPicDenom = 2;
                    sps.vuiParams.bitstreamRestriction.maxBitsPerMbDenom = 1;
                }
                else {
                    sps.vuiParams.bitstreamRestriction = null;
                }
            }
            else {
                sps.vuiParams.bitstreamRestriction = null;
            }


            // The SPS goes out with profileIdc set to 66 and is kept in pendingSpsEntry. resendSps
            // later sends it again with 100. Because profileIdc is now 66, applyHighProfile clears
            // both constraint flags.
            if (spsHackActive) {
                Logger.info("Baseline hack required, changing idc profile to 66.");
                sps.profileIdc = 66;
                pendingSpsEntry = sps;
            }

            applyHighProfile(sps);

            index = dequeueInputIndex();
            if (index < 0) {
                return -1;
            }

            buf = getInputBuffer(index);
            if(buf == null) {
                return -1;
            }

            // Keep the original 5 header bytes, then write the rewritten SPS
            buf.put(payload, 0, 5);
            buf.put(H264Utils.writeSPS(sps, frameLength));

            flags = MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
            ts = usec;

            if (!queueInput(index, 0, buf.position(), ts, flags, info)) {
                return -1;
            }

            // Returns early so that the generic put below does not append the raw SPS after the
            // rewritten one.
            return 0;
        } else if (DecoderUtils.avcNalType(payload, 0)== NalType.AVC_PARAMETER_SET) {
            // This parameter set goes in as codec config through the shared tail. If the SPS hack
            // was active, it is switched off and the held SPS is resent after this NAL.
            flags = MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
            ts = usec;

            index = dequeueInputIndex();
            if (index < 0) {
                return -1;
            }

            buf = getInputBuffer(index);
            if(buf == null) {
                return -1;
            }

            if (spsHackActive) {
                Logger.info("SPS hack no longer required");
                spsHackActive = false;
                resendSpsPending = true;
            }
        } else if (DecoderUtils.hevcNalType(payload, 0) == NalType.HEVC_CODEC_CONFIG) {
            // Stored, not sent; a later NAL of this type replaces the stored copy.
            codecConfig = new byte[frameLength];
            System.arraycopy(payload, 0, codecConfig, 0, frameLength);
            return 0;
        }
        else if (DecoderUtils.hevcNalType(payload, 0)== NalType.HEVC_PPS) {
            ppsConfig = new byte[frameLength];
            System.arraycopy(payload, 0, ppsConfig, 0, frameLength);
            return 0;
        }
        else if (DecoderUtils.hevcNalType(payload, 0) == NalType.HEVC_PARAMETER_SET) {
            flags = MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
            ts = usec;

            index = dequeueInputIndex();
            if (index < 0) {
                return -1;
            }

            buf = getInputBuffer(index);
            if(buf == null) {
                return -1;
            }

            // One codec-config buffer is built from the stored config, then the stored PPS, then
            // this NAL. A store that was never filled is left out.
            if (codecConfig != null) {
                buf.put(codecConfig);
            }

            if (ppsConfig != null) {
                buf.put(ppsConfig);
            }
        }
        else {
            // Any other NAL goes in with no flags.
            ts = usec;

            index = dequeueInputIndex();
            if (index < 0) {
                return -1;
            }

            buf = getInputBuffer(index);
            if(buf == null) {
                return -1;
            }
        }

        buf.put(payload, 0, frameLength);
        if(!queueInput(index, 0, buf.position(), ts, flags, info)) {
            return -1;
        }

        // The resend comes after this NAL is queued, so the decoder receives the SPS with profile
        // 100 after it.
        if(resendSpsPending) {
            if (resendSps()) {
                Logger.info("SPS replied successfully");
            }
            else {
                return -1;
            }
        }

        return 0;
    }


    /**
     * Every NAL is sent marked as codec config, with frame index 0 and pts 0. The data array is
     * reused between NALs because submitNal copies it into a codec buffer or a stored array before
     * it returns.
     */
    private void submitAccessUnit(byte[] payload, int frameLength, FrameInfo info) {
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        byte[] data = new byte[frameLength];

        ByteBuffer unit = ByteBuffer.allocate(frameLength);

        // Split into NAL units, each prefixed with the 4-byte start code of the payload
        for(ByteBuffer nal = H264Utils.nextNALUnit(buffer); nal != null; nal = H264Utils.nextNALUnit(buffer))
        {
            unit.clear();
            unit.put(payload, 0, 4);
            unit.put(nal);

            int position = unit.position();
            // rewind moves back to zero after the position was read, so the filled bytes can be
            // copied into data.
            unit.rewind();

            unit.get(data, 0, position);

            submitNal(data, position, 0,  0, true, info);
        }

        // From here on, frame payloads go to submitFrame as single buffers.
        feedingRaw = false;
    }

    /**
     * Sends the held SPS as codec config, with a fixed five-byte prefix, profile 100 and the
     * constraint flags set by applyHighProfile, and null frame info. The held entry is cleared
     * after writing. Returns false if no buffer was available or queueing failed.
     */
    private boolean resendSps() {
        int index = dequeueInputIndex();
        if (index < 0) {
            return false;
        }

        ByteBuffer buf = getInputBuffer(index);
        if(buf == null) {
            return false;
        }

        buf.put(new byte[]{0, 0, 0, 1, 0x67});

        pendingSpsEntry.profileIdc = 100;
        applyHighProfile(pendingSpsEntry);

        buf.put(H264Utils.writeSPS(pendingSpsEntry, 128));

        pendingSpsEntry = null;

        return queueInput(index, 0, buf.position(), System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_CODEC_CONFIG, null);
    }

    /**
     * Runs once, on the input thread, for the first video message. It takes the view's surface,
     * initialises DecoderUtils, picks a decoder for the message's codec and reads its capabilities
     * before calling setup.
     */
    private void onFirstFrame(VideoConfig config) {
        setSurface(session.getView().getSurface());

        DecoderUtils.init(session.getView().getVridgeContext().getContext());

        // Get decoders and check invalidation support
        if (config.getCodec() == Codec.H264) {
            avcDecoderInfo = findAvcDecoder();
            if(avcDecoderInfo != null)
                Logger.info("Selected AVC decoder: "+avcDecoderInfo.getName());
            else
                Logger.warning("No AVC decoder found");

            if (avcDecoderInfo != null) {
                directRender = DecoderUtils.supportsDirectRender(avcDecoderInfo.getName());
                supportsMaxSize = DecoderUtils.supportsMaxSize(avcDecoderInfo.getName());
                // For H.264 both invalidation flags are read from the AVC decoder's name; setup
                // keeps only the one for the stream's codec.
                supportsInvalidation264 = DecoderUtils.supportsInvalidation264(avcDecoderInfo.getName());
                supportsInvalidation265 = DecoderUtils.supportsInvalidation265(avcDecoderInfo.getName());

                Logger.info("Decoder capabilities (direct/invalidationh264/invalidationh265 "+
                        directRender + " "+
                        supportsInvalidation264 + " "+
                        supportsInvalidation265);
            }
        }
        else if (config.getCodec() == Codec.H265) {
            hevcDecoderInfo = findHevcDecoder();
            if (hevcDecoderInfo != null) {
                Logger.info("Selected HEVC decoder: " + hevcDecoderInfo.getName());
                supportsInvalidation265 = DecoderUtils.supportsInvalidation265(hevcDecoderInfo.getName());
            } else
                Logger.info("No HEVC decoder found");
        }

        // Setup decoder; without a codec no output thread is started.
        int result = setup(config.getCodec(), config.getWidth(), config.getHeight());

        // Set even after a failed setup, so later frames do not retry decoder selection.
        configured = true;
        if (result == 0)
            startThreads();

        // Report decoder state
        Bundle info = new Bundle();
        info.putString("resolution", config.getWidth() + " x " + config.getHeight());
        info.putString("codec", config.getCodec().toString());
        // Only the AVC decoder name is reported; for an HEVC stream the event has no decoder
        // entry.
        if(avcDecoderInfo != null) {
            info.putString("decoder", avcDecoderInfo.getName());
        }
        Analytics.logEvent("decoder_started", info);

        // Resolution and codec are also set as crash-report keys.
        Crashlytics.setString("resolution", config.getWidth() + " x " + config.getHeight());
        Crashlytics.setString("codec", config.getCodec().toString());
    }

    /**
     * Must be called before setup, which passes the surface to configure; onFirstFrame does this.
     */
    public void setSurface(Surface s) {
        surface = s;
    }

    /**
     * Never blocks the caller: when 15 packets are already waiting, a new packet is dropped.
     */
    public void enqueuePacket(NetworkPacket packet) {
        // A packet that does not fit goes back to its pool.
        if (!packetQueue.offer(packet))
            packet.Release();
    }
}
