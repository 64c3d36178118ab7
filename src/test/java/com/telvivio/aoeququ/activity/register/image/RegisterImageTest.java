/*
 * Starts the image-picker screen through AppHost and checks its header and grid. The back image is
 * shown, the back text hidden and the title and action texts set, and the grid is bound to the
 * adapter the activity exposes statically.
 */
package com.telvivio.aoeququ.activity.register.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen of the first commit opens on its layout and finds its views (the one-image picker). */
@RunWith(RobolectricTestRunner.class)
public class RegisterImageTest {

    @Test
    public void opensAndFindsItsViews() {
        // AppHost.start returns the created activity, so the cast must match the Intent's class.
        RegisterImage screen = (RegisterImage) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), RegisterImage.class));
        View header = screen.findViewById(R.id.head_layout);
        assertNotNull(header);
        assertTrue(header.findViewById(R.id.top_layout_back_image) instanceof ImageView);
        assertEquals(View.GONE, header.findViewById(R.id.top_layout_back_text).getVisibility());
        assertEquals("选择图片", ((TextView) header.findViewById(R.id.top_layout_content_text)).getText().toString());
        assertEquals("完成", ((TextView) header.findViewById(R.id.top_layout_next_text)).getText().toString());
        GridView grid = (GridView) screen.findViewById(R.id.myGrid);
        // Identity, not equality: the grid must hold the very adapter instance that
        // RegisterImage.getAdapter() returns.
        assertTrue(grid.getAdapter() == RegisterImage.getAdapter());
        assertEquals(0, grid.getAdapter().getCount()); // no pictures on this device
        // Prints AppHost's dump of the screen for reading; it asserts nothing.
        System.out.println(AppHost.screen(screen));
    }
}
