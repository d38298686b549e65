/*
 * Runs the version check and the APK download against the test server, then round-trips the
 * version store and the app config store. The network calls report through callbacks, so each
 * result is written into a one-slot array that the test polls. Both the success and the failure
 * callbacks write to that slot, so the wait always ends. A failure then shows up as a wrong type
 * or value in the assertions.
 */
package com.obtato.user;

import com.obtato.user.api.netXutils.ApiImpls.VersionApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.ProgressCallback;
import com.obtato.user.app.common.AppConfigDataRepo;
import com.obtato.user.app.common.VersionDataRepo;
import com.obtato.user.model.AdvModel;
import com.obtato.user.model.VersionModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The version check and APK download against the stand-in, and the version and config stores. */
public class VersionStoresTest extends AppTest {

    @Test
    public void versionCheckApkDownloadAndStores() throws Exception {
        // The first version entry is set to 5 on the server first, so reading 5 back proves the
        // check returned the server's data.
        server.db().getAsJsonArray("version").get(0).getAsJsonObject().addProperty("version", 5);
        final Object[] answer = new Object[1];
        new VersionApiImpl().getVersion(new NetWorkCallback() {
            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                answer[0] = apiResponse.getExtra();
            }

            @Override
            public void apiRequestFail(String code, String message) {
                answer[0] = message;
            }
        });
        waitUntil(() -> answer[0] != null);
        // If the failure callback fired, the slot holds a String message and this cast throws
        // ClassCastException.
        VersionModel version = (VersionModel) answer[0];
        assertEquals(5, version.getVersion());

        // The notify flag is set before saving so the store is shown to keep it as well as the
        // number.
        version.setIsNotify(true);
        VersionDataRepo.instance.save(version);
        assertEquals(5, VersionDataRepo.instance.getVersionModel().getVersion());
        assertTrue(VersionDataRepo.instance.getVersionModel().isNotify());
        VersionDataRepo.instance.remove();
        assertNull(VersionDataRepo.instance.getVersionModel());

        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        final long[] progress = new long[2];
        final String[] saved = new String[1];
        // The file sits in the app cache directory. The last progress callback's total and current
        // are kept for comparison with the file size.
        new VersionApiImpl().downLoadApk(apk.getPath(), new ProgressCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                progress[0] = total;
                progress[1] = current;
            }

            @Override
            public void onSuccess(String result) {
                saved[0] = result;
            }

            @Override
            public void onFail(String code, String msg) {
                saved[0] = msg;
            }

            @Override
            public void onFinish() {
            }
        });
        waitUntil(() -> saved[0] != null);
        assertEquals(apk.getAbsolutePath(), saved[0]);
        // 300*1024 is 307200 bytes. The file, the reported total and the last reported current
        // must all match it, so the final progress callback reports a complete download.
        assertEquals(300 * 1024, apk.length());
        assertEquals(300 * 1024, progress[0]);
        assertEquals(300 * 1024, progress[1]);

        AppConfigDataRepo repo = AppConfigDataRepo.instance;
        // The config store must start empty in this test. Saving even an empty AdvModel makes it
        // exist, and remove empties it again.
        assertFalse(repo.isEixst());
        repo.save(new AdvModel());
        assertTrue(repo.isEixst());
        assertNotNull(repo.getAppconfigModel());
        repo.remove();
        assertFalse(repo.isEixst());
        assertNull(repo.getAppconfigModel());
    }
}
