/*
 * Records RTP packet headers into a bounded RecyclingQueue via addSample. A dedicated
 * HandlerThread runs run every second to append the buffered samples as comma-separated lines to a
 * per-stream file. addSample and run share sampleBuffer under its lock, and run reschedules itself
 * forever after the constructor's first post.
 */
package com.cysadex.pjsip;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.SneakyThrows;
import max.AppLog2;
import max.RecyclingQueue;

/**
 * Debugging class that buffers RTP headers of sent/received packets, and writes them to a file
 * every second.
 */
public final class RtpLogger implements Runnable {
    public static final AppLog2 LOG = new AppLog2(RtpLogger.class);
    /**
     * SimpleDateFormat is not thread-safe, so run formats under a lock on this shared instance.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Capacity of the sample queue; once it is full, run logs a wrap warning on its next pass.
     */
    private static final int SAMPLE_BUFFER_SIZE = 300;

    public static final class RtpSample {
        public boolean transmitted;
        public long timestampMillis;
        public int ssrc, sequenceNumber, payloadSize;
    }

    public final Context context;
    public final RtpStreamType streamType;
    public final Handler handler;
    public final HandlerThread thread;
    public final RecyclingQueue<RtpSample> sampleBuffer;
    /**
     * Spare sample handed back by the queue for the next addSample to fill; it is null at first,
     * so the first call allocates.
     */
    public RtpSample currentSample;

    public RtpLogger(Context context, RtpStreamType streamType) {
        this.context = context;
        this.streamType = streamType;
        this.sampleBuffer = new RecyclingQueue<RtpSample>(SAMPLE_BUFFER_SIZE);

        // The thread is named per stream, e.g. RTPLoggerAudio, and the first flush happens one
        // second after construction.
        this.thread = new HandlerThread("RTPLogger" + streamType);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        handler.postDelayed(this, 1000);
    }

    public final synchronized void addSample(boolean transmitted, int ssrc, int sequenceNumber, int payloadSize) {
        RtpSample sample = this.currentSample;
        if (sample == null) {
            sample = new RtpSample();
        }

        sample.transmitted = transmitted;
        sample.ssrc = ssrc;
        sample.sequenceNumber = sequenceNumber;
        sample.payloadSize = payloadSize;
        // The timestamp is taken when addSample runs, not from the packet itself.
        sample.timestampMillis = System.currentTimeMillis();

        synchronized (sampleBuffer) {
            // The buffer hands back a sample to reuse for the next call
            currentSample = sampleBuffer.head.add(sample);
        }
    }

    @Override
    @SneakyThrows
    public void run() {
        OutputStreamWriter writer = null;
        try {
            final File file = context.getFileStreamPath(streamType.logFileName());
            // Rotation: above 1,000,000 bytes, Audio's packets.log is renamed to
            // packets_backup.log, and append mode below then starts a new packets.log.
            if (file.length() > 1000000) {
                final File backupFile = context.getFileStreamPath(streamType.backupLogFileName());
                file.renameTo(backupFile);
            }
            writer = new OutputStreamWriter(context.openFileOutput(streamType.logFileName(), Context.MODE_APPEND),
                    "UTF-8");

            synchronized (sampleBuffer) {
                if (sampleBuffer.head.full) LOG.warn("RTP log has wrapped");
            }
            for (RtpSample sample : sampleBuffer) {
                final String formattedTime;
                synchronized (DATE_FORMAT) {
                    formattedTime = DATE_FORMAT.format(new Date(sample.timestampMillis));
                }
                // Each line reads: formatted time, tx or rx, raw millis, SSRC in hex (255 becomes
                // ff), sequence number, payload size.
                writer.write(formattedTime + ",");
                writer.write(sample.transmitted ? "tx," : "rx,");
                writer.write(String.valueOf(sample.timestampMillis));
                writer.write(",");
                writer.write(Integer.toHexString(sample.ssrc));
                writer.write(",");
                writer.write(String.valueOf(sample.sequenceNumber));
                writer.write(",");
                writer.write(String.valueOf(sample.payloadSize));
                writer.write("\n");
            }
        }
        catch (IOException e) {
            // An open failure is logged and the samples stay unwritten, but the finally block
            // still reschedules.
            LOG.errorWithThrowable("Couldn't open log file", e);
        }
        finally {
            if (writer != null) {
                writer.close();
            }
            // Rescheduled in finally so logging continues after errors; the one-second gap is
            // measured from the end of each run.
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * File names derive from the base, e.g. Video gives video_packets.log and
     * video_packets_backup.log.
     */
    public static enum RtpStreamType {
        Audio("packets"),
        Video("video_packets");

        public final String fileNameBase;

        RtpStreamType(String fileNameBase) {
            this.fileNameBase = fileNameBase;
        }

        public final String logFileName() {
            return fileNameBase + ".log";
        }

        public final String backupLogFileName() {
            return fileNameBase + "_backup.log";
        }

    }
}
