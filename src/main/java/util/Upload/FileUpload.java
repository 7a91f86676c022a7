/*
 * Sends one local file to a URL as a multipart POST through AsyncHttpClient, passing the reply to
 * the caller's handler.
 */
package util.Upload;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUpload {
    private Context mContext;

    public FileUpload(Context ctx) {
        mContext = ctx;
    }

    /**
     * 上传文件
     */
    public void MakeImageHttpCall(String url, File ff, AsyncHttpResponseHandler handler) throws FileNotFoundException {
        Log.i("url", url);
        // Missing or zero-length files are skipped silently, so the handler is never called for
        // them.
        if (ff.exists() && ff.length() > 0) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The file goes in the form field "uploadfile".
            params.put("uploadfile", ff);

            httpClient.post(url, params, handler);

        }


    }
}
