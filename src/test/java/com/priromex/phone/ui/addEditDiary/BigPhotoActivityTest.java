/*
 * Checks that BigPhotoActivity shows, in its imgBigPhone view, the image file named by its "photo"
 * extra. The test writes a real 40×30 PNG into the app's files directory, starts the activity
 * through Robolectric, and then polls until the image view holds a drawable.
 */
package com.priromex.phone.ui.addEditDiary;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.priromex.phone.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BigPhotoActivityTest {

    @Test
    public void showsThePhotoAtTheGivenPath() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The PNG encoder ignores the quality argument, so 100 has no effect, and the blank
            // bitmap is only there to give the loader a file it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPhotoActivity.class)
                .putExtra("photo", photo.getAbsolutePath());
        BigPhotoActivity activity = Robolectric.buildActivity(BigPhotoActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.imgBigPhone);

        // Glide decodes off the main thread and hands the picture over on it.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            // The loop waits at most 100 × 50 ms, five seconds. Sleeping gives the decoding thread
            // time, and idling the main looper runs the handover it posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }
}
