/*
 * Handles the "more" settings screen: announcements, cache clearing, update check, help, rating
 * chat, about, feedback and logout. All taps go through the one onClick switch. The update path
 * chains across threads. A worker thread calls checkUp, which queues a Volley request, and the
 * response compares version digits and offers a dialog. downFile then streams the package on
 * another thread, and down posts back through m_mainHandler. The package is installed only if its
 * package name and signatures match the running app. initView must run before the other steps
 * because it creates the dialog, the handler and the views those steps use.
 */
package fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.yuntongxun.ecsdk.ECDevice;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import enty.VersionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONObject;

import util.ACache;
import util.ChatHelper;
import util.CkLoginFunction;
import util.Common;
import util.LoginCheck;
import util.VolleyUtil;
import util.Constant;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;
import talretec.yg.syt.ygwabaoqu.BuyerLoginActivity;
import talretec.yg.syt.ygwabaoqu.FeedBackActivity;
import talretec.yg.syt.ygwabaoqu.MainActivity;
import talretec.yg.syt.ygwabaoqu.MoreAboutActivity;
import talretec.yg.syt.ygwabaoqu.PlatformAnnouncementActivity;
import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.UseHelpActivity;

public class MoreFragment extends Fragment implements View.OnClickListener {
    private View view;
    //更多
    private RelativeLayout pt_noteice;//平台公告
    private RelativeLayout clean;//清除缓存
    private RelativeLayout check_update;//检查更新
    private RelativeLayout help;//使用帮助
    private RelativeLayout give_praise;//给好评
    private RelativeLayout about;//关于我们
    private RelativeLayout feedback;//投诉建议
    /*退出*/
    private Button exit_layout;
    /**
     * Created in onCreateView and used by the rating row for the login check and the user id.
     */
    private LoginCheck ck;
    private Toast toast;
    private long UserId;

    /**
     * Filled only when the user accepts the update dialog.
     */
    private String url;//新版本下载链接
    /**
     * The installed version name with its dots removed and parsed as an int. It stays 0 if the
     * lookup in checkUp fails.
     */
    private int ver;//旧版本号
    private String versionName;//版本名

