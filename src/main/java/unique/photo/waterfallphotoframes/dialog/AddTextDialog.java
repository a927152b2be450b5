/*
 * A title-less dialog seeded with a text, a colour and a font. The colour cannot change inside the
 * dialog. The colour button closes it and hands the text and font to AddText.selectcolor, which
 * reopens it through the five-argument constructor with the new colour. OK closes it and hands
 * everything to AddText.setTextview. The short constructor starts in black with no font.
 */
package unique.photo.waterfallphotoframes.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

import unique.photo.waterfallphotoframes.Activity.EditingActivity;
import unique.photo.waterfallphotoframes.R;

/**
 * Asks for a text sticker's text and font. The colour button hands both to
 * AddText.selectcolor, which reopens this dialog with the picked colour; OK hands the text, colour
 * and font to AddText.setTextview.
 */
public class AddTextDialog extends Dialog {

    public AddTextDialog(Context context, String text, EditingActivity.AddText addText) {
        // A null font is not in the font array, so indexOf gives -1 and the spinner starts on the
        // first font.
        this(context, addText, Color.BLACK, text, null);
    }

    public AddTextDialog(Context context, final EditingActivity.AddText addText, final int color, String text, String font) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_text);
        final EditText editText = (EditText) findViewById(R.id.edit_text);
        final Spinner spinnerFont = (Spinner) findViewById(R.id.spinner_font);
        editText.setText(text);
        // The edit text is drawn in the chosen colour, so the text previews it.
        editText.setTextColor(color);
        // Example: a font missing from R.array.fonts gives -1, and Math.max turns that into 0. The
        // String cast of getSelectedItem below requires the spinner entries to be strings.
        spinnerFont.setSelection(Math.max(0, Arrays.asList(context.getResources().getStringArray(R.array.fonts)).indexOf(font)));
        findViewById(R.id.btn_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so the one that selectcolor reopens
                // does not stack on this one.
                dismiss();
                addText.selectcolor(editText.getText().toString(), (String) spinnerFont.getSelectedItem());
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The colour handed on is the one passed to the constructor, not one read back
                // from the view.
                addText.setTextview(editText.getText().toString(), color, (String) spinnerFont.getSelectedItem(), null);
            }
        });
    }
}
