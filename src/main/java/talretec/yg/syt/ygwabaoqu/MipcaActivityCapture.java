/*
 * Scans a QR code from live camera frames or from a picture chosen in the gallery, and returns its
 * text to the caller. onResume starts the CameraFrameSource and onPause stops it. Each accepted
 * frame is decoded on its own thread: the decoding flag drops frames while one is in flight, and
 * done stops all further work once a result exists. Both paths go through DecodeFrame, which
 * shares one MultiFormatReader under a lock, and both report through the handler. The handler
 * finishes with RESULT_OK on success, or shows a toast for a picture without a code.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import util.CameraFrameSource;

/**
 * 扫一扫. Decodes the frames of a CameraFrameSource (or a picture picked from the gallery) with
 * zxing and returns the text as "result" with RESULT_OK.
 */
public class MipcaActivityCapture extends Activity implements View.OnClickListener {

    private static final int GALLERY_REQUEST_CODE = 1;

    private LinearLayout layout_back;
    private TextView header_title, scan_hint, select_photo_text;
    private CameraFrameSource frameSource;
    /**
     * One reader is shared by the camera and gallery threads. DecodeFrame locks on it and resets
     * it after every attempt.
     */
    private MultiFormatReader multiFormatReader;
    /**
     * Frames that come while one is being decoded are dropped.
     */
    private volatile boolean decoding = false;
    /**
     * Set once a code is found, so later frames are ignored while the handler's finish is still
     * pending.
     */
    private volatile boolean done = false;

    /**
     * 1 carries the decoded text, 0 a picture without a code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(MipcaActivityCapture.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", (String) msg.obj);
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipca_capture);
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        header_title = (TextView) findViewById(R.id.header_title);
        scan_hint = (TextView) findViewById(R.id.scan_hint);
        select_photo_text = (TextView) findViewById(R.id.select_photo_text);
        header_title.setText("扫一扫");
        layout_back.setOnClickListener(this);
        select_photo_text.setOnClickListener(this);

        multiFormatReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        multiFormatReader.setHints(hints);
        frameSource = new CameraFrameSource(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start reports whether the camera could be opened; when it could not, the hint points the
        // user to the gallery instead.
        boolean started = frameSource.start(new CameraFrameSource.FrameListener() {
            @Override
            public void onFrame(byte[] yuv, int[] argb, int width, int height) {
                // Frames that arrive after a successful decode are also dropped rather than
                // queued.
                if (decoding || done)
                    return;
                decoding = true;
                // Only the references are copied into finals for the thread; the frame buffers
                // themselves are handed over as they are.
                final byte[] y = yuv;
                final int[] p = argb;
                final int w = width, h = height;
                new Thread() {
                    @Override
                    public void run() {
                        String text = DecodeFrame(y, p, w, h);
                        if (text != null) {
                            done = true;
                            handler.sendMessage(handler.obtainMessage(1, text));
                        }
                        // Cleared only after the decode ends, so after a failed attempt the next
                        // frame starts a new thread.
                        decoding = false;
                    }
                }.start();
            }
        });
        scan_hint.setText(started ? "将二维码放入框内，即可自动扫描" : "无法打开相机，请从相册选取二维码图片");
    }

    @Override
    protected void onPause() {
        super.onPause();
        frameSource.stop();
    }

    /**
     * Decodes one frame: a YUV buffer (its first width*height bytes are the luminance) or ARGB
     * pixels. Returns the text, or null when the frame holds no code.
     */
    public String DecodeFrame(byte[] yuv, int[] argb, int width, int height) {
        LuminanceSource source;
        if (yuv != null) {
            // The crop is the whole frame from (0,0) with no mirroring. Only the luminance plane
            // is read, and argb is ignored whenever yuv is given.
            source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        } else {
            // Taken by the gallery path, which passes null for yuv and the bitmap's pixels as
            // argb.
            source = new RGBLuminanceSource(width, height, argb);
        }
        synchronized (multiFormatReader) {
            try {
                // The hints set in onCreate, TRY_HARDER and UTF-8, apply to every call.
                Result result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (Exception e) {
                return null;
            } finally {
                // Runs on success and failure alike, so each decode starts from a fresh reader
                // state.
                multiFormatReader.reset();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.select_photo_text:
                Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                getAlbum.setType("image/*");
                startActivityForResult(getAlbum, GALLERY_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no uri does nothing and shows no toast.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = null;
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream answers null for data it cannot decode. That case, like a failure
                // to open the stream, ends in the "未发现二维码" toast below.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("capture", "picture:" + e.getMessage());
            }
            if (bitmap == null) {
                handler.sendEmptyMessage(0);
                return;
            }
            final int w = bitmap.getWidth(), h = bitmap.getHeight();
            // The pixel array is the full picture size: a 4000x3000 image needs 12,000,000 ints,
            // about 48 MB.
            final int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            new Thread() {
                @Override
                public void run() {
                    // Unlike the camera path, a failure here posts 0 so the user sees a toast. It
                    // does not check decoding, so it can run alongside a camera decode; the reader
                    // lock makes them take turns.
                    String text = DecodeFrame(null, pixels, w, h);
                    if (text != null) {
                        done = true;
                        handler.sendMessage(handler.obtainMessage(1, text));
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }.start();
        }
    }
}
