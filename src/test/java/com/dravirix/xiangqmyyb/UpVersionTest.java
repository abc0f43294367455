/*
 * Tests the update download in UpVersionUtil against the test backend. A /download/ path is
 * answered with 64 KiB of bytes, which must land in tqq under external storage, followed by an
 * ACTION_VIEW intent for that file with the APK MIME type. Any other path gets the backend's 404
 * JSON and must produce the 下载失败 toast.
 */
package com.dravirix.xiangqmyyb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.dravirix.xiangqmyyb.Utils.UpVersionUtil;
import com.dravirix.xiangqmyyb.activity.MyMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class UpVersionTest extends AppTest {

    @Test
    public void downloadsTheFileThenStartsTheInstaller() {
        MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        UpVersionUtil.UpVersion(activity, backend.host() + "/download/xiangqmyyb.apk", "xiangqmyyb.apk", null);
        // peekNextStartedActivity only checks that a start is queued; the next line takes it off
        // the queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(Environment.getExternalStorageDirectory() + "/tqq/xiangqmyyb.apk");
        assertEquals(file.getPath(), install.getData().getPath());
        // 64 * 1024 is the size of the backend's /download/ body, so this proves the whole body
        // was written.
        assertEquals(64 * 1024, file.length());
    }

    @Test
    public void aFailedDownloadSaysSo() {
        MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        UpVersionUtil.UpVersion(activity, backend.host() + "/no/such/file.apk", "file.apk", null);
        waitForToast("下载失败");
    }
}
