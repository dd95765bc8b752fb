/*
 * Runs a full publish flow against the in-process TestServer: a user logs in, taps publish on the
 * home screen, picks two pictures and posts text with them. The publish screen is built from the
 * intent the home screen started, and the picker's result is fed back through Robolectric's
 * shadow. The test first checks that empty text is refused without a request. At the end it checks
 * that the home feed reloads to show the new post, that both image URLs point at files the server
 * stored byte for byte, and that the list endpoint is called a fixed number of times.
 */
package com.bellerio.activity.dynamic;

import static com.bellerio.TestServer.await;
import static com.bellerio.TestServer.login;
import static com.bellerio.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.activity.home.HomeMainActivity;
import com.bellerio.activity.home.adapter.HomeAdapter;
import com.bellerio.bean.DynamicImgItem;
import com.bellerio.config.Constants;
import com.bellerio.net.Api;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DynamicPublishTest {

    @Rule
    public final TestRule server = TestServer.rule();

    @Test
    public void publishTextWithTwoPictures() throws Exception {
        login("13900000001");
        ActivityController<HomeMainActivity> home = Robolectric.buildActivity(HomeMainActivity.class).setup();
        home.get().findViewById(R.id.home_iv_publish).performClick();
        // Under Robolectric the click only records the intent. Building the publish activity from
        // that intent gives it the same extras the home screen set.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DynamicPublishActivity publish = Robolectric.buildActivity(DynamicPublishActivity.class, started).setup().get();

        // Empty text: a toast and no request.
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        // The server's first page of dynamics is still empty, proving the refused publish sent
        // nothing.
        assertTrue(await(Api.reqDynamicList("1", 1)).getResult_info().getDynamic_list().isEmpty());

        // The add cell opens the photo sheet, whose album button starts the picker for a result.
        waitFor(() -> publish.rvPic.getChildCount() == 1);
        publish.rvPic.getChildAt(0).performClick();
        waitFor(() -> publish.selectorPhotoDialogFragment.getDialog() != null);
        publish.selectorPhotoDialogFragment.getDialog().findViewById(R.id.select_photo_dialog_btn_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        // The request code must be CHOOSE_REQUEST for the activity's result handling to take the
        // picked media.
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);

        // Two blank PNGs of different shapes, so the encoded bytes differ and the stored files can
        // be matched to their order.
        byte[][] bytes = {png(40, 20), png(20, 40)};
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < bytes.length; i++) {
            File f = new File(publish.getCacheDir(), "p" + i + ".png");
            Files.write(f.toPath(), bytes[i]);
            picked.add(new LocalMedia(f.getPath()));
        }
        // The picker stand-in's result key (PictureSelector.obtainMultipleResult reads it).
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        // Three entries: the two picked pictures plus the add cell.
        assertEquals(3, publish.mPicAdapter.getData().size());

        publish.etContent.setText("两张图");
        publish.findViewById(R.id.tv_publish).performClick();
        // The activity finishes only once the publish has gone through.
        waitFor(publish::isFinishing);

        // HomeMainActivity reloads on the event: the new dynamic is on top with both URLs, whose files are stored.
        HomeAdapter feed = (HomeAdapter) ((RecyclerView) home.get().findViewById(R.id.rv_content)).getAdapter();
        // The feed is polled until the reload shows exactly one dynamic with the posted text.
        waitFor(() -> feed.getData().size() == 1 && "两张图".equals(feed.getData().get(0).getDynamic_content()));
        List<DynamicImgItem> imgs = feed.getData().get(0).getDynamic_att_list();
        assertEquals(2, imgs.size());
        for (int i = 0; i < bytes.length; i++) {
            String url = imgs.get(i).getFile_image_url();
            assertTrue(url, url.startsWith(Constants.IMAGEURL));
            // The part of the URL after IMAGEURL is the name the server stored the upload under,
            // and its bytes must equal the PNG picked at the same index.
            assertArrayEquals(bytes[i], TestServer.server.file(url.substring(Constants.IMAGEURL.length())));
        }
        // The home's first load, the check above and the reload; then it is quiet.
        TestServer.assertCallsSettleAt("get_dynamic_list", 3);
        // The home controller is destroyed here because the rule does not destroy activities the
        // test builds.
        home.pause().stop().destroy();
    }

    /**
     * Encodes a w by h TYPE_INT_RGB image, all black because a new BufferedImage starts with zero
     * pixels, as PNG bytes.
     */
    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
