/*
 * Covers how the profile screen shows the user record and the two edits made from it, the avatar
 * and the nickname. The avatar tests play the system's part by hand. They read each intent the app
 * starts and feed back a result with receiveResult: first the picture from the gallery or the
 * camera, then the crop. After the crop the app uploads the picture and the server record gains an
 * image URL. The nickname tests check that bad names are refused on the device without reaching
 * the server, and that a good one is saved and shown on return.
 */
package com.brivatix.chaoaicai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.setup.activity.MySettingActivity;
import com.brivatix.chaoaicai.setup.activity.NickNameActivity;
import com.brivatix.chaoaicai.setup.activity.SettingUserIconActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The profile screen: its overview, the avatar and the nickname. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends SettingsTestSupport {

    @Test
    public void theProfileShowsTheUsersData() {
        // Only the e-mail is added here; the other rows come from the default user.
        user().put("email", "xiaochao@example.com");
        MySettingActivity profile = openProfile();

        assertEquals("小超", text(profile, R.id.tv_name));
        assertEquals("13800138000", text(profile, R.id.tv_phone));
        assertEquals("xiaochao@example.com", text(profile, R.id.tv_email));
        // With the user unverified and no card bound, these rows show prompts instead of data.
        assertEquals("立即认证", text(profile, R.id.tv_certificate));
        assertEquals("立即绑定", text(profile, R.id.tv_bank));
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        MySettingActivity profile = openProfile();
        SettingUserIconActivity icon = follow(profile, R.id.img_header);
        ListView choices = icon.findViewById(R.id.listView_user_icon_setting);
        // the rows show their arrow
        assertTrue(((android.widget.ImageView) choices.getChildAt(0).findViewById(R.id.imageView_right_icon)).getDrawable() != null);
        // Row 0 is the gallery choice, which starts ACTION_PICK.
        choices.performItemClick(null, 0, 0);

        Intent pick = nextStarted(icon);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real JPEG is written to external storage so that the picked file can be decoded.
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(icon).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = nextStarted(icon);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop hands back its bitmap in the "data" extra, and that bitmap is what gets
        // uploaded.
        shadowOf(icon).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        waitFor(() -> !user().getString("imageUrl").isEmpty());
        String url = user().getString("imageUrl");
        // The uploaded file's name is the URL's last path segment, which is also the key into the
        // server's files map.
        String name = url.substring(url.lastIndexOf('/') + 1);
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.files.get(name).length > 0);
        icon.finish();
        backToProfile();
        // Back on the profile, the avatar address is stored as URL_BASE plus "files/" plus that
        // name.
        waitFor(() -> (ConstantData.URL_BASE + "files/" + name).equals(SharePrefUtil.getString(app, app.getString(R.string.login_imageUrls), "")));
    }

    @Test
    public void anAvatarTakenByCameraIsCroppedAndUploaded() {
        // The camera route runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingUserIconActivity icon = follow(openProfile(), R.id.img_header);
        ListView choices = icon.findViewById(R.id.listView_user_icon_setting);
        // Row 1 is the camera choice.
        choices.performItemClick(null, 1, 1);

        // the camera is handed the app's own file to write the picture to
        Intent capture = nextStarted(icon);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.brivatix.chaoaicai.fileProvider", output.getAuthority());
        // The capture result carries no intent, because the picture is in the output file; the
        // crop must then be started on that same Uri.
        shadowOf(icon).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = nextStarted(icon);
        assertEquals(output, crop.getData());
        shadowOf(icon).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        waitFor(() -> !user().getString("imageUrl").isEmpty());
    }

    @Test
    public void theNicknameChanges() {
        MySettingActivity profile = openProfile();
        NickNameActivity nick = follow(profile, R.id.rl_name);
        type(nick, R.id.nick_name_et, "超级小超88");
        click(nick, R.id.nick_btn);

        // The screen closing marks the save; the profile then shows the new name once it has
        // reloaded.
        waitFor(nick::isFinishing);
        assertEquals("超级小超88", user().getString("nickName"));
        MySettingActivity again = backToProfile();
        waitFor(() -> "超级小超88".equals(text(again, R.id.tv_name)));
    }

    @Test
    public void aNicknameMustBeFourToSixteenChineseLettersOrDigits() {
        NickNameActivity nick = follow(openProfile(), R.id.rl_name);
        // Three characters fall below the minimum of four.
        type(nick, R.id.nick_name_et, "小超1");
        click(nick, R.id.nick_btn);
        assertEquals("昵称长度必须在4-16字符之间", ShadowToast.getTextOfLatestToast());
        // The underscore breaks the character rule even though the length fits.
        type(nick, R.id.nick_name_et, "xiao_chao");
        click(nick, R.id.nick_btn);
        assertEquals("昵称必须由中文，英文或数字组成", ShadowToast.getTextOfLatestToast());

        // Neither refusal reaches the server, so the nickname stays 小超.
        assertEquals(0, server.calls("appSetUp/modifyNickname.app"));
        assertEquals("小超", user().getString("nickName"));
    }
}
