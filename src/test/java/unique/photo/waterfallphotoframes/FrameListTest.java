/*
 * Checks the path from the launcher to the editor and back. Tapping the second grid cell sends
 * frame_2 to the editor, which then shows it, and the editor's frame tool starts the frame list
 * again.
 */
package unique.photo.waterfallphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unique.photo.waterfallphotoframes.Activity.EditingActivity;
import unique.photo.waterfallphotoframes.Activity.Framelist;

@RunWith(RobolectricTestRunner.class)
public class FrameListTest {

    @Test
    public void tappedFrameOpensTheEditorShowingIt() {
        // Position 1 is frame_2 because of the order in which Framelist adds its frames.
        android.content.Intent editing = Steps.tapFrame(Steps.launch(), 1);
        assertEquals(EditingActivity.class.getName(), editing.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(R.drawable.frame_2, editing.getIntExtra("FrmID", 0));

        // The editor is built from the very intent the list produced, so the extra is read as the
        // app would read it.
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class, editing).setup().get();
        assertTrue(Steps.shows((ImageView) editor.findViewById(R.id.img_center_frame), R.drawable.frame_2));
    }

    @Test
    public void frameToolOpensTheFrameList() {
        EditingActivity editor = Steps.openEditor();
        editor.findViewById(R.id.img_frame).performClick();
        // Only the next started activity is checked; the editor itself is not finished by this
        // tool.
        assertEquals(Framelist.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
