/*
 * Submits a refund or return request by building a form-encoded POST to Constant.IP plus
 * "/api/v1/refunds" with HttpURLConnection directly, rather than through RemotingService. The
 * entity is flattened into a map by ObjAnalysis and encoded into the body bytes. An Authorization
 * header is built from Constant.TOKEN_TYPE and Constant.ACCESS_TOKEN. The reply body is read from
 * the normal stream on status 200 and from the error stream otherwise, and both are parsed into a
 * Success. Any exception inside the try yields null, and the two lookup methods always return
 * null.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.ApplyRefundEntity;
import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IApplyRefundDAL;

import util.Constant;
import util.ObjAnalysis;

/**
 * 退换货
 */
public class ApplyRefundDAL implements IApplyRefundDAL {

    private static final String METHOD = "/api/v1/refunds";

    /**
     * This returns null unconditionally, so callers receive no refund list from this class.
     */
    @Override
    public List<ApplyRefundEntity> GetLists(long userid, String Method) {
        return null;
    }

    @Override
    public ApplyRefundEntity GetObject(long userid, String Method) {
        return null;
    }

    @Override
    public Success PostApplyRefund(ApplyRefundEntity entity) {
        Success success = new Success();
        InputStream inStream = null;
        OutputStream outStream = null;
        HttpURLConnection httpURLConnection = null;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The body is encoded before the try block, so an exception thrown while converting the
        // entity propagates to the caller instead of producing null.
        byte[] entitydata = ObjAnalysis.getRequestData(ObjAnalysis.ConvertObjToMap(entity), "utf-8").toString().getBytes();

        try {
            String path = Constant.IP + METHOD;
            URL url = new URL(path);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // This bounds only the connect phase to 3000 ms; reading the reply uses the
            // connection's default timeout.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setDoInput(true);
            // Output must be enabled before getOutputStream can be called to send the form body.
            httpURLConnection.setDoOutput(true);
            //方法
            httpURLConnection.setRequestMethod("POST");
            //设置token
            httpURLConnection.setRequestProperty("Authorization", Constant.TOKEN_TYPE + " " + Constant.ACCESS_TOKEN);

            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The declared length is entitydata.length, so the bytes written below must be exactly
            // this array.
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(entitydata.length));


            //建立输出流，并写入数据
            outStream = httpURLConnection.getOutputStream();
            // The body has to be written before getResponseCode, because asking for the code sends
            // the request and ends the writing phase.
            outStream.write(entitydata);

            int code = httpURLConnection.getResponseCode();
            // For a non-200 status, getInputStream throws an IOException, so the error stream is
            // read instead to recover the server's message.
            if (code == 200) {
                inStream = httpURLConnection.getInputStream();
                //将输入流转化为 String 型
                String Json = ObjAnalysis.dealResponseResult(inStream);
                Log.i("s", Json);
                //取到成功对象
                success = JSON.parseObject(Json, Success.class);
            } else {
                inStream = httpURLConnection.getErrorStream();
                //将输入流转化为 String 型
                String Json = ObjAnalysis.dealResponseResult(inStream);
                Log.i("s", Json);
                // An error body is parsed as a Success too, so a server error with that JSON shape
                // reaches the caller as a normal result.
                success = JSON.parseObject(Json, Success.class);
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Unlike AddressDAL, a failure here returns null, so callers must null-check.
            success = null;

        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The connection is released only after both streams have been handled.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        return success;
    }
}
