/*
 * AddShareRestroomActivityTest drives AddShareRestroomActivity as a signed-in user against the
 * stub servers. Text fields are set directly, the address goes through SelectAddressActivity,
 * photos come from a faked picker result, and times and status come from the dialog wheels.
 * Helpers follow each click with an idle of the main looper. waitFor polls where uploads and the
 * toiletAdd reply finish on other threads. Each test ends by reading what the stub server stored
 * or which toast was shown last.
 */
package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class AddShareRestroomActivityTest extends AppTestBase {
    /**
     * This is the address line startHost gives the geocoder at HERE_LAT,HERE_LNG. An address
     * picked at the device fix therefore resolves to it.
     */
    private static final String HERE = "湖南省长沙市岳麓区茶子山中路100号";

    /**
     * Signing in first makes the stored owner "openid-xiaoming", because signIn builds the openId
     * from the nickname.
     */
    private AddShareRestroomActivity open() {
        signIn("xiaoming");
        return launch(AddShareRestroomActivity.class);
    }

    private void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted, so the following assertions see
        // its effects.
        idle();
    }

    private RecyclerView grid(AddShareRestroomActivity add) {
        // The clock moves 50 ms so delayed posts run before the RecyclerView's children are read.
        // Otherwise the visible child count could lag behind the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return add.restroomPicContentRv;
    }

    private void submit(AddShareRestroomActivity add) {
        click(add.rightBtnLayout.getChildAt(0));
    }

    /** Through SelectAddressActivity as the address field starts it: its first fix, then confirm. */
    private void pickAddress(AddShareRestroomActivity add) {
        click(add.addressSelectedBtnTv);
        // Peeking leaves the request queued. Its intent is kept so the result can be routed back
        // to the matching request.
        ShadowActivity.IntentForResult request = shadowOf(add).peekNextStartedActivityForResult();
        SelectAddressActivity select = launchStarted(add, SelectAddressActivity.class);
        click(select.rightLayoutRl.getChildAt(0));
        // This delivers SelectAddressActivity's result code and data to AddShareRestroomActivity's
        // onActivityResult for that request.
        shadowOf(add).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
    }

    /** Taps "+" and answers the picker with these files. */
    private Intent answerPicker(AddShareRestroomActivity add, File... files) {
        ShadowToast.reset();
        click(grid(add).getChildAt(0));
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        // Tapping the first tile, the "+" tile, must start a content picker with request code 210.
        assertEquals(210, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // With no files the clip stays null. Otherwise the first file creates the ClipData with an
        // image mime type and each later file is added as an item, so three files give one clip of
        // three items.
        ClipData clip = null;
        for (File file : files) {
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/*"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, data);
        return request.intent;
    }

    /** A picture of this width, a png for even widths and a jpg for odd ones. */
    private File photo(int width) throws IOException {
        String format = width % 2 == 0 ? "png" : "jpg";
        File file = new File(app.getCacheDir(), "photo" + width + "." + format);
        // Every picture is 12 pixels high and black. Its width is the only value that later
        // identifies it in the stored uploads.
        ImageIO.write(new BufferedImage(width, 12, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    /** Answers the picker with pictures of these widths and waits until the grid shows them. */
    private Intent pickPhotos(AddShareRestroomActivity add, int... widths) throws IOException {
        // The count taken before answering includes the "+" tile. The wait ends only when exactly
        // widths.length tiles have been added.
        int tiles = add.restroomPicContentRv.getAdapter().getItemCount();
        File[] files = new File[widths.length];
        for (int i = 0; i < widths.length; i++) {
            files[i] = photo(widths[i]);
        }
        Intent request = answerPicker(add, files);
        waitFor("photos in the grid", () -> add.restroomPicContentRv.getAdapter().getItemCount() == tiles + widths.length);
        return request;
    }

    /** Opens the picker of this button, turns its wheels to the values and taps finish. */
    private void pick(View button, int... values) {
        click(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected depth first in view order, and the values are applied in that
        // order. For the time buttons, 8 then 30 gives "08:30".
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        click(dialog.findViewById(R.id.tv_finish));
        // Tapping finish must close the picker dialog.
        assertFalse(dialog.isShowing());
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private StubServer.Restroom submitted(AddShareRestroomActivity add) {
        // The activity finishing marks the end of a successful toiletAdd. After that the result
        // must be OK and exactly one restroom stored.
        waitFor("toiletAdd", () -> add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(1, server.restrooms.size());
        return server.restrooms.get(0);
    }

    /** imgUrl: "|"-joined cdn URLs of distinct stored uploads, the picked pictures (by width) in any order. */
    private void assertStoredPhotos(String imgUrl, int... widths) {
        List<Integer> stored = new ArrayList<>();
        // The split on "|" needs escaping because split takes a regex. The LinkedHashSet counts a
        // repeated URL once, so "a|a|b" checks a and b.
        for (String url : new LinkedHashSet<>(Arrays.asList(imgUrl.split("\\|")))) {
            assertTrue(imgUrl, url.startsWith("http://cdn.example/"));
            byte[] bytes = server.uploads.get(url.substring("http://cdn.example/".length()));
            // The part after the prefix is the upload key. Its stored bytes are decoded, and only
            // the picture's width is kept.
            stored.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
        }
        Collections.sort(stored);
        // The stored widths are sorted so upload order doesn't matter. The expected widths must
        // therefore be given in ascending order, for example 20, 31 compared as "[20, 31]".
        assertEquals(imgUrl, Arrays.toString(widths), stored.toString());
    }

    @Test
    public void signedInUserSharesARestroomWithPhotosTimesAndCharge() throws IOException {
        AddShareRestroomActivity add = open();
        add.restroomNameEt.setText("茶子山共享厕所");
        pickAddress(add);
        assertEquals(HERE, add.addressSelectedBtnTv.getText().toString());

        pickPhotos(add, 20, 31);
        RecyclerView grid = grid(add);
        // Two photos give three tiles: "+" and the two photos.
        assertEquals(3, grid.getChildCount());
        // Tile 0 is "+". Every photo tile after it shows its delete button.
        for (int i = 1; i < 3; i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.iv_item_restroom_pic_deleteBtn).getVisibility());
        }

        pick(add.setStartTimeBtnTv, 8, 30);
        pick(add.setEndTimeBtnTv, 22, 5);
        assertEquals("08:30", add.setStartTimeBtnTv.getText().toString());
        assertEquals("22:05", add.setEndTimeBtnTv.getText().toString());
        // Wheel value 1 shows this status text, and the server later stores it as state 2.
        pick(add.setRestroomStatusBtnTv, 1);
        assertEquals("无法使用", add.setRestroomStatusBtnTv.getText().toString());
        add.chargeStandardEt.setText("1.5");
        submit(add);

        StubServer.Restroom r = submitted(add);
        assertEquals("openid-xiaoming", r.ownerOpenId);
        assertEquals("茶子山共享厕所", r.name);
        assertEquals(HERE, r.address);
        assertEquals(HERE_LAT, r.latitude, 1e-9);
        assertEquals(HERE_LNG, r.longitude, 1e-9);
        // With the all-day and free switches left off, both are sent as 2. Checking them sends 1,
        // as a later test shows.
        assertEquals(2, r.isAllDay);
        assertEquals(2, r.isFree);
        assertEquals(2, r.state);
        assertEquals("08:30", r.startTime);
        assertEquals("22:05", r.endTime);
        assertEquals("1.5", r.expenses);
        assertEquals(1, r.isState);
        assertStoredPhotos(r.imgUrl, 20, 31);
    }

    @Test
    public void submitChecksNameAddressTimesAndChargeInOrder() {
        AddShareRestroomActivity add = open();
        submit(add);
        assertEquals("请输入厕所名称", ShadowToast.getTextOfLatestToast());
        add.restroomNameEt.setText("岳麓书院厕所");
        submit(add);
        assertEquals("请输入选择地址", ShadowToast.getTextOfLatestToast());
        pickAddress(add);
        submit(add);
        // The toasts come in this order: name, address, start time, end time, charge. Each check
        // stops the submit before the next one is tried.
        assertEquals("请输入开发时间", ShadowToast.getTextOfLatestToast());
        pick(add.setStartTimeBtnTv, 7, 0);
        submit(add);
        assertEquals("请输入结束时间", ShadowToast.getTextOfLatestToast());
        pick(add.setEndTimeBtnTv, 21, 0);
        submit(add);
        assertEquals("请输入收费标准", ShadowToast.getTextOfLatestToast());
        add.chargeStandardEt.setText("0");
        // The toast is reset first, so the assertion below sees a new refusal of "0" rather than
        // the one shown earlier.
        ShadowToast.reset();
        submit(add);
        assertEquals("请输入收费标准", ShadowToast.getTextOfLatestToast());
        // Idling before the check gives any request time to run. No restroom may be stored after
        // any of these refusals.
        idle();
        assertTrue(server.restrooms.isEmpty());

        // All day and free need neither times nor a charge: the fixed range and "0" are sent.
        add.openSwitchCb.setChecked(true);
        add.chargeSwitchCb.setChecked(true);
        submit(add);
        StubServer.Restroom r = submitted(add);
        assertEquals(1, r.isAllDay);
        assertEquals(1, r.isFree);
        assertEquals(1, r.state);
        assertEquals("00:00", r.startTime);
        assertEquals("23:59", r.endTime);
        assertEquals("0", r.expenses);
        // Without photos the image URL list is sent as an empty string.
        assertEquals("", r.imgUrl);
    }

    @Test
    public void photoGridHoldsSixAndDeleteDropsThePhotoFromTheSubmit() throws IOException {
        AddShareRestroomActivity add = open();
        pickPhotos(add, 20);
        pickPhotos(add, 21);
        // The three batches add 1 + 1 + 4 photos, so the grid ends with six photos and the "+"
        // tile. The returned intent is the one from the third batch.
        Intent request = pickPhotos(add, 22, 23, 24, 25);
        // "+" and 2 photos: the picker may still give 7 - 3 = 4.
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals(4, request.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));

        // With six photos, tapping "+" only shows the limit toast and starts no picker.
        click(grid(add).getChildAt(0));
        assertEquals("一个厕所最多可允许上传6张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivityForResult());

        // The second photo (21) goes from the grid and from what submit sends.
        click(grid(add).getChildAt(2).findViewById(R.id.iv_item_restroom_pic_deleteBtn));
        // The seven tiles drop to six: "+" and five photos.
        assertEquals(6, grid(add).getChildCount());

        add.restroomNameEt.setText("五一广场厕所");
        pickAddress(add);
        add.openSwitchCb.setChecked(true);
        add.chargeSwitchCb.setChecked(true);
        submit(add);
        assertStoredPhotos(submitted(add).imgUrl, 20, 22, 23, 24, 25);
    }

    @Test
    public void aFailedPhotoBatchClosesTheProgressAndSaysWhy() throws IOException {
        AddShareRestroomActivity add = open();
        // With this set, the stub server refuses the upload token, and that text is expected as
        // the toast.
        server.tokenServiceError = "no upload token";
        answerPicker(add, photo(20));
        waitFor("token refusal", () -> "no upload token".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the upload progress. It must be closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.tokenServiceError = null;
        // notAPicture also makes the bitmap decoder refuse invalid data, so this upload fails at
        // decoding.
        answerPicker(add, notAPicture());
        waitFor("decoding failure", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the "+" tile remains, and no bytes reached the server.
        assertEquals(1, grid(add).getChildCount());
        assertTrue(server.uploads.isEmpty());
    }

    @Test
    public void chargeKeepsOneDigitAfterThePoint() {
        EditText charge = open().chargeStandardEt;
        // Characters are appended one at a time so the filter sees each one. The second 5 after
        // the point is refused, so "12.55" becomes "12.5".
        for (char c : "12.55".toCharArray()) {
            charge.getText().append(c);
        }
        assertEquals("12.5", charge.getText().toString());
        // Inserting before the point is allowed because only the digits after it are limited.
        charge.getText().insert(0, "3");
        assertEquals("312.5", charge.getText().toString());
    }
}
