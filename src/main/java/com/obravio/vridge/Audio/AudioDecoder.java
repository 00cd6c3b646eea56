package com.obravio.vridge.Audio;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.obravio.vridge.Communication.NetworkPacket;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.util.ProtoParser;

import java.util.concurrent.ArrayBlockingQueue;

public class AudioDecoder
{
    private static final int[] INT_MAPPING = new int[] { 1, 1 };
    private static final byte[] BYTE_MAPPING = new byte[] { 0, 1 };
    private static String TAG = "AudioDecoder";
    private AudioTrack track;
    private boolean stopped = false;
    byte[] byteMapping = BYTE_MAPPING;
    int[] intMapping = INT_MAPPING;

    int sampleRate = 48000;
    private int frameSize = 0;
    private int halfFrameSize = 480;

	Thread decodeThread = null;
	private ArrayBlockingQueue<NetworkPacket> packetQueue = new ArrayBlockingQueue<>(100);

	public AudioDecoder()
    {
        // 2 × 480 gives 960, used both as the decode output size in bytes and as the base unit for
        // track buffer sizes.
        frameSize = 2 * halfFrameSize;
        int res = OpusDecoder.init(sampleRate, 2);
        Log.d(TAG, "Decoder init res: "+ res);
    }

	public void queuePacket(NetworkPacket networkPacket) {
		// The thread starts on the first packet and starts again whenever the loop has exited, for
		// example after a packet without audio data.
		if (decodeThread == null || !decodeThread.isAlive())
		{
			decodeThread = new Thread(new Runnable() {
				@Override
				public void run() {
					runDecodeLoop();
				}
			});
			decodeThread.setName("AudioDecoder");
			decodeThread.start();
		}

		// offer never blocks the caller; when 100 packets are already waiting it returns false and
		// the packet goes back to its pool.
		if (!packetQueue.offer(networkPacket))
			networkPacket.Release();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void runDecodeLoop()
    {
	    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        // 960 × 2 = 1920 bytes, which at 16-bit stereo (4 bytes per sample frame) is 480 sample
        // frames.
        int jitterBufSize = frameSize * 2;
        try {
            track = new AudioTrack(
                    AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, jitterBufSize, AudioTrack.MODE_STREAM);
            track.play();
        }
        catch (Exception e)
        {
            try {
                if (track != null)
                    track.release();
            } catch (Exception ignored) {}


		    // Fallback path: use the platform minimum, but never less than 1920 bytes. For
		    // example, a minimum of 3000 rounds up to 4 × 960 = 3840.
		    int minBufSize = Math.max(AudioTrack.getMinBufferSize(
				    sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
				    AudioFormat.ENCODING_PCM_16BIT), frameSize * 2);

		    // Size must be rounded up to a multiple of frameSize, if it is
		    // not already.
		    minBufSize = (((minBufSize + (frameSize - 1)) / frameSize) * frameSize);

		    jitterBufSize = minBufSize;

		    track = new AudioTrack(
				    AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
				    AudioFormat.ENCODING_PCM_16BIT, jitterBufSize, AudioTrack.MODE_STREAM);
		    track.play();

        }
        track.setVolume(50);

        byte[] output = new byte[frameSize];
        // stopped is checked only between packets, and take() blocks, so stop() takes effect once
        // the next packet arrives.
        while (!stopped)
        {
			NetworkPacket audioPacket = null;
			try
			{
				audioPacket = packetQueue.take();
				Packet packet = ProtoParser.parseMessage(audioPacket.data, audioPacket.dataSize, Packet.parser());

				// An unexpected packet ends the loop; queuePacket starts a new thread when needed.
				if (!packet.hasAudioData())
					break;

				byte[] data = packet.getAudioData().getPayload().toByteArray();

				int len = data.length;

				if (len > 0)
				{
					// len becomes the decoder's byte count, and only that many bytes of output are
					// written.
					len = OpusDecoder.decode(data, 0, len, output);
					track.write(output, 0, len);
					track.flush();
				}
			}
			catch (InterruptedException e)
			{
				Log.e(TAG, "Audio decoder error!");
				e.printStackTrace();
			}
			catch (InvalidProtocolBufferException e)
			{
				e.printStackTrace();
			}
			finally {
				// Runs on every path, including break and parse errors, so each taken packet is
				// released exactly once here.
				if (audioPacket != null)
					audioPacket.Release();
			}
        }
        // Each start makes its own track, so the one this loop played is released here.
        track.release();
    }

    public void stop()
    {
        stopped = true;
    }
}
