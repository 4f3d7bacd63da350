/*
 * Drives the feedback screen end to end against the in-memory backend: it signs in, reaches
 * SuggestActivity from a MainActivity tab, adds pictures through the picker dialog from the
 * gallery and the camera, checks the three-picture limit and deletion, then submits. The helpers
 * share the controller and suggest fields. tap builds a tile view from the grid's adapter, pick
 * clicks a row of the latest dialog, and fromGallery writes a real PNG for a new media-store row
 * and hands it back as the pick result. Each pick must follow a tap that opened the picker, and
 * fromGallery must come right after pick(1), because it consumes the next started activity.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {
	private ActivityController<SuggestActivity> controller;
	private SuggestActivity suggest;

	@Test
	public void feedbackWithPicturesIsStored() throws Exception {
		Backend b = Backend.start();
		try {
			TestSupport.signIn("13800000002");
			// Signing in starts MainActivity, so it is built from that started intent to keep what
			// the sign-in put in it.
			MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
			main.findViewById(R.id.main_tab3).performClick();
			main.findViewById(R.id.cooperation1_9).performClick();
			controller = Robolectric.buildActivity(SuggestActivity.class, shadowOf(main).getNextStartedActivity()).setup();
			suggest = controller.get();

			// With the text field still empty, submitting only shows this toast.
			suggest.findViewById(R.id.suggestion4).performClick();
			assertEquals("请填写您的建议和反馈的内容", ShadowToast.getTextOfLatestToast());

			// Without the permission nothing opens until the person allows it.
			tap(0, R.id.iv);
			assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(suggest).getLastRequestedPermission().requestedPermissions[0]);
			assertFalse(pickerShown());
			// Granting in the shadow changes later permission checks only; the callback is called
			// by hand so the pending pick can go on.
			shadowOf(suggest.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			suggest.onRequestPermissionsResult(8, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					new int[] { PackageManager.PERMISSION_GRANTED });
			pick(1);// 图库
			// The grid shows one tile per picture plus a trailing add tile, so after this picture
			// position 1 is the add tile.
			fromGallery("a.png");

			tap(1, R.id.iv);
			// Robolectric's media store can't scan the file that a device would turn into a content Uri for targets below R.
			suggest.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
			pick(0);// 拍照, cancelled: it adds nothing
			shadowOf(suggest).receiveResult(shadowOf(suggest).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
			// The cancelled camera left nothing: after resuming, position 1 is still the add tile.
			controller.pause().resume();
			tap(1, R.id.iv);
			pick(0);
			Uri output = shadowOf(suggest).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The camera gets no result here; the file written at EXTRA_OUTPUT is picked up on the
			// next pause and resume, which makes position 2 the add tile.
			picture(output.getPath());
			controller.pause().resume();

			// A picture with no file here (a cloud one) is not added.
			tap(2, R.id.iv);
			pick(1);
			Intent cloud = shadowOf(suggest).getNextStartedActivity();
			shadowOf(suggest).receiveResult(cloud, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.photos/1")));
			// The count is 3: two pictures plus the add tile, so the cloud Uri was dropped.
			assertEquals(3, grid().getAdapter().getCount());

			tap(2, R.id.iv);
			pick(1);
			String third = fromGallery("c.png");
			// The count is 4: three pictures plus the add tile at position 3.
			assertEquals(4, grid().getAdapter().getCount());

			// A fourth picture is refused and no picker opens.
			tap(3, R.id.iv);
			assertEquals("最多添加三张图片", ShadowToast.getTextOfLatestToast());
			assertFalse(pickerShown());

			// A picture is shown large, then the first one is deleted.
			tap(0, R.id.iv);
			Dialog large = ShadowDialog.getLatestDialog();
			assertNotNull(((ImageView) large.findViewById(R.id.zoomImage)).getDrawable());
			large.findViewById(R.id.dismissDialog).performClick();
			tap(0, R.id.ivDelete);
			ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
			// Deletion finishes off the calling thread, so the test waits until the count is back
			// to 3 (two pictures and the add tile).
			TestSupport.waitFor(() -> grid().getAdapter().getCount() == 3);

			((EditText) suggest.findViewById(R.id.suggestion2)).setText(" 希望增加楼盘地图 ");
			suggest.findViewById(R.id.suggestion4).performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			confirm.findViewById(R.id.dialog_button_ok).performClick();
			assertFalse(confirm.isShowing());// no second tap sends it again
			TestSupport.waitFor(suggest::isFinishing);
			assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
			// The advice list is empty when the backend starts, so index 0 is this submission.
			JsonObject advice = b.advice.get(0).getAsJsonObject();
			assertEquals(2, advice.get("aid").getAsInt());
			assertEquals("希望增加楼盘地图", advice.get("message").getAsString());
			assertEquals(2, advice.getAsJsonArray("images").size());
			String images = advice.getAsJsonArray("images").toString();
			// a.png was deleted, so only the camera file and c.png were uploaded.
			assertTrue(images.contains(output.getLastPathSegment()) && images.contains(third));
		} finally {
			// The backend stops even when an assertion fails, so the next test can start its own.
			b.stop();
		}
	}

	private boolean pickerShown() {
		Dialog latest = ShadowDialog.getLatestDialog();
		// The picker is recognised by its list view, so the zoom and confirm dialogs don't count
		// as an open picker.
		return latest.isShowing() && latest.findViewById(R.id.listView1) != null;
	}

	private GridView grid() {
		return (GridView) suggest.findViewById(R.id.suggestion3);
	}

	/** Taps a view of the grid's tile at that position. */
	private void tap(int position, int id) {
		// A new view is built with no convertView, and the click goes through the listeners the
		// adapter sets on it, not through a view on screen.
		grid().getAdapter().getView(position, null, grid()).findViewById(id).performClick();
	}

	private static void picture(String path) throws Exception {
		// Camera output paths can point into folders that don't exist yet.
		new File(path).getParentFile().mkdirs();
		// A real 8×8 PNG is written so the screen can decode and show it.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(path));
	}

	/** Chooses a row of the picker (0 拍照, 1 图库). */
	private void pick(int row) {
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		rows.performItemClick(null, row, 0);
	}

	/** The gallery answers with a new picture; returns its file name. */
	private String fromGallery(String name) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The inserted row gets a DATA path with no file behind it until picture writes one there.
		Uri image = suggest.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = suggest.getContentResolver().query(image, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		picture(path);
		cursor.close();
		// This is the ACTION_PICK intent started by the earlier pick(1); the result is answered to
		// that same intent.
		Intent request = shadowOf(suggest).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, request.getAction());
		shadowOf(suggest).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
		return new File(path).getName();
	}
}
