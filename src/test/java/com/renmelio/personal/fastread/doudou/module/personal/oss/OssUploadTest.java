/*
 * Uploads files through OssService against a StubServer that serves both the upload token and the
 * storage endpoint, and checks the UploadEvent posted on EventBus. The test registers itself on
 * the default bus before the upload and stores the event in a volatile field, so the polling test
 * thread sees a write made on another thread. The tear-down unregisters and stops the server for
 * each test.
 */
package com.renmelio.personal.fastread.doudou.module.personal.oss;

import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {
    private StubServer server;
    private volatile UploadEvent event;

    /** The stand-in at the token URL of the app's resources (port 8630) and, by the app's setting, as the OSS endpoint (a custom domain). */
    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start(StubServer.DEFAULT_PORT);
        PersonalTestSupport.start(server);
        // commit writes the endpoint synchronously, before any OssService is created, so the
        // service points at the local server.
        RuntimeEnvironment.getApplication().getSharedPreferences("OssService", Context.MODE_PRIVATE).edit()
                .putString("endpoint", "http://localhost:" + StubServer.DEFAULT_PORT).commit();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        // Unregistering keeps this finished test instance off the default bus in later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onUpload(UploadEvent e) {
        event = e;
    }

    /** A batch uploaded one file after the other under the user's folders, then one event; GIF content is stored as .gif; a file no longer there is skipped. */
    @Test
    public void uploadsBatchUnderUserFoldersAndPostsOneEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.png");
        File gif = new File(app.getCacheDir(), "moving.png");
        byte[] photoBytes = {1, 2, 3, 4, 5, 6, 7};
        // These bytes begin with the GIF89a signature under a .png name, to show that the stored
        // extension follows the content.
        byte[] gifBytes = {'G', 'I', 'F', '8', '9', 'a', 0, ';'};
        Files.write(photo.toPath(), photoBytes);
        Files.write(gif.toPath(), gifBytes);

        // The middle path names a file that does not exist.
        new OssService().asyncPutListFile(OssService.IMAGE, new ArrayList<>(Arrays.asList(photo.getPath(), photo.getPath() + ".gone", gif.getPath())));
        waitUntil(() -> event != null);
        assertEquals("image", event.type);
        // Two entries for three paths: the missing file left none.
        assertEquals(2, event.uploadInfos.size());
        UploadEvent.UploadInfo first = event.uploadInfos.get(0);
        UploadEvent.UploadInfo second = event.uploadInfos.get(1);
        assertEquals(200, first.code);
        assertEquals(photo.getPath(), first.localPath);
        // The path is fixed folders, then a lowercase hex name, and the .png extension kept.
        assertTrue(first.serverPath, first.serverPath.matches("image/000/010/001/[0-9a-f]+\\.png"));
        assertTrue(second.serverPath, second.serverPath.endsWith(".gif"));
        assertArrayEquals(photoBytes, server.file(first.serverPath));
        assertArrayEquals(gifBytes, server.file(second.serverPath));
        // Confirms that the token was fetched from the server.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("oss/token?")));
    }
}
