package unique.photo.waterfallphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unique.photo.waterfallphotoframes.Activity.EditingActivity;
import unique.photo.waterfallphotoframes.dialog.AddTextDialog;
import unique.photo.waterfallphotoframes.stickerview.StickerImageView;
import unique.photo.waterfallphotoframes.stickerview.StickerTextView;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void tappedStickerLandsOnTheFrameAndClosesTheStrip() {
        EditingActivity editor = Steps.openEditor();
        View strip = editor.findViewById(R.id.grid_Sticker);
        // Opening effects first lets the test check that the sticker tool hides the effect strip
        // and the overlay seek bar.
        editor.findViewById(R.id.img_effect).performClick();
        editor.findViewById(R.id.img_sticker).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.grid_Effect).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.seekOverlay).getVisibility());
        // A second tap on the sticker tool closes its strip.
        editor.findViewById(R.id.img_sticker).performClick();
        assertEquals(View.GONE, strip.getVisibility());

        editor.findViewById(R.id.img_sticker).performClick();
        // Position 2 is the third item, which is expected to show stk_3.
        tapStrip(editor, R.id.grid_Sticker, 2);
        assertEquals(View.GONE, strip.getVisibility());
        // The frame holds only stickers, so the first child is the new one. The deletion test
        // relies on the same fact when it expects zero children.
        StickerImageView sticker = (StickerImageView) stickers(editor).getChildAt(0);
        assertTrue(Steps.shows((ImageView) sticker.getChildAt(0), R.drawable.stk_3));
    }

    @Test
    public void tapShowsTheTappedStickersHandlesAndAnotherToolHidesThem() {
        EditingActivity editor = Steps.openEditor();
        for (int i = 0; i < 2; i++) {
            // Reopened on each pass, because tapping an item closes the strip.
            editor.findViewById(R.id.img_sticker).performClick();
            tapStrip(editor, R.id.grid_Sticker, i);
        }
        View first = stickers(editor).getChildAt(0);
        View second = stickers(editor).getChildAt(1);
        // Switching to another tool hides the handles of every sticker.
        editor.findViewById(R.id.img_effect).performClick();
        assertEquals(View.INVISIBLE, deleteHandle(first).getVisibility());
        assertEquals(View.INVISIBLE, deleteHandle(second).getVisibility());

        // Down and up at the same point (40, 40), with no move in between, count as a tap on this
        // sticker only.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 40, 0));
        assertEquals(View.VISIBLE, deleteHandle(first).getVisibility());
        assertEquals(View.INVISIBLE, deleteHandle(second).getVisibility());
    }

    @Test
    public void stickerMovesAndItsHandleDeletesIt() {
        EditingActivity editor = Steps.openEditor();
        editor.findViewById(R.id.img_sticker).performClick();
        tapStrip(editor, R.id.grid_Sticker, 0);
        View sticker = stickers(editor).getChildAt(0);
        // Down at (40, 40) and a move to (90, 70) give a finger delta of 90−40=50 and 70−40=30,
        // which is the translation checked below.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 90, 70, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90, 70, 0));
        assertEquals(50f, sticker.getTranslationX(), 0.01f);
        assertEquals(30f, sticker.getTranslationY(), 0.01f);

        // The handle is child 2. Clicking it removes the sticker from the frame, leaving no
        // children.
        deleteHandle(sticker).performClick();
        assertEquals(0, stickers(editor).getChildCount());
    }

    @Test
    public void textGoesThroughTheColourPickerOntoTheFrame() {
        EditingActivity editor = Steps.openEditor();
        editor.findViewById(R.id.img_text).performClick();
        // The text tool opens an AddTextDialog, which becomes the latest dialog.
        AddTextDialog dialog = (AddTextDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Hello");
        ((Spinner) dialog.findViewById(R.id.spinner_font)).setSelection(1);
        dialog.findViewById(R.id.btn_color).performClick();

        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Bars 0, 1 and 2 are red, green and blue, so 0x12, 0x34 and 0x56 make Color.rgb give
        // 0xFF123456 on OK.
        ViewGroup bars = (ViewGroup) shadowOf(picker).getView();
        ((SeekBar) bars.getChildAt(0)).setProgress(0x12);
        ((SeekBar) bars.getChildAt(1)).setProgress(0x34);
        ((SeekBar) bars.getChildAt(2)).setProgress(0x56);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the OK handler posted before the reopened dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The text dialog reopens after the picker, keeping "Hello" and taking the picked colour.
        AddTextDialog reopened = (AddTextDialog) ShadowDialog.getLatestDialog();
        EditText text = (EditText) reopened.findViewById(R.id.edit_text);
        assertEquals("Hello", text.getText().toString());
        assertEquals(0xFF123456, text.getCurrentTextColor());
        reopened.findViewById(R.id.btn_ok).performClick();

        StickerTextView sticker = (StickerTextView) stickers(editor).getChildAt(0);
        TextView shown = (TextView) sticker.getChildAt(0);
        assertEquals("Hello", shown.getText().toString());
        assertEquals(0xFF123456, shown.getCurrentTextColor());
        // Font choice 1 is expected to give the plain serif typeface.
        assertEquals(Typeface.create("serif", Typeface.NORMAL), shown.getTypeface());
    }

    @Test
    public void cancelledPickerReopensTheDialogWithItsStartingColour() {
        EditingActivity editor = Steps.openEditor();
        editor.findViewById(R.id.img_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_color).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddTextDialog reopened = (AddTextDialog) ShadowDialog.getLatestDialog();
        // The reopened dialog keeps the colour it started with, 0xFF4488CC.
        assertEquals(0xFF4488CC, ((EditText) reopened.findViewById(R.id.edit_text)).getCurrentTextColor());
    }

    /**
     * The strip's first child is the row of items, and position indexes that row. The item must
     * have a click listener for the tap to do anything.
     */
    static void tapStrip(EditingActivity editor, int strip, int position) {
        ((ViewGroup) ((ViewGroup) editor.findViewById(strip)).getChildAt(0)).getChildAt(position).performClick();
    }

    static ViewGroup stickers(EditingActivity editor) {
        return (ViewGroup) editor.findViewById(R.id.relative_main_frame);
    }

    /** A sticker holds its content, its border and then its delete handle. */
    static View deleteHandle(View sticker) {
        // Throws ClassCastException if the view is not a ViewGroup, and NullPointerException
        // further on if it has fewer than three children.
        return ((ViewGroup) sticker).getChildAt(2);
    }
}
