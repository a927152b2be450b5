/*
 * Maps a list of FrameModel to their thumbnail ids and lets StickerAdapter display them. Position
 * i in the grid therefore shows the thumbnail of model i.
 */
package unique.photo.waterfallphotoframes.Adapter;

import android.content.Context;

import java.util.ArrayList;

import unique.photo.waterfallphotoframes.Model.FrameModel;

/**
 * Shows the thumbnail of each frame or overlay effect, as StickerAdapter shows stickers.
 */
public class FrameAdapter extends StickerAdapter {

    public FrameAdapter(Context context, ArrayList<FrameModel> frameList) {
        // The static helper runs before the super call, since a constructor may not use instance
        // members until super has returned.
        super(context, thumbnails(frameList));
    }

    private static ArrayList<Integer> thumbnails(ArrayList<FrameModel> frameList) {
        ArrayList<Integer> thumbnails = new ArrayList<Integer>();
        for (FrameModel frame : frameList) {
            thumbnails.add(frame.getThumbId());
        }
        return thumbnails;
    }
}
