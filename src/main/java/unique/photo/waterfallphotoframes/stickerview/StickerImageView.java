/*
 * A sticker whose content is a plain ImageView; setImageResource forwards to that view.
 */
package unique.photo.waterfallphotoframes.stickerview;

import android.content.Context;
import android.widget.ImageView;

public class StickerImageView extends StickerView {

    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageResource(int resId) {
        ((ImageView) getMainView()).setImageResource(resId);
    }
}
