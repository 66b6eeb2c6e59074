/*
 * Checks, under Robolectric, that the picture screen loads the photo file named in its launch
 * intent into its touch image view, and that synthetic gestures change the view's image matrix. A
 * one-finger drag shifts it, a two-finger spread enlarges it, and a quick swipe keeps it moving
 * after release. touch() stamps every event from the shared downTime, which each gesture resets
 * before it starts.
 */
package com.prisavia.keekdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureViewTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Start time for every event touch() builds; reset before each gesture.
	 */
	long downTime;

	MotionEvent touch(int action, long at, float... xy) {
		// xy holds one x,y pair per pointer, so (100,200,200,200) makes two pointers; an odd
		// trailing value is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Event time is downTime plus the offset at, in ms; precisions are 1 and the other flags,
		// meta state, device and source are 0.
		return MotionEvent.obtain(downTime, downTime + at, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Returns the nine matrix entries, indexed by the Matrix constants.
	 */
	static float[] values(TouchImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void photoShowsAndFollowsDragPinchAndFling() throws Exception {
		File photo = folder.newFile("photo1.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 200 by 100 JPEG, so an intrinsic width of 200 shows this file was decoded.
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent intent = new Intent().putExtra("pictureView", photo.getPath());
		TouchImageView view = Robolectric.buildActivity(PictureView.class, intent).setup().get().pictureView;
		assertNotNull(view.getDrawable());
		assertEquals(200, view.getDrawable().getIntrinsicWidth());

		downTime = SystemClock.uptimeMillis();
		float[] start = values(view);
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 100));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 160, 140));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 600, 160, 140));
		float[] dragged = values(view);
		// The finger went from x 100 to 160, so the translation should rise by about 60, within 20
		// px.
		assertEquals(start[Matrix.MTRANS_X] + 60, dragged[Matrix.MTRANS_X], 20);
		assertEquals(start[Matrix.MSCALE_X], dragged[Matrix.MSCALE_X], 0.001);

		downTime = SystemClock.uptimeMillis() + 1000;
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 200));
		// The second pointer goes down at index 1, carried in the action's pointer-index bits.
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 100, 200, 200, 200));
		for (int step = 1; step <= 5; step++) {
			// Each finger moves 10 px outward per step, so the span grows from 100 at the start to
			// 200 after step 5.
			view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10 + 20 * step, 100 - 10 * step, 200, 200 + 10 * step, 200));
		}
		float[] pinched = values(view);
		assertTrue(pinched[Matrix.MSCALE_X] > dragged[Matrix.MSCALE_X] * 1.05);

		downTime = SystemClock.uptimeMillis() + 2000;
		// A 90 px swipe in 30 ms, after which the matrix is expected to keep moving.
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 100));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 130, 100));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 160, 100));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 30, 190, 100));
		float released = values(view)[Matrix.MTRANS_X];
		// Runs 200 ms of queued main-looper work; the translation must then differ by more than 1
		// px.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNotEquals(released, values(view)[Matrix.MTRANS_X], 1);
	}
}
