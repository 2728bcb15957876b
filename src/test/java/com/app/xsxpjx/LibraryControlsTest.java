/*
 * Checks two custom views from com.torvatec.view, each built inside a bare AppCompatActivity
 * started through Robolectric. PublicNoticeView is examined through the ViewFlipper found in its
 * view tree: its child count and flipping state after each bindNotices call, and the dialog a
 * tapped notice opens. NumberPickerView is examined through its EditText child and, by reflection,
 * the private mSelectionDivider field of the platform NumberPicker.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ViewFlipper;

import com.torvatec.view.NumberPickerView;
import com.torvatec.view.PublicNoticeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** The library controls PublicNoticeView and NumberPickerView. */
public class LibraryControlsTest extends AppTest {

    /**
     * Depth-first search that returns the first ViewFlipper met, the view itself included, or null
     * when the tree holds none.
     */
    private static ViewFlipper flipper(View v) {
        if (v instanceof ViewFlipper) return (ViewFlipper) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewFlipper f = flipper(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void noticesFlipAndATapShowsTheWholeNotice() {
        AppCompatActivity a = start(AppCompatActivity.class, new Intent());
        PublicNoticeView notices = new PublicNoticeView(a);
        a.setContentView(notices);
        ViewFlipper flipper = flipper(notices);
        // The welcome notice alone does not flip.
        assertEquals(1, flipper.getChildCount());
        assertFalse(flipper.isFlipping());

        // Two notices replace the single initial one and start the flipping.
        notices.bindNotices(Arrays.asList("第一条公告", "第二条公告 http://media.example/page/1.html"));
        assertEquals(2, flipper.getChildCount());
        assertTrue(flipper.isFlipping());
        // An empty list keeps the notices.
        notices.bindNotices(Collections.<String>emptyList());
        assertEquals(2, flipper.getChildCount());

        // Child 1 is the second notice. Its dialog shows the 1-based position, hence 公告-2,
        // together with the full text, link included.
        flipper.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("公告-2"));
        assertTrue(shown, shown.contains("第二条公告 http://media.example/page/1.html"));

        // A one-element list replaces the two and stops the flipping, so flipping needs at least
        // two notices.
        notices.bindNotices(Collections.singletonList("唯一公告"));
        assertEquals(1, flipper.getChildCount());
        assertFalse(flipper.isFlipping());
    }

    @Test
    public void numberPickerShowsBlack16spTextAndTakesTheDividerColour() throws Exception {
        AppCompatActivity a = start(AppCompatActivity.class, new Intent());
        NumberPickerView picker = new NumberPickerView(a);
        EditText input = null;
        // Keeps the last EditText among the picker's direct children; if there were none, input
        // would stay null and the next line would throw.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) input = (EditText) picker.getChildAt(i);
        }
        assertEquals(Color.BLACK, input.getCurrentTextColor());
        // Converts 16sp to pixels with the activity's own display metrics; the text size must
        // match within 0.01 px.
        float px16sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, a.getResources().getDisplayMetrics());
        assertEquals(px16sp, input.getTextSize(), 0.01f);

        picker.setNumberPickerDividerColor(Color.RED);
        // mSelectionDivider is a private field of android.widget.NumberPicker. It is read by
        // reflection to see that setNumberPickerDividerColor replaced it with a ColorDrawable of
        // the given colour.
        Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
        divider.setAccessible(true);
        assertEquals(Color.RED, ((ColorDrawable) divider.get(picker)).getColor());
    }
}
