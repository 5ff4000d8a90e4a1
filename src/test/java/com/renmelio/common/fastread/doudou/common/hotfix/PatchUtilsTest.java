/*
 * Runs PatchUtils.checkPatch against a StubServer wired in through the api rule. In the first test
 * no version is stored, so the check downloads the offered patch into FileUtils.getPatchFile,
 * stores version 2 and Tinker then starts its patch service. In the second test version 2 is
 * stored and the server marks the patch disabled, so the check sets the stored version back to 0.
 * checkPatch returns before this work is done, so both tests poll the stored value.
 */
package com.renmelio.common.fastread.doudou.common.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The patch check downloads a newer patch and hands it to Tinker, and removes a disabled one. */
@RunWith(RobolectricTestRunner.class)
public class PatchUtilsTest {
    private final StubServer server = new StubServer();

    @Rule
    public final ExternalResource api = PersonalTestSupport.api(server);

    @Test
    public void newerPatchIsDownloadedAndHandedToTinker() {
        File patch = FileUtils.getPatchFile();
        PatchUtils.checkPatch();
        // The check and download run off the calling thread, so the test polls the stored version
        // until it becomes 2.
        PersonalTestSupport.waitUntil(() -> (int) MMKVStorageUtils.getPreference("patch_version", 0) == 2);
        assertTrue(patch.length() > 0);
        // The download request for the patch file must be among the paths the stub recorded.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("patch/1.apk?")));
        // Tinker starts its patch service on the downloaded file
        PersonalTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName()
                .startsWith("com.tencent.tinker.lib.service.TinkerPatch"));
    }

    @Test
    public void disabledPatchIsRemoved() {
        MMKVStorageUtils.setPreference("patch_version", 2);
        // The stub's state is changed under its own lock, which its request handling also uses.
        synchronized (server) {
            server.state().getAsJsonObject("patch").addProperty("using_state", "2");
        }
        PatchUtils.checkPatch();
        PersonalTestSupport.waitUntil(() -> (int) MMKVStorageUtils.getPreference("patch_version", 0) == 0);
        // Reading with a default of -1 shows that 0 was actually stored and is not just the
        // fallback value.
        assertEquals(0, (int) MMKVStorageUtils.getPreference("patch_version", -1));
    }
}
