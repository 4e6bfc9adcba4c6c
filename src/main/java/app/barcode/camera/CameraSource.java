package app.barcode.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import logging.AppLogger;

/**
 * The camera behind BarcodeScannerView. The view fills in the settings (context, facing, frame
 * rate, focus mode, requested preview size and the frame processor) and then calls start: the
 * camera is opened with the supported preview size and frame-rate range closest to the requested
 * ones, shows its preview on a SurfaceTexture, and each preview frame goes to the frame
 * processor, which runs the detector on its own thread. The torch state is kept in flashMode and
 * applied again when a camera is opened. lock guards the camera against a concurrent release.
 */
public class CameraSource {

    public final Object lock = new Object();

    /** The frame processor's thread while the camera runs. */
    public final Session session = new Session();

    public Context context;
    public int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    public float requestedFps = 30f;
    public String focusMode;
    public String flashMode;
    public int requestedPreviewWidth = 1024;
    public int requestedPreviewHeight = 768;
    public FrameProcessingRunnable frameProcessor;

    /** Told of each preview frame after the frame processor, when set. */
    public Camera.PreviewCallback previewCallback;

    public Camera camera;

    private Size previewSize;

    /** The rotation of the camera's frames, as one of Frame's ROTATION_ constants. */
    private int rotation;

    private final Map<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();

    public static final class Session {
        public Disposable disposable;
    }

    /** The preview size of the open camera, null before the first start. */
    public Size getPreviewSize() {
        return previewSize;
    }

    /** Opens the camera and starts its preview on the texture; does nothing while it runs. */
    public CameraSource start(SurfaceTexture texture) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                return this;
            }
            camera = createCamera();
            camera.setPreviewTexture(texture);
            camera.startPreview();
            if (frameProcessor != null) {
                frameProcessor.setActive(true);
                session.disposable = Schedulers.newThread().scheduleDirect(frameProcessor);
            }
        }
        return this;
    }

    /** Moves the preview of the open camera to the texture. */
    public void setPreviewTexture(SurfaceTexture texture) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                camera.setPreviewTexture(texture);
            }
        }
    }

    /** Stops the preview, closes the camera and releases the detector; safe to call again. */
    public void release() {
        synchronized (lock) {
            if (frameProcessor != null) {
                frameProcessor.setActive(false);
            }
            if (session.disposable != null) {
                session.disposable.dispose();
            }
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    camera.setPreviewTexture(null);
                } catch (Exception e) {
                    AppLogger.error(e, "Failed to clear the camera preview texture");
                }
                camera.release();
                camera = null;
            }
            bytesToByteBuffer.clear();
        }
        if (frameProcessor != null) {
            frameProcessor.release();
        }
    }

    private Camera createCamera() {
        int cameraId = findCamera(facing);
        if (cameraId == -1) {
            throw new IllegalStateException("No camera faces " + facing);
        }
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size size = closestPreviewSize(parameters.getSupportedPreviewSizes());
        if (size == null) {
            throw new IllegalStateException("The camera has no preview size");
        }
        previewSize = new Size(size.width, size.height);
        parameters.setPreviewSize(size.width, size.height);
        int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        setRotation(camera, parameters, cameraId);
        if (focusMode != null && isSupported(parameters.getSupportedFocusModes(), focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && isSupported(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);

        camera.setPreviewCallbackWithBuffer(new FrameCallback());
        // Several buffers, so the camera can fill one while the detector works on another.
        for (int i = 0; i < 4; i++) {
            camera.addCallbackBuffer(createPreviewBuffer(previewSize));
        }
        return camera;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isSupported(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }

    /**
     * The size with the smallest difference to the requested one. Camera sizes are in the sensor's
     * landscape orientation, so the requested size is compared with its longer side as width.
     */
    private Camera.Size closestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        int width = Math.max(requestedPreviewWidth, requestedPreviewHeight);
        int height = Math.min(requestedPreviewWidth, requestedPreviewHeight);
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** The supported range (in frames per 1000 seconds) whose ends are closest to requestedFps. */
    private int[] closestFpsRange(List<int[]> ranges) {
        if (ranges == null) {
            return null;
        }
        int wanted = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < bestDiff) {
                best = range;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** Turns the preview upright for the display and records the frames' rotation. */
    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        int degrees = 0;
        WindowManager windowManager =
                context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int angle;
        int displayAngle;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (info.orientation + degrees) % 360;
            // Front previews are mirrored.
            displayAngle = (360 - angle) % 360;
        } else {
            angle = (info.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        rotation = angle / 90;
        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);
    }

    private byte[] createPreviewBuffer(Size size) {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long bufferSize = (long) size.getHeight() * size.getWidth() * bitsPerPixel / 8 + 1;
        byte[] bytes = new byte[(int) bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        bytesToByteBuffer.put(bytes, buffer);
        return bytes;
    }

    private final class FrameCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (frameProcessor != null) {
                frameProcessor.setNextFrame(data, camera);
            } else {
                camera.addCallbackBuffer(data);
            }
            Camera.PreviewCallback callback = previewCallback;
            if (callback != null) {
                callback.onPreviewFrame(data, camera);
            }
        }
    }

    /**
     * Runs the detector on the newest preview frame on its own thread. A frame that arrives while
     * the detector is busy replaces the waiting one, whose buffer goes back to the camera.
     */
    public class FrameProcessingRunnable implements Runnable {
        private Detector<?> detector;
        private final long startTimeMillis = SystemClock.elapsedRealtime();
        private final Object frameLock = new Object();
        private boolean active = true;
        private long pendingTimeMillis;
        private int pendingFrameId = 0;
        private ByteBuffer pendingFrameData;

        public FrameProcessingRunnable(Detector<?> detector) {
            this.detector = detector;
        }

        void release() {
            synchronized (frameLock) {
                if (detector != null) {
                    detector.release();
                    detector = null;
                }
            }
        }

        void setActive(boolean active) {
            synchronized (frameLock) {
                this.active = active;
                frameLock.notifyAll();
            }
        }

        void setNextFrame(byte[] data, Camera camera) {
            synchronized (frameLock) {
                if (pendingFrameData != null) {
                    camera.addCallbackBuffer(pendingFrameData.array());
                    pendingFrameData = null;
                }
                ByteBuffer buffer = bytesToByteBuffer.get(data);
                if (buffer == null) {
                    AppLogger.warn("Skipping a frame that is not in a buffer of this camera");
                    return;
                }
                pendingTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
                pendingFrameId++;
                pendingFrameData = buffer;
                frameLock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                Frame frame;
                ByteBuffer data;
                Detector<?> frameDetector;
                synchronized (frameLock) {
                    while (active && pendingFrameData == null) {
                        try {
                            frameLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!active) {
                        return;
                    }
                    frame = new Frame.Builder()
                            .setImageData(pendingFrameData, previewSize.getWidth(), previewSize.getHeight(), ImageFormat.NV21)
                            .setId(pendingFrameId)
                            .setTimestampMillis(pendingTimeMillis)
                            .setRotation(rotation)
                            .build();
                    data = pendingFrameData;
                    pendingFrameData = null;
                    frameDetector = detector;
                }
                try {
                    if (frameDetector != null) {
                        frameDetector.receiveFrame(frame);
                    }
                } catch (Throwable t) {
                    AppLogger.error(t, "The detector failed on a frame");
                } finally {
                    synchronized (lock) {
                        if (camera != null) {
                            camera.addCallbackBuffer(data.array());
                        }
                    }
                }
            }
        }
    }
}
