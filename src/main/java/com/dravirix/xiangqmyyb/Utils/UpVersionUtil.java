/*
 * Downloads an APK on a background thread while a modal progress dialog is shown, then launches
 * the package installer on the saved file. UpVersion builds a Handler, shows the dialog, and
 * starts the download thread. The thread reports back only through Handler messages: progress,
 * finish or fail. Progress, the dialog, its progress bar and the handler are static fields, so all
 * of them belong to whichever UpVersion call ran last. Download and install both build the same
 * external-storage path from APK_PATH and the file name.
 */
package com.dravirix.xiangqmyyb.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dravirix.xiangqmyyb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpVersionUtil {

    /* 下载保存路径 */
    private static final String APK_PATH = "/tqq";
    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Sent from the download thread's catch block, so any exception there goes to the handler's
     * failure branch.
     */
    private static final int DOWNLOAD_FAIL = 3;

    private static ProgressBar mProgress;
    /* 记录进度条数量 */
    private static int progress;
    /* 更新进度条的对话框 */
    private static AlertDialog mDownloadDialog;
    /**
     * Written on each UpVersion call and read from the download thread. It is the only route from
     * that thread to the views.
     */
    private static Handler handler;


    /**
     * @param apkUrl     apk文件下载路径
     * @param apkname apk文件名
     * @param pop 下载失败时需要一并关闭的弹窗，没有则传递null
     */
    public static void UpVersion(final Context context, final String apkUrl, final String apkname, final PopupWindow pop){
        // The no-argument Handler binds to the calling thread's Looper. UpVersion therefore has to
        // be called on a Looper thread, normally the main thread, so that handleMessage can touch
        // the dialog and the progress bar.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DOWNLOAD:
                        // 设置进度条
                        mProgress.setProgress(progress);
                        break;
                    case DOWNLOAD_FINISH:
                        // 隐藏当前对话框
                        mDownloadDialog.dismiss();
                        // 安装APK文件
                        Log.e("appversion","下载完成");
                        // Install runs only after the dialog is dismissed, and it reads the file
                        // from the same path that downLoadApk wrote to.
                        InstallAPK(context,apkname);
                        break;
                    case DOWNLOAD_FAIL:
                        Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
                        mDownloadDialog.dismiss();
                        // The caller can pass an extra popup to close on failure. Null skips that
                        // step.
                        if(pop!=null)
                        pop.dismiss();

                        break;
                }
            }
        };
        // The dialog must exist before the thread starts, because the thread's first message
        // already reaches mProgress.setProgress.
        showDownloadDialog(context);
        downLoadApk(apkUrl,apkname);
    }


    /** 安装APK内容 */
    private static void InstallAPK(Context context,String apkname) {

        String fileName = Environment.getExternalStorageDirectory() + APK_PATH
                + "/" + apkname;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fileName)),
                "application/vnd.android.package-archive");
        // NEW_TASK lets the install screen start even when the Context is not an Activity, for
        // example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 显示软件下载对话框 */
    private static void showDownloadDialog(Context context) {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在下载");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.pro, null);
        mProgress = v.findViewById(R.id.pro);
        builder.setView(v);
        mDownloadDialog = builder.create();
        // Not cancelable, so the user cannot dismiss the dialog mid-download. It closes only on
        // the finish or fail message.
        mDownloadDialog.setCancelable(false);
        // If show throws, the error is only logged. The caller still goes on to start the
        // download.
        try {

            mDownloadDialog.show();
        } catch (Exception e) {
            Log.e("app version", "下载出错！！！");
        }
    }

    /** 下载apk文件 */
    private static void downLoadApk(final String urlStr, final String fileName) {

        // 启动新线程下载软件
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlStr);
                    // 创建连接
                    HttpURLConnection urlcon = (HttpURLConnection) url
                            .openConnection();

                    // 获取文件大小
                    int length = urlcon.getContentLength();
                    Log.e("app version", "文件大小为：" + length);
                    // 创建输入流
                    InputStream is = urlcon.getInputStream();

                    File card = new File(Environment
                            .getExternalStorageDirectory()+ APK_PATH);
                    // The leading slash is harmless here, because File(parent, child) joins the
                    // two parts into one path.
                    String filename = "/" + fileName;
                    // 判断文件目录是否存在
                    if (!card.exists()) {

                        card.mkdirs();
                    }
                    File fullFileName = new File(card, filename);

                    // 先判断文件是否已经存在，存在则删除
                    if (fullFileName.exists()) {
                        fullFileName.delete();
                    }
                    fullFileName.createNewFile();
                    // 设置权限 时刻注意权限问题
                    fullFileName.setWritable(Boolean.TRUE);

                    FileOutputStream fos = new FileOutputStream(fullFileName);
                    byte[] buf = new byte[1024];
                    int count = 0;

                    // Each pass reads up to 1024 bytes and turns the running byte count into a
                    // percentage. For example, 512000 bytes read of a 1024000-byte length gives
                    // progress 50.
                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        handler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at end of stream. The finish message is posted before
                        // the break, so that final pass writes nothing.
                        if (numread <= 0) {
                            // 下载完成
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);

                    }
                    // 关闭文件下载流
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("app version",String.valueOf(e.getMessage()));
                    handler.sendEmptyMessage(DOWNLOAD_FAIL);
                }
            }
        }).start();
    }
}
