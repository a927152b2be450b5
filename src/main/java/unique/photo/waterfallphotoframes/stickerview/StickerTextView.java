/*
 * A sticker whose content is a TextView. Each setter forwards to that view and replaces its
 * previous text, colour or typeface, so a sticker can be restyled later.
 */
package unique.photo.waterfallphotoframes.stickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class StickerTextView extends StickerView {

    public StickerTextView(Context context) {
        // The TextView is created here and held by StickerView; the setters cast getMainView back
        // to it.
        super(context, new TextView(context));
    }

    public void setText(String text) {
        ((TextView) getMainView()).setText(text);
    }

    public void setColor(int color) {
        ((TextView) getMainView()).setTextColor(color);
    }

    /**
     * Takes a font family name, such as those the text dialog offers.
     */
    public void setFont(String font) {
        ((TextView) getMainView()).setTypeface(Typeface.create(font, Typeface.NORMAL));
    }
}
