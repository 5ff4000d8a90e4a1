/*
 * Tests the user info page: nickname edits sent when the soft keyboard hides, and avatar changes
 * through the album or the camera, each followed by a crop and an upload. Activities started for a
 * result are not run by themselves under Robolectric. The test takes each IntentForResult from the
 * shadow, builds the target or writes the file it would produce, and returns the result with
 * receiveResult or callOnActivityResult. The user helper reads the server's record under the
 * server lock, so the assertions see what the page sent.
 */
package com.renmelio.personal.fastread.doudou.module.personal;

import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.open;
import static com.renmelio.personal.fastread.doudou.module.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.personal.fastread.doudou.module.personal.activity.ImagePhotoActivity;
import com.renmelio.personal.fastread.doudou.module.personal.listener.SoftKeyBoardListener;
import com.renmelio.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private final StubServer server = new StubServer();

    @Rule
    public final ExternalResource api = PersonalTestSupport.api(server);

    private String user(String key) {
        synchronized (server) {
            // Fails if the key is missing or JSON null, since get then returns null or getAsString
            // throws.
            return server.state().getAsJsonObject("user").get(key).getAsString();
        }
    }

    /** The nickname is saved when the keyboard hides; an album picture, cropped, is uploaded for review. */
    @Test
    public void savesNicknameAndUploadsCroppedAlbumPicture() throws Exception {
        Activity page = open("/personal/user_info").get();
        EditText nick = page.findViewById(R.id.edit_nick_name);
        waitUntil(() -> "养狗达人".equals(nick.getText().toString()));
        nick.setText("旺旺队长");
        ((SoftKeyBoardListener.OnSoftKeyBoardChangeListener) page).keyBoardHide(600);
        TextView nickState = page.findViewById(R.id.nick_name_state);
        waitUntil(() -> "审核中".equals(nickState.getText().toString()));
        // The new name goes into niackname_check, not nickname, while it awaits review.
        assertEquals("旺旺队长", user("niackname_check"));

        page.findViewById(R.id.head_view).performClick();
        // The head click opens a dialog, and its album button starts ImagePhotoActivity for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_headimg_photo).performClick();
        IntentForResult toAlbum = shadowOf(page).getNextStartedActivityForResult();
        // The album activity is built from the page's own intent, so it sees the same extras, and
        // it then starts the picker.
        Activity album = Robolectric.buildActivity(ImagePhotoActivity.class, toAlbum.intent).setup().get();
        IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // Six arbitrary bytes are enough, because only the picked URI is compared, not the image.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5, 6});
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(album.isFinishing());
        // The album finishes with a result code and intent, and these are handed to the page as
        // the answer to its own request.
        shadowOf(page).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        // The crop is asked to work on the picked file itself.
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        byte[] cropped = {9, 8, 7, 6, 5, 4, 3, 2};
        // No crop app runs, so the cropped bytes are written where EXTRA_OUTPUT points; the result
        // carries null data, so the page can get them only from that file.
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null);
        TextView headState = page.findViewById(R.id.head_view_state);
        waitUntil(() -> "审核中".equals(headState.getText().toString()));
        String url = user("headimgurl_check");
        // The object name runs from 'avatar/' on, so '…/avatar/a.png' gives 'avatar/a.png', and
        // the stored bytes must equal the cropped ones, not the picked ones.
        assertArrayEquals(cropped, server.file(url.substring(url.indexOf("/avatar/") + 1)));
    }

    /** A masked phone as nickname (3 digits, xxxx, 4 digits) becomes the hint of an empty field; neither it nor a pending nickname is sent again. */
    @Test
    public void maskedPhoneNicknameBecomesTheHint() {
        synchronized (server) {
            server.state().getAsJsonObject("user").addProperty("nickname", "138xxxx0002");
        }
        Activity page = open("/personal/user_info").get();
        EditText nick = page.findViewById(R.id.edit_nick_name);
        waitUntil(() -> nick.getHint() != null && "138xxxx0002".equals(nick.getHint().toString()));
        // The masked name is shown as a hint, not as text, so the field is empty.
        assertEquals("", nick.getText().toString());
        SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyboard = (SoftKeyBoardListener.OnSoftKeyBoardChangeListener) page;
        // Hiding the keyboard with the field still empty sends nothing.
        keyboard.keyBoardHide(600);
        nick.setText("旺旺");
        keyboard.keyBoardHide(600);
        TextView nickState = page.findViewById(R.id.nick_name_state);
        waitUntil(() -> "审核中".equals(nickState.getText().toString()));
        // Hiding again while 旺旺 is still under review must not send it twice.
        keyboard.keyBoardHide(600);
        nick.setText("旺旺队长");
        keyboard.keyBoardHide(600);
        waitUntil(() -> "旺旺队长".equals(user("niackname_check")));
        // Exactly two edit requests, one for 旺旺 and one for 旺旺队长, so the empty hide and the
        // repeated hides sent nothing.
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("dog/user/edit?")).count());
    }

    /** A photo taken while the page was recreated (as under memory pressure) still goes on to the crop. */
    @Test
    public void cameraPhotoSurvivesRecreation() throws Exception {
        // Granting the camera permission up front lets the camera button start the capture
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<? extends Activity> controller = open("/personal/user_info");
        Activity page = controller.get();
        waitUntil(() -> "养狗达人".equals(((EditText) page.findViewById(R.id.edit_nick_name)).getText().toString()));
        page.findViewById(R.id.head_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_headimg_camera).performClick();
        IntentForResult toCamera = shadowOf(page).getNextStartedActivityForResult();
        Uri photo = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The page chose the photo's name; the bytes are written under that name in the user image
        // folder, as the camera would write them.
        Files.write(new File(FileUtils.getUserImagePath(page), photo.getLastPathSegment()).toPath(), new byte[]{1, 2, 3, 4, 5, 6});
        // recreate destroys and rebuilds the activity, as the system may under memory pressure, so
        // the new instance knows the photo's URI only if the old one kept it.
        Activity again = controller.recreate().get();
        // The camera result reaches the new instance with the original request code and null data,
        // as a camera writing to EXTRA_OUTPUT returns none.
        shadowOf(again).callOnActivityResult(toCamera.requestCode, Activity.RESULT_OK, null);
        // The crop must start on the same URI that the old instance handed to the camera.
        assertEquals(photo, shadowOf(again).getNextStartedActivityForResult().intent.getData());
    }
}
