/*
 * An ArrayAdapter over drawable resource ids. Each cell is an ImageView inflated from item_thumb
 * that shows the id at its position.
 */
package unique.photo.waterfallphotoframes.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import unique.photo.waterfallphotoframes.R;

/**
 * Shows each drawable of a list: the stickers in the sticker strip.
 */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> stickerList) {
        super(context, R.layout.item_thumb, stickerList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. The cast requires the root of item_thumb to be an
        // ImageView. HorizontalListView always passes null here, so each of its cells is inflated
        // fresh.
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_thumb, parent, false));
        // getItem returns an Integer that is unboxed here, so every entry of the list must be
        // non-null.
        image.setImageResource(getItem(position));
        return image;
    }
}