    /**
     * The parsed server reply, read later by doNewVersionUpdate and its download button.
     */
    private VersionBean versionBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.more_activity, container, false);
        ck = new LoginCheck(getContext());
        // initView fills every view field, so it must precede getOnclick and init, which
        // dereference them.
        initView();
        getOnclick();
        init();
        return view;
    }

    private void init() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Local broadcasts reach only receivers in this process, and the sender must use exactly
        // this action string.
        IntentFilter intentFilter = new IntentFilter("talretec.broadcast.action");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("msg");
                // Any broadcast with this action shows the logout button. This is how a login
                // elsewhere re-enables it while the fragment is alive.
                exit_layout.setVisibility(View.VISIBLE);
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    private void initView() {
        pt_noteice = (RelativeLayout) view.findViewById(R.id.pt_noteice);
        clean = (RelativeLayout) view.findViewById(R.id.clean);
        check_update = (RelativeLayout) view.findViewById(R.id.check_update);
        help = (RelativeLayout) view.findViewById(R.id.help);
        give_praise = (RelativeLayout) view.findViewById(R.id.give_praise);
        about = (RelativeLayout) view.findViewById(R.id.about);
        feedback = (RelativeLayout) view.findViewById(R.id.feedback);
        exit_layout = (Button) view.findViewById(R.id.exit_layout);
        LoginCheck loginCheck = new LoginCheck(getActivity());
        // Sets only the initial visibility. The broadcast receiver and the logout click change it
        // later.
        if (!loginCheck.IsLogin()) {
            exit_layout.setVisibility(View.GONE);
        } else {
            exit_layout.setVisibility(View.VISIBLE);
        }
        // Built on the UI thread during onCreateView, so runnables posted from the download thread
        // run there.
        m_mainHandler = new Handler();
        m_progressDlg = new ProgressDialog(getActivity());
        // Horizontal and determinate, so the setMax and setProgress calls in downFile draw a real
        // bar.
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        m_appNameStr = "Talretec.apk";
    }

    public void getOnclick() {
        pt_noteice.setOnClickListener(this);
        clean.setOnClickListener(this);
        check_update.setOnClickListener(this);
        help.setOnClickListener(this);
        give_praise.setOnClickListener(this);
        about.setOnClickListener(this);
        feedback.setOnClickListener(this);
        exit_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pt_noteice://平台公告
                Intent intent4 = new Intent(getActivity(), PlatformAnnouncementActivity.class);
                startActivity(intent4);

                break;
            case R.id.clean://清除缓存
                // Asks for confirmation first, and only the positive button clears ACache.
                AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                build.setMessage("清除缓存将导致部分数据丢失，您确定继续？");
                build.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ACache cache = ACache.get(getActivity());
                                cache.clear();
                                toast = Toast.makeText(getActivity(), "清楚缓存成功！", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                build.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                build.create().show();

                break;
            case R.id.check_update://检查更新
                // checkUp only enqueues a Volley request, so this thread ends right after queuing
                // it.
                new Thread() {
                    @Override
                    public void run() {
                        checkUp();
                    }
                }.start();
                break;
            case R.id.help://使用帮助
                Intent intent = new Intent(getActivity(), UseHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.give_praise://给个好评
                // The callback given to CkLoginStatus opens a chat through ChatHelper with ck's
                // user id and -1L.
                ck.CkLoginStatus(1, new CkLoginFunction() {
                    @Override
                    public void doSome() {
                        ChatHelper.RedirctToChat(getActivity(), 1, ck.GetUserId(), -1L);
                    }
                });

                break;
            case R.id.about://关于我们
                Intent intent1 = new Intent(getActivity(), MoreAboutActivity.class);
                startActivity(intent1);
                break;
            case R.id.feedback://投诉建议
                // Users who are not logged in go to the buyer login screen instead of the feedback
                // form.
                LoginCheck loginCheck = new LoginCheck(getActivity());
                if (loginCheck.IsLogin()) {

                    Intent intent2 = new Intent(getActivity(), FeedBackActivity.class);
                    startActivity(intent2);
                } else {
                    {
                        Intent intent2 = new Intent(getActivity(), BuyerLoginActivity.class);
                        startActivity(intent2);
                    }
                }

                break;
            case R.id.exit_layout:
                // Logging out clears the local cache, signs out of the chat SDK and wipes the
                // "buyeraccount" preferences. It then returns home through MainActivity.ShowHome,
                // so the host activity must be a MainActivity or the cast throws.
                exit_layout.setVisibility(View.GONE);
                ACache cache = ACache.get(getActivity());
                cache.clear();
                // Logout reports back asynchronously and its listener only logs. unInitial is
                // called right after, without waiting for it.
                ECDevice.logout(new ECDevice.OnLogoutListener() {
                    @Override
                    public void onLogout() {
                        Log.i("logout chat", "Chat登出");
                    }
                });
                ECDevice.unInitial();
                Intent intent2s = new Intent(getActivity(), MainActivity.class);
                Bundle seller_bundle = new Bundle();
                seller_bundle.putInt("people", 0);
                intent2s.putExtras(seller_bundle);
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("buyeraccount",
                        Context.MODE_PRIVATE);
                // commit writes the cleared preferences synchronously before the home screen is
                // shown.
                sharedPreferences.edit().clear().commit();
                ((MainActivity) getActivity()).ShowHome();
                break;
        }
    }

    /***
     * 检查更新
     */
    private void checkUp() {
        // An empty error listener means a failed request gives the user no feedback at all.
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.GET, Constant.IP + "/api/v1/FeedBack", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("版本", response.toString());
                try {
                    PackageManager pm = getActivity().getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo("talretec.yg.syt.ygwabaoqu", 0);
                    versionName = packageInfo.versionName;
                    // Dots are stripped so versions compare as integers. For example, "1.2.9"
                    // becomes 129.
                    ver = Integer.parseInt(versionName.replace(".", ""));
                    Log.e("当前版本", ver + "--" + versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                versionBean = JSON.parseObject(response.toString(), VersionBean.class);
                // The server's version is compared the same way. For example, "1.3.0" gives 130 >
                // 129, which shows the update dialog. An equal or lower number shows the
                // up-to-date dialog.
                if (Integer.parseInt(versionBean.getVer().replace(".", "")) > ver) {
                    doNewVersionUpdate(); // 更新版本
                } else {
                    notNewVersionDlgShow(); // 提示没有新版本
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyUtil.getRequestQueue().add(jsonRequest);
    }

    /**
     * 提示新版本
     */
    private void doNewVersionUpdate() {
        Common.getVerCode(BaseApplication.getContext());
        // The current version shown here comes from Common.getVerName, while the new one comes
        // from the server reply.
        String verName = Common.getVerName(BaseApplication.getContext());
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本：");
        sb.append("V");
        sb.append(verName);
        sb.append(" ,发现新版本：");
        sb.append("V");
        sb.append(versionBean.getVer());
        sb.append(" ,是否更新？");
        Dialog dialog = new android.app.AlertDialog.Builder(getActivity())
                .setTitle("软件更新")
                .setMessage(sb.toString())
                // 设置内容
                .setPositiveButton("更新",// 设置确定按钮
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The title and message are set before downFile shows the dialog.
                                m_progressDlg.setTitle("正在下载");
                                m_progressDlg.setMessage("请稍候...");
                                url = versionBean.getUrl();
                                Log.i("url", url);
                                downFile(url);
                            }
                        })
                .setNegativeButton("暂不更新",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();// 创建

        // 显示对话框
        dialog.show();
    }

    String m_appNameStr;

    Handler m_mainHandler;
    ProgressDialog m_progressDlg;

    String cachePath;
    /**
     * 提示当前为最新版本
     */

    private void notNewVersionDlgShow() {
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本: V");
        sb.append(versionName);
        sb.append("已是最新版,无需更新!");
        Dialog dialog = new android.app.AlertDialog.Builder(getActivity())
                .setTitle("软件更新")
                // 设置标题
                .setMessage(sb.toString())
                // 设置内容
                .setPositiveButton("确定",// 设置确定按钮

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create();// 创建

        // 显示对话框
        dialog.show();
    }

    private void downFile(final String url) {

        m_progressDlg.show();
        new Thread() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;

                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // getContentLength returns -1 when the server gives no length. The check
                    // inside the loop then skips progress updates, so the bar does not move.
                    long length = entity.getContentLength();
                    m_progressDlg.setMax((int) length);
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        // The app cache directory is used only when external storage is both
                        // unmounted and removable; otherwise a TALRETEC folder on external storage
                        // is used.
                        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                            //外部存储不可用时使用应用缓存目录
                            cachePath = getActivity().getCacheDir().getPath();
                        } else {
                            //外部存储设备目录
                            cachePath = Environment.getExternalStorageDirectory() + "/TALRETEC";
                        }
                        File picFileDir = new File(cachePath + File.separator);
                        if (!picFileDir.exists()) {//如果该文件夹不存在，则进行创建
                            picFileDir.mkdir();//创建文件夹

                        }
                        // The package always goes to the external storage root as aa.apk, the same
                        // path that down and update read.
                        File file = new File(Environment.getExternalStorageDirectory(), "aa.apk");//安装包保存路径
                        fileOutputStream = new FileOutputStream(file);
                        // Reads in 1 KB chunks and adds up the bytes for the progress bar. For
                        // example, reads of 1024, 1024 and 500 bytes give progress 2548.
                        byte[] buf = new byte[1024]; //把数据存入buffer中
                        int ch = -1; //初始值
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            if (length > 0) {
                                m_progressDlg.setProgress(count);
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Reached only when the download and close finish without an exception. The
                    // exception handlers below just print the stack trace.
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    private void down() {
        // Hands control back to the UI thread, because the dialog and startActivity calls below
        // must run there.
        m_mainHandler.post(new Runnable() {
            public void run() {
                m_progressDlg.cancel();
                if (isUpdateOfThisApp(new File(Environment.getExternalStorageDirectory(), "aa.apk"))) {
                    update();
                }
            }
        });
    }

    private boolean isUpdateOfThisApp(File apk) {
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        // Rejects a file that does not parse as a package, carries no signatures, or names another
        // package.
        if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures in order. A different count or any mismatch
            // returns false, and then down does not launch the installer.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    void update() {
        // Opens the system package installer on the downloaded file through its package-archive
        // MIME type.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "aa.apk")),
                "application/vnd.android.package-archive");

        startActivity(intent);
    }
}
