/*
 * A FrameLayout that stacks three children in order: content, border and delete handle, so the
 * handle is drawn on top. The handle is 24dp square. The content and the border are inset by half
 * of that, so the handle sits across the border's top left corner. The whole sticker is dragged
 * and scaled by a MultiTouchListener, and setControlItemsHidden hides the border and handle
 * together.
 */
package unique.photo.waterfallphotoframes.stickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unique.photo.waterfallphotoframes.R;
import unique.photo.waterfallphotoframes.Touch.MultiTouchListener;

/**
 * A sticker that moves by touch: its content inside a border, with a delete handle on the top left
 * corner that removes the sticker. The border and the handle are the control items.
 */
public abstract class StickerView extends FrameLayout {

    private final View mainView;
    private final View border;
    private final ImageView delete;

    protected StickerView(Context context, View mainView) {
        super(context);
        this.mainView = mainView;
        // Example: at density 2 the handle is 48 pixels and each inset is 24.
        int handle = (int) (24 * getResources().getDisplayMetrics().density);
        LayoutParams inside = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inside.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(mainView, inside);
        // The border fills the sticker minus the same insets as the content, so it surrounds the
        // content.
        LayoutParams around = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        around.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        border = new View(context);
        border.setBackgroundResource(R.drawable.sticker_border);
        // Added after the content, so the border is drawn over it.
        addView(border, around);
        delete = new ImageView(context);
        delete.setImageResource(R.drawable.ic_delete);
        // A tap removes the whole sticker from its parent, which must be a ViewGroup.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        // Added last, so the handle is drawn on top and receives taps before the views under it.
        addView(delete, new LayoutParams(handle, handle, Gravity.TOP | Gravity.LEFT));
        // A tap within the touch slop calls performClick on this sticker through the listener.
        setOnTouchListener(new MultiTouchListener());
    }

    protected View getMainView() {
        return mainView;
    }

    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE rather than GONE keeps the layout unchanged, so the content does not shift
        // when the controls hide.
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.setVisibility(visibility);
        delete.setVisibility(visibility);
    }
}
