/*
 * Fills the launcher grid from a fixed list of three frame models and starts EditingActivity for a
 * tapped cell. The same list feeds both the FrameAdapter and the click listener, so a grid
 * position indexes straight into it. The tapped frame's drawable id travels to the editor as an
 * int extra.
 */
package unique.photo.waterfallphotoframes.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import unique.photo.waterfallphotoframes.Adapter.FrameAdapter;
import unique.photo.waterfallphotoframes.Model.FrameModel;
import unique.photo.waterfallphotoframes.R;

/**
 * The launcher screen: lists the frames, and a tapped frame opens the editor with its drawable
 * under "FrmID".
 */
public class Framelist extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelist);
        // The list is final so the anonymous listener can read it. The order of the adds fixes the
        // grid positions: position 1 is frame_2, which FrameListTest relies on.
        final ArrayList<FrameModel> frameList = new ArrayList<FrameModel>();
        // Here the thumbnail and the applied drawable are the same resource, so the grid shows the
        // frame itself.
        frameList.add(new FrameModel(R.drawable.frame_1, R.drawable.frame_1));
        frameList.add(new FrameModel(R.drawable.frame_2, R.drawable.frame_2));
        frameList.add(new FrameModel(R.drawable.frame_3, R.drawable.frame_3));
        GridView gridFrames = (GridView) findViewById(R.id.grid_frames);
        gridFrames.setAdapter(new FrameAdapter(this, frameList));
        gridFrames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent editing = new Intent(Framelist.this, EditingActivity.class);
                // The position comes from an adapter built over this same list. It stays in range
                // as long as the list is not changed after setAdapter.
                editing.putExtra("FrmID", frameList.get(position).getFrmId());
                startActivity(editing);
            }
        });
    }
}
