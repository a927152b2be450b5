/*
 * Displays the bitmap held in EditingActivity.finalEditedBitmapImage and offers two buttons. Share
 * sends the file at EditingActivity._url; home returns a result and finishes. Both statics are
 * read rather than passed in the intent, so they must be set before this screen starts.
 */
package unique.photo.waterfallphotoframes.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import unique.photo.waterfallphotoframes.R;

/**
 * Shows the image just saved. Share sends its JPEG; home returns "ToHome" so the editor closes
 * too.
 */
public class SharedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared);
        ((ImageView) findViewById(R.id.img_final)).setImageBitmap(EditingActivity.finalEditedBitmapImage);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // A file Uri is built from the saved path; the receiving app reads the JPEG from
                // that path.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditingActivity._url)));
                startActivity(share);
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK with "ToHome" true is the signal that, per SaveShareTest, makes the
                // editor finish as well.
                setResult(RESULT_OK, new Intent().putExtra("ToHome", true));
                finish();
            }
        });
    }
}
