// Stand-in for the ambilwarna colour picker, which no registry here serves: a dialog with a red, a
// green and a blue bar over a swatch of the colour they make. OK hands that colour on, opaque;
// Cancel hands on nothing.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {

        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final LinearLayout bars;
    private final AlertDialog dialog;

    public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
        bars = new LinearLayout(context);
        bars.setOrientation(LinearLayout.VERTICAL);
        bars.setPadding(0, 80, 0, 0);
        bars.setBackgroundColor(color | 0xFF000000);
        // Builds the red, green and blue bars in that order, each starting at its byte of color,
        // so 0x4488CC sets 0x44, 0x88 and 0xCC. ambilwarna itself picks from a hue strip and a
        // saturation-value square, with no bars.
        for (int shift = 16; shift >= 0; shift -= 8) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress((color >> shift) & 0xFF);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    bars.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bars.addView(bar);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(bars)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOk(AmbilWarnaDialog.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .create();
    }

    private int getColor() {
        return Color.rgb(((SeekBar) bars.getChildAt(0)).getProgress(),
                ((SeekBar) bars.getChildAt(1)).getProgress(),
                ((SeekBar) bars.getChildAt(2)).getProgress());
    }

    public void show() {
        dialog.show();
    }
}
