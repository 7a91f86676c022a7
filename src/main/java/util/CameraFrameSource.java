package util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * Source of preview frames for the QR scanner. On a device with a back camera (and the camera
 * permission) it hands every preview frame (NV21: the luminance plane first) to the listener, on
 * the camera's thread. Without a camera, as under Robolectric, it gives no frames; offerFrame
 * hands a frame from elsewhere (a YUV buffer or ARGB pixels) to the same listener.
 */
public class CameraFrameSource {

    public interface FrameListener {
        /**
         * Exactly one of yuv and argb is set.
         */
        void onFrame(byte[] yuv, int[] argb, int width, int height);
    }

    private Context context;
    private FrameListener listener;
    private Camera camera;
    private SurfaceTexture texture;

    public CameraFrameSource(Context context) {
        this.context = context;
    }

    /**
     * Starts delivering frames. Returns false when there is no camera to read from.
     */
    public boolean start(FrameListener frameListener) {
        this.listener = frameListener;
        if (Camera.getNumberOfCameras() == 0
                || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            camera = Camera.open();
            if (camera == null)
                return false;
            texture = new SurfaceTexture(10);
            camera.setPreviewTexture(texture);
            final Camera.Size size = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    FrameListener l = listener;
                    if (l != null && data != null)
                        l.onFrame(data, null, size.width, size.height);
                }
            });
            camera.startPreview();
            return true;
        } catch (Exception e) {
            Log.e("CameraFrameSource", "camera:" + e.getMessage());
            stop();
            return false;
        }
    }

    /**
     * Hands one frame to the listener, if started.
     */
    public void offerFrame(byte[] yuv, int[] argb, int width, int height) {
        FrameListener l = listener;
        if (l != null)
            l.onFrame(yuv, argb, width, height);
    }

    public void stop() {
        listener = null;
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                Log.e("CameraFrameSource", "stop:" + e.getMessage());
            }
            camera.release();
            camera = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }
}
