/*
 * Stand-in for a sound card, which these machines lack: a Java Sound mixer whose lines take
 * decoded PCM audio, pace it to real time so that a song lasts its length, and drop it. It prints
 * a line when a line opens and when it closes. It is not part of the program's jar: the README's
 * start command and the tests put it on the classpath. Only what JLayer's JavaSoundAudioDevice
 * and BasicPlayer call does any work.
 */
package soundstub;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Offers a single mixer whose only line is a PCM source data line. Each line counts the bytes
 * written to it and discards them, and write() sleeps so that it runs no more than one buffer
 * ahead of real time, counted from open().
 */
public class StandInMixerProvider extends MixerProvider {

    static final Mixer.Info INFO = new Mixer.Info("Stand-in mixer", "stubs", "No sound card: paces and drops the audio", "1.0") {
    };
    private static final Mixer MIXER = new StandInMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[]{INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (!INFO.equals(info)) {
            throw new IllegalArgumentException("Not this provider's mixer: " + info);
        }
        return MIXER;
    }

    /**
     * Controls are not supported by either the mixer or its lines.
     */
    static class NoControls {

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("Unsupported control type: " + control);
        }

        public void addLineListener(LineListener listener) {
        }

        public void removeLineListener(LineListener listener) {
        }
    }

    static class StandInMixer extends NoControls implements Mixer {

        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[]{new Line.Info(SourceDataLine.class)};
        }

        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
        }

        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        /**
         * Source data lines, for PCM formats only.
         */
        public boolean isLineSupported(Line.Info info) {
            if (!info.getLineClass().isAssignableFrom(SourceDataLine.class)) {
                return false;
            }
            if (info instanceof DataLine.Info) {
                for (AudioFormat f : ((DataLine.Info) info).getFormats()) {
                    if (!f.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED) && !f.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED)) {
                        return false;
                    }
                }
            }
            return true;
        }

        public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("Not supported: " + info);
            }
            AudioFormat[] formats = info instanceof DataLine.Info ? ((DataLine.Info) info).getFormats() : new AudioFormat[0];
            return new StandInLine(formats.length > 0 ? formats[0] : null);
        }

        public int getMaxLines(Line.Info info) {
            return AudioSystem.NOT_SPECIFIED;
        }

        public Line[] getSourceLines() {
            return new Line[0];
        }

        public Line[] getTargetLines() {
            return new Line[0];
        }

        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("Synchronization is not supported");
        }

        public void unsynchronize(Line[] lines) {
            throw new IllegalArgumentException("Synchronization is not supported");
        }

        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        public void open() {
        }

        public void close() {
        }

        public boolean isOpen() {
            return true;
        }
    }

    /**
     * Takes up to one buffer ahead of real time, then write() waits until the audio would have
     * been played.
     */
    static class StandInLine extends NoControls implements SourceDataLine {

        private static final int DEFAULT_BUFFER = 32768;
        private volatile AudioFormat format;
        private volatile int bufferSize = DEFAULT_BUFFER;
        private volatile boolean open;
        private volatile boolean running;
        private volatile long bytes;
        private long startNanos;

        StandInLine(AudioFormat format) {
            this.format = format;
        }

        public void open(AudioFormat format, int bufferSize) {
            this.format = format;
            this.bufferSize = bufferSize > 0 ? bufferSize : DEFAULT_BUFFER;
            bytes = 0;
            startNanos = System.nanoTime();
            open = true;
            System.out.println("[sound stand-in] line opened: " + format);
        }

        public void open(AudioFormat format) {
            open(format, AudioSystem.NOT_SPECIFIED);
        }

        public void open() {
            open(format);
        }

        public void close() {
            if (open) {
                open = false;
                running = false;
                System.out.println("[sound stand-in] line closed: " + bytes + " bytes played");
            }
        }

        public int write(byte[] b, int off, int len) {
            if (!open) {
                return 0;
            }
            bytes += len;
            // Unlike a real SourceDataLine, pacing here starts at open() and ignores start() and
            // stop(), so writes go on consuming data while the line is stopped.
            waitUntil(nanosOf(bytes - bufferSize));
            return len;
        }

        public void drain() {
            waitUntil(nanosOf(bytes));
        }

        private long nanosOf(long byteCount) {
            return (long) (byteCount / (double) format.getFrameSize() / format.getFrameRate() * 1e9);
        }

        private void waitUntil(long nanosAfterStart) {
            long left;
            while (open && (left = startNanos + nanosAfterStart - System.nanoTime()) > 0) {
                try {
                    Thread.sleep(Math.min(20, left / 1000000 + 1));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        public void flush() {
        }

        public void start() {
            running = true;
        }

        public void stop() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }

        public boolean isActive() {
            return running;
        }

        public AudioFormat getFormat() {
            return format;
        }

        public int getBufferSize() {
            return bufferSize;
        }

        public int available() {
            // A real line reports the free space left in its buffer. This one always reports the
            // whole buffer size, even when the next write() would sleep.
            return bufferSize;
        }

        public int getFramePosition() {
            return (int) getLongFramePosition();
        }

        public long getLongFramePosition() {
            return bytes / format.getFrameSize();
        }

        public long getMicrosecondPosition() {
            return (long) (getLongFramePosition() / format.getFrameRate() * 1e6);
        }

        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        public Line.Info getLineInfo() {
            return new DataLine.Info(SourceDataLine.class, format);
        }

        public boolean isOpen() {
            return open;
        }
    }
}
