package com.fenrelia.cutpicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.fenrelia.kuyousdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CutPictureAtyTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();
    private final File head = new File(dir, "head/cut.png");

    private CutPictureAty open() throws IOException {
        File src = new File(dir, "src.png");
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(src)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Intent i = new Intent().putExtra("path", src.getPath()).putExtra("imagepath", head.getPath()).putExtra("size", "120");
        return Robolectric.buildActivity(CutPictureAty.class, i).setup().get();
    }

    @Test
    public void saveWritesTheFramedPictureAtTheAskedSize() throws IOException {
        CutPictureAty cut = open();
        cut.findViewById(R.id.save).performClick();
        // the crop frame (CutView) scaled so that the picture has the asked size
        Bitmap b = BitmapFactory.decodeFile(head.getPath());
        assertEquals("120x120", b.getWidth() + "x" + b.getHeight());
        assertTrue(cut.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        assertEquals(head.getPath(), shadowOf(cut).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void cancelClosesWithoutSaving() throws IOException {
        CutPictureAty cut = open();
        cut.findViewById(R.id.cancle).performClick();
        assertTrue(cut.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cut).getResultCode());
        assertFalse(head.exists());
    }
}
