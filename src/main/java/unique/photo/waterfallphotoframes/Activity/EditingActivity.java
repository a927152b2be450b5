/*
 * Runs a photo-framing editor: the frame drawable named by the "FrmID" extra sits over a photo
 * that the user takes with the camera or picks from the gallery, and the photo can be dragged by
 * touch, brightened through a color matrix and topped with stickers, text and an overlay effect
 * whose alpha is adjustable. onCreate wires the buttons, and camera or gallery results arrive in
 * onActivityResult, which loads the photo with Glide and sets isImgSelected. Every sticker and
 * text view gets a random positive id kept in stickerviewId, so removeBorder can hide their
 * controls. Done renders frmLayout to a bitmap, trims transparent margins, writes a JPEG and opens
 * SharedActivity.
 */
package unique.photo.waterfallphotoframes.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import unique.photo.waterfallphotoframes.Adapter.FrameAdapter;
import unique.photo.waterfallphotoframes.Adapter.StickerAdapter;
import unique.photo.waterfallphotoframes.Model.FrameModel;
import unique.photo.waterfallphotoframes.R;
import unique.photo.waterfallphotoframes.Touch.MultiTouchListener;
import unique.photo.waterfallphotoframes.Util.Advertise;
import unique.photo.waterfallphotoframes.Util.HorizontalListView;
import unique.photo.waterfallphotoframes.Util.Utility;
import unique.photo.waterfallphotoframes.dialog.AddTextDialog;
import unique.photo.waterfallphotoframes.stickerview.StickerImageView;
import unique.photo.waterfallphotoframes.stickerview.StickerTextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class EditingActivity extends Activity {


        /**
         * Plain file path of the last successfully saved image. saveImage sets it only after the
         * JPEG is written, and being public static, any class can read it after this activity is
         * gone.
         */
        public static String _url;
        /**
         * Request code used for the single-permission requests made by the gallery button (read
         * storage) and the done button (write storage).
         */
        private static final int MY_REQUEST_CODE = 5;

        /**
         * view is the photo, which takes the multi-touch listener, the Glide load and the
         * brightness color filter. ioverlay shows the chosen effect drawable at the alpha set by
         * seekOverlay, and imgCenterFrame shows the frame.
         */
        private ImageView view,text,icamera,igallery,frame_btn,idone,imgCenterFrame,isticker,iseffect,ioverlay,close_brightness,icamera1,brightness;
        /**
         * view_id and text_id hold the random positive id given to the most recent image sticker
         * and text sticker. frmId is the frame drawable id read from the launching intent.
         */
        private int view_id,text_id,frmId;
        /**
         * Becomes true only in onActivityResult after a camera or gallery photo is loaded. The
         * brightness and done buttons refuse to act while it is false.
         */
        private Boolean isImgSelected=false;
        private String TAG = EditingActivity.class.getSimpleName();
        /**
         * For camera shots, the absolute path prefixed with "file:/" by createImageFile; for
         * gallery picks, the path returned by Utility.getRealPathFromUri. It is saved and restored
         * across activity recreation.
         */
        private String mCurrentPhotoPath;
        private Bundle bundle;
        /**
         * Request code for SharedActivity, chosen apart from RE_CAMERA, RE_GALLERY and the
         * permission codes so onActivityResult can tell the results apart.
         */
        static final private int FINAL_SAVE = 20;
        private LinearLayout bright_layout;
        private SeekBar seekBrightness;
        SeekBar seekOverlay;
        private TextView tv_brightness;
        private InterstitialAd mInterstitialAd;
        RelativeLayout rel_banner;
        private AdView mAdView;

        private StickerImageView sticker;
        private FrameAdapter frameAdapter;
        private StickerAdapter stickerAdapter;
        private HorizontalListView grid_Sticker;
        private HorizontalListView grid_Effect;
        private boolean stickerSelected,frameSelected;
        /**
         * Toggle states for the sticker and effect buttons: true means the next tap shows that
         * panel and false means it hides it. Any handler that hides a panel by other means resets
         * its flag to true.
         */
        private Boolean flagForSticker=true;
        private Boolean flagForEffect=true;
        private int stickerId;
        /**
         * Sticker drawable ids in the same order as the StickerAdapter rows, so a grid position
         * indexes straight into this list.
         */
        ArrayList<Integer> stickerList;
        ArrayList<FrameModel> frameList;
        /**
         * Current overlay alpha in the range 0 to 255, mirrored from seekOverlay's progress.
         */
        int alpha;
        RelativeLayout frmLayout;
        /**
         * Ids of every sticker and text view added to rel_main_frame. The shown code only appends,
         * and removeBorder walks the whole list.
         */
        ArrayList<Integer> stickerviewId=new ArrayList<Integer>();

    /**
     * 4x5 color matrix that starts as identity. Rows are R, G, B, A, and index 4, 9 and 14 are the
     * per-channel offsets that setBrightness rewrites.
     */
    public float[] mainMatrix={1,0,0,0,0,

            0,1,0,0,0,

            0,0,1,0,0,

            0,0,0,1,0};


        /**
         * Holds the trimmed capture made by create_Save_Image. It is assigned before saving is
         * tried, so it holds the capture even when the file write fails.
         */
        public static Bitmap finalEditedBitmapImage;
        private ImageView ivFrm;
        /**
         * Container that every StickerImageView and StickerTextView is added to.
         */
        RelativeLayout rel_main_frame;
        /**
         * Needs an intent carrying the int extra "FrmID" with a drawable resource id: getExtras is
         * read without a null check and the id goes straight to getDrawable. The sticker and
         * effect grids are created here, before any click handler that uses them can run.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_editing);
            // Restores the camera file path so that a capture result arriving after recreation can
            // still find its file.
            if (savedInstanceState != null) {
                mCurrentPhotoPath = savedInstanceState.getString("PhotoPath");
            }
            bundle = getIntent().getExtras();
            frmId=bundle.getInt("FrmID");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            icamera= (ImageView) findViewById(R.id.img_camera);
            igallery=(ImageView)findViewById(R.id.img_gallery);
            frame_btn=(ImageView)findViewById(R.id.img_frame);
            idone=(ImageView)findViewById(R.id.img_done);
            imgCenterFrame=(ImageView)findViewById(R.id.img_center_frame);
            imgCenterFrame.setImageDrawable(getResources().getDrawable(frmId));
            isticker=(ImageView)findViewById(R.id.img_sticker);
            iseffect=(ImageView)findViewById(R.id.img_effect);
            ioverlay=(ImageView)findViewById(R.id.img_overlay);
            seekOverlay=(SeekBar)findViewById(R.id.seekOverlay);
            frmLayout=(RelativeLayout) findViewById(R.id.frm_center);
            rel_main_frame=(RelativeLayout) findViewById(R.id.relative_main_frame);
            rel_banner=(RelativeLayout) findViewById(R.id.relative_banner);
            // The AdMob banner is requested only when a network is active; otherwise its container
            // is collapsed with GONE so it takes no space.
            if(isOnline()){
                rel_banner.setVisibility(View.VISIBLE);
                mAdView = (AdView)findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            }else {
                rel_banner.setVisibility(View.GONE);
            }
            text = (ImageView) findViewById(R.id.img_text);
            bright_layout=(LinearLayout)findViewById(R.id.lin_brightness);
            brightness=(ImageView)findViewById(R.id.img_brightness);
            seekBrightness=(SeekBar)findViewById(R.id.seek_brightness);
            tv_brightness=(TextView)findViewById(R.id.txt_brightness);
            close_brightness=(ImageView)findViewById(R.id.img_close_brightness);
            close_brightness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bright_layout.setVisibility(View.GONE);
                }
            });
            view = (ImageView) findViewById(R.id.image_view_capture);
            // The photo view is draggable before any image is loaded; SetImageView installs a new
            // MultiTouchListener after each load.
            view.setOnTouchListener(new MultiTouchListener());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeBorder();
                }
            });
            // These two calls assign grid_Sticker and grid_Effect, which the text, sticker,
            // effect, done and brightness handlers below reference.
            setStickerList();
            setEffectList();
            icamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeBorder();
                    // On Android 6.0 and later the camera opens only when both camera and
                    // write-storage permissions are already held. Otherwise
                    // checkAndRequestPermissions asks for the missing ones and this tap opens
                    // nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkAndRequestPermissions()) {
                            opencamera();
                        }
                    } else {
                        opencamera();
                    }
                }
            });

            igallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeBorder();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The two checks are complementary, so on Android 6.0 and later a tap
                        // either opens the picker or requests read permission, never both.
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openGallery();
                        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                        }
                    } else {
                        openGallery();
                    }

                }
            });
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeBorder();loadInterstitialAd_two();
                    grid_Sticker.setVisibility(View.GONE);
                    bright_layout.setVisibility(View.GONE);
                    grid_Effect.setVisibility(View.GONE);
                    seekOverlay.setVisibility(View.GONE);
                    // The sticker and effect grids were just hidden, so their toggles are reset to
                    // show on the next tap.
                    flagForSticker = true;
                    flagForEffect = true;
                    // The dialog starts with empty text and receives _addtext as its callback,
                    // through which setTextview and selectcolor reach this activity.
                    AddTextDialog addTextDialog = new AddTextDialog(EditingActivity.this,"", _addtext);
                    addTextDialog.show();
                }
            });
            isticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeBorder();
                    loadInterstitialAd();
                    // Opening the sticker grid closes the brightness, effect and overlay controls.
                    // Because the effect grid is hidden here, its flag is set back to true.
                    if (flagForSticker) {
                        grid_Sticker.setVisibility(View.VISIBLE);
                        bright_layout.setVisibility(View.GONE);
                        grid_Effect.setVisibility(View.GONE);
                        seekOverlay.setVisibility(View.GONE);
                        flagForSticker = false;
                        flagForEffect = true;
                    } else {
                        grid_Sticker.setVisibility(View.GONE);
                        flagForSticker = true;
                    }
                }
            });

            iseffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeBorder();

                    if (flagForEffect) {

                        grid_Effect.setVisibility(View.VISIBLE);
                        seekOverlay.setVisibility(View.VISIBLE);
                        grid_Sticker.setVisibility(View.GONE);
                        bright_layout.setVisibility(View.GONE);
                        // The sticker grid is hidden when effects open, so its toggle is reset to
                        // show on the next tap.
                        flagForSticker = true;

                        flagForEffect = false;
                    } else {
                        grid_Effect.setVisibility(View.GONE);
                        seekOverlay.setVisibility(View.GONE);
                        flagForEffect = true;
                    }
                }
            });
            idone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Saving needs a loaded photo. The border removal and panel hiding come first,
                    // so no control handles or panels are left on screen when the frame is
                    // captured.
                    if (isImgSelected) {
                        removeBorder();
                        grid_Sticker.setVisibility(View.GONE);
                        bright_layout.setVisibility(View.GONE);
                        grid_Effect.setVisibility(View.GONE);
                        seekOverlay.setVisibility(View.GONE);
                        rel_banner.setVisibility(View.GONE);
                        flagForSticker = true;
                        flagForEffect = true;
                        // On Android 6.0 and later a missing write permission only starts a
                        // request, and no image is saved on that tap.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                create_Save_Image();
                            } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                            }
                        } else {
                            create_Save_Image();
                        }
                    } else {
                        Toast.makeText(EditingActivity.this, "Image is not selected ", Toast.LENGTH_LONG).show();
                    }
                }
            });


            frame_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeBorder();
                    // Framelist is started on top of this activity, which stays in the back stack.
                    Intent frame = new Intent(EditingActivity.this, Framelist.class);
                    startActivity(frame);
                }
            });


            brightness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Brightness only makes sense once a photo is loaded; the other panels are
                    // closed so only the brightness bar shows.
                    if (isImgSelected) {
                        removeBorder();
                        grid_Sticker.setVisibility(View.GONE);
                        grid_Effect.setVisibility(View.GONE);
                        seekOverlay.setVisibility(View.GONE);
                        // Brightness replaces the sticker and effect grids, so their toggles are reset.
                        flagForSticker = true;
                        flagForEffect = true;

                        bright_layout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Toast.makeText(EditingActivity.this, "Select photo", Toast.LENGTH_SHORT).show();
                    }



                }
            });

            // Each change rebuilds the photo's color filter through setBrightness and updates the
            // label.
            seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onProgressChanged(SeekBar seekBar,
                                              int progress, boolean fromUser) {
                    // Offset passed on is progress + 65. Progress 190, labelled 0, gives 255 - 255
                    // = 0 per channel; the offset runs from -190 to +190.
                    setBrightness(view,progress+65);
                    if (progress == 190)
                    {
                        tv_brightness.setText("0");
                    }
                    else if(progress>190){

                        // Both branches compute the same label: (int)(progress / 380 * 100) - 50.
                        // For progress 285 the fraction is 0.75, giving 75 - 50 = 25; progress 95
                        // gives 25 - 50 = -25; progress 0 gives -50.
                        float fraction = (float)progress/380;

                        int percent_done =  (int) (fraction * 100);
                        tv_brightness.setText(percent_done-50+"");

                    }
                    else{

                        float fraction = (float)progress/380;

                        int percent_done =  (int) (fraction * 100);
                        tv_brightness.setText(percent_done-50+"");
                    }
                }

                public void onStopTrackingTouch(SeekBar seekBar) {


                }
            });

        }

        /**
         * Returns false when there is no active network (getActiveNetworkInfo gives null) or when
         * that network is neither connected nor connecting.
         */
        public boolean isOnline() {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        }
        /**
         * Called on every effect pick. It resets the bar to 0..255 at the midpoint 127, applies
         * that alpha to the overlay at once, and replaces the previous listener, so each new
         * effect starts half transparent.
         */
        private void initShapeAlphaEffect() {
            seekOverlay.setMax(255);
            seekOverlay.setKeyProgressIncrement(1);
            seekOverlay.setProgress(127);
            alpha = seekOverlay.getProgress();
            ioverlay.setAlpha(alpha);
            seekOverlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    alpha = seekOverlay.getProgress();
                    ioverlay.setAlpha(alpha);

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

    /**
     * Callback object handed to AddTextDialog. setTextview places a new text sticker in
     * rel_main_frame and records its id, and selectcolor runs the color picker between two dialog
     * sessions.
     */
    AddText _addtext = new AddText() {
        @Override
        public void setTextview(String _text, int _color,String font, String texture) {
            StickerTextView tv= new StickerTextView(EditingActivity.this);

            tv.setText(_text);
            rel_main_frame.addView(tv);
            tv.setColor(_color);
            tv.setFont(font);
            Random r = new Random();
            text_id=r.nextInt();
            // A negative id is flipped by subtracting twice its value: -42 - (-84) = 42. The
            // positive id is stored in stickerviewId so removeBorder can find the view later.
            if(text_id<0){
                text_id=(text_id-(text_id*2));
            }
            tv.setId(text_id);
            stickerviewId.add(text_id);

        }

        // Either outcome reopens AddTextDialog with the typed text and font, so the user's input
        // survives the picker. OK passes the picked color and Cancel passes the default
        // 0xFF4488CC, which is also the picker's initial color.
        @Override
        public void selectcolor(final String _text, final String font) {
            AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(EditingActivity.this, 0xFF4488CC, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    // color is the color selected by the user.
                    AddTextDialog addTextDialog = new AddTextDialog(EditingActivity.this,_addtext,color,_text,font);
                    addTextDialog.show();
                }
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                    AddTextDialog addTextDialog = new AddTextDialog(EditingActivity.this,_addtext,0xFF4488CC,_text,font);
                    addTextDialog.show();
                }
            });
            colorPicker.show();
        }
    };

        /**
         * Builds a new Facebook interstitial for the fb_Interstitial_two placement on every call,
         * from the sticker button, and shows it as soon as it loads. Load errors are ignored, so
         * editing goes on without an ad.
         */
        private void loadInterstitialAd(){
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(this, Advertise.fb_Interstitial_two);
            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Show the ad once it is loaded
                    if (interstitialAd.isAdLoaded()) {
                        // The isAdLoaded check guards show, which should only be called on a
                        // loaded ad.
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Loading is asynchronous; this method returns at once and the listener above does the
            // showing.
            interstitialAd.loadAd();
        }
        /**
         * Same flow as loadInterstitialAd but for the fb_Interstitial_one placement. It is
         * triggered from the text button.
         */
        private void loadInterstitialAd_two(){
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(this, Advertise.fb_Interstitial_one);
            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Show the ad once it is loaded
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            interstitialAd.loadAd();
        }

        /**
         * Loads an AdMob interstitial for the interstitial_two unit when the gallery opens and
         * shows it from onAdLoaded. Each call replaces mInterstitialAd.
         */
        public void showfullscreenad() {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_two));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // showInterstitial reads mInterstitialAd when a load finishes, so if this method and
            // showfullscreenad_two overlap, the check applies to whichever ad was created last.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }

        public void showfullscreenad_two() {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_one));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }
        /**
         * Shows the ad only if it finished loading; otherwise it does nothing.
         */
        private void showInterstitial() {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }

        /**
         * Writes n - 255 into the R, G and B offset slots of the shared matrix and wraps it in a
         * new filter. n = 255 leaves colors unchanged, n = 65 subtracts 190 from each channel and
         * n = 445 adds 190. The alpha row is never touched.
         */
        private void setBrightness(ImageView iv,int n) {
            mainMatrix[4]=n-255;
            mainMatrix[9]=n-255;
            mainMatrix[14]=n-255;
            ColorFilter colorFilter=new ColorMatrixColorFilter(mainMatrix);
            iv.setColorFilter(colorFilter);
        }
        /**
         * The ad load is asynchronous, so the picker opens without waiting for it. The result
         * comes back with RE_GALLERY.
         */
        private void openGallery() {
            showfullscreenad();
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, RE_GALLERY);
        }

        /**
         * Nothing happens if no app can handle the capture intent. If the target file cannot be
         * created, the error is logged and the camera is not launched.
         */
        private void opencamera() {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e("ContentValues", "opencamera: ", ex);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // With EXTRA_OUTPUT the camera writes the full image to this file, so
                    // onActivityResult reads the path stored in mCurrentPhotoPath instead of the
                    // returned intent.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    startActivityForResult(cameraIntent, RE_CAMERA);
                }
            }
        }

        private File createImageFile() throws IOException {
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // File.createTempFile adds a unique string between this prefix and the ".jpg" suffix,
            // so two shots in the same second still get separate files.
            String imageFileName = "JPEG_" + timeStamp + "_";
            File filepath = Environment.getExternalStorageDirectory();
            File storageDir = new File(filepath.getAbsolutePath() + "/" + Utility.Folder_name + "/Camera");

            storageDir.mkdirs();
            File image = File.createTempFile(
                    imageFileName, /* prefix */
                    ".jpg", /* suffix */
                    storageDir /* directory */
            );
            mCurrentPhotoPath = "file:/" + image.getAbsolutePath();
            return image;
        }

        /**
         * Returns true only when both camera and write-storage permissions are held. Otherwise it
         * requests just the missing ones in one dialog under REQUEST_ID_MULTIPLE_PERMISSIONS and
         * returns false.
         */
        private boolean checkAndRequestPermissions() {
            int cameraPermission = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA);
            int storagePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                        (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                return false;
            }
            return true;
        }

        /**
         * Hides the control handles of every recorded sticker and text view. Ids are looked up
         * under frmLayout, and a lookup that finds nothing returns null, which fails both
         * instanceof checks and is skipped.
         */
        private void removeBorder() {
            for (int i = 0; i < stickerviewId.size(); i++) {
                View view = frmLayout.findViewById(stickerviewId.get(i));
                if (view instanceof StickerImageView) {
                    StickerImageView stickerView = (StickerImageView) view;
                    stickerView.setControlItemsHidden(true);
                }
                if (view instanceof StickerTextView) {
                    StickerTextView stickerView = (StickerTextView) view;
                    stickerView.setControlItemsHidden(true);
                }
            }
        }

        /**
         * Fills the sticker grid. Each tap builds a new StickerImageView from the tapped drawable,
         * gives it a random positive id, adds it to rel_main_frame and closes the grid.
         */
        private void setStickerList() {


            setArraylistForSticker();

            grid_Sticker = (HorizontalListView) findViewById(R.id.grid_Sticker);

            stickerAdapter = new StickerAdapter(this, stickerList);
            grid_Sticker.setAdapter(stickerAdapter);
            // Adds the tapped sticker to the main frame
            grid_Sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    stickerSelected = false;
                    sticker = new StickerImageView(EditingActivity.this);

                    // The grid position indexes stickerList, which is built in the adapter's
                    // order.
                    stickerId = stickerList.get(position);
                    sticker.setImageResource(stickerId);
                    Random r = new Random();
                    view_id = r.nextInt();
                    stickerSelected = true;
                    if (stickerSelected) {
                        grid_Sticker.setVisibility(View.GONE);
                        flagForSticker = true;
                    } else {
                        grid_Sticker.setVisibility(View.VISIBLE);
                    }
                    // Same sign flip as for text ids: a negative id such as -7 becomes -7 + 14 =
                    // 7.
                    if (view_id < 0) {
                        view_id = (view_id - (view_id * 2));
                    }
                    sticker.setId(view_id);
                    stickerviewId.add(view_id);
                    // Tapping a placed sticker shows its control handles again; removeBorder hides
                    // them.
                    sticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((StickerImageView) view).setControlItemsHidden(false);
                        }
                    });
                    rel_main_frame.addView(sticker);
                }
            });


        }
        /**
         * Twenty sticker drawables. Their order fixes grid positions, so reordering moves what
         * each tile adds.
         */
        private void setArraylistForSticker() {

            stickerList = new ArrayList<Integer>();

            stickerList.add(R.drawable.stk_1);
            stickerList.add(R.drawable.stk_2);
            stickerList.add(R.drawable.stk_3);
            stickerList.add(R.drawable.stk_4);
            stickerList.add(R.drawable.stk_5);
            stickerList.add(R.drawable.stk_6);
            stickerList.add(R.drawable.stk_7);
            stickerList.add(R.drawable.stk_8);
            stickerList.add(R.drawable.stk_9);
            stickerList.add(R.drawable.stk_10);
            stickerList.add(R.drawable.stk_11);
            stickerList.add(R.drawable.stk_12);
            stickerList.add(R.drawable.stk_13);
            stickerList.add(R.drawable.stk_14);
            stickerList.add(R.drawable.stk_15);
            stickerList.add(R.drawable.stk_16);
            stickerList.add(R.drawable.stk_17);
            stickerList.add(R.drawable.stk_18);
            stickerList.add(R.drawable.stk_19);
            stickerList.add(R.drawable.stk_20);

        }
    /**
     * Fills the effect grid. A tap loads the chosen overlay into ioverlay, stretched to fill it,
     * and resets its alpha, while the grid stays open so other effects can be tried.
     */
    private void setEffectList() {

        setArraylistForFrame();

        grid_Effect = (HorizontalListView) findViewById(R.id.grid_Effect);

        frameAdapter = new FrameAdapter(this, frameList);
        grid_Effect.setAdapter(frameAdapter);
        // Applies the tapped effect as the overlay image
        grid_Effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameSelected = true;
                // getFrmId is the drawable used as the overlay for the tapped position.
                int FrameId=frameList.get(position).getFrmId();

                ioverlay.setImageDrawable(getResources().getDrawable(FrameId));
                ioverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                // Called on every pick, so each effect starts at alpha 127 no matter where the bar
                // was left.
                initShapeAlphaEffect();
                frameSelected = true;
                if (frameSelected) {
                    grid_Effect.setVisibility(View.VISIBLE);
                } else {
                    grid_Effect.setVisibility(View.VISIBLE);
                }
            }
        });


    }

        /**
         * Twenty-one effect entries in grid order; each FrameModel pairs two drawable ids, and
         * setEffectList reads the one returned by getFrmId.
         */
        private void setArraylistForFrame() {

            frameList = new ArrayList<FrameModel>();

            frameList.add(new FrameModel( R.drawable.e0_thumb,R.drawable.e0));
            frameList.add(new FrameModel(R.drawable.effect_00001,R.drawable.over0));
            frameList.add(new FrameModel(R.drawable.effect_00002,R.drawable.over1));
            frameList.add(new FrameModel(R.drawable.effect_00003,R.drawable.over2));
            frameList.add(new FrameModel(R.drawable.effect_00004,R.drawable.over3));
            frameList.add(new FrameModel(R.drawable.effect_00005,R.drawable.over4));
            frameList.add(new FrameModel(R.drawable.effect_00006,R.drawable.over5));
            frameList.add(new FrameModel(R.drawable.effect_00007,R.drawable.over6));
            frameList.add(new FrameModel(R.drawable.effect_00008,R.drawable.over7));
            frameList.add(new FrameModel(R.drawable.effect_00009,R.drawable.over8));
            frameList.add(new FrameModel(R.drawable.effect_00010,R.drawable.over9));
            frameList.add(new FrameModel(R.drawable.effect_00011,R.drawable.over10));
            frameList.add(new FrameModel( R.drawable.effect_00012,R.drawable.over11));
            frameList.add(new FrameModel( R.drawable.effect_00013,R.drawable.over12));
            frameList.add(new FrameModel( R.drawable.effect_00014,R.drawable.over13));
            frameList.add(new FrameModel( R.drawable.effect_00015,R.drawable.over14));
            frameList.add(new FrameModel( R.drawable.effect_00016,R.drawable.over15));
            frameList.add(new FrameModel( R.drawable.effect_00017,R.drawable.over16));
            frameList.add(new FrameModel( R.drawable.effect_00018,R.drawable.over17));
            frameList.add(new FrameModel( R.drawable.effect_00019,R.drawable.over18));
            frameList.add(new FrameModel( R.drawable.effect_00020,R.drawable.over19));

        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The camera may still be writing to this path when the activity is recreated.
            outState.putString("PhotoPath", mCurrentPhotoPath);
        }

        /**
         * super.onBackPressed already finishes an Activity, so the extra finish() makes no further
         * change.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            finish();
        }
        /**
         * Captures the frame, writes it to storage, and on success loads an interstitial and opens
         * SharedActivity for a FINAL_SAVE result. On failure it shows a toast and stays on this
         * screen.
         */
        private void create_Save_Image() {
            Log.v("TAG", "saveImageInCache is called");

            // Must run after the done handler has hidden sticker borders and panels, because the
            // capture reflects whatever frmLayout currently draws.
            finalEditedBitmapImage = getMainFrameBitmap();

            if (!saveImage(finalEditedBitmapImage)) {
                Toast.makeText(EditingActivity.this, "Image is not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            showfullscreenad_two();
            Intent shareIntent = new Intent(EditingActivity.this,SharedActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP only matters if a SharedActivity instance is already in the
            // task; it is then brought forward and the activities above it are closed.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Toast.makeText(EditingActivity.this, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
            // The result handled in onActivityResult decides, through the "ToHome" extra, whether
            // this activity finishes.
            startActivityForResult(shareIntent, FINAL_SAVE);
        }

        /**
         * Writes the bitmap as a quality-100 JPEG to <external
         * storage>/<Folder_name>/<yyyyMMdd_HHmmss>.jpeg and stores the plain path in _url. Returns
         * false, leaving _url as it was, when writing fails.
         */
        private boolean saveImage(Bitmap image) {
            Log.v("TAG", "saveImageInCache is called");

            File filepath = Environment.getExternalStorageDirectory();

            File dir = new File(filepath.getAbsolutePath() + "/" + Utility.Folder_name);
            dir.mkdirs();
            String ts = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String FileName = ts + ".jpeg";

            // The name has one-second resolution, so two saves in the same second reuse the file
            // name and the second one overwrites the first.
            File file = new File(dir, FileName);
            // _uri is only logged; _path is the value stored in _url.
            String _uri = "file://" + filepath.getAbsolutePath() + "/" + Utility.Folder_name + "/" + FileName;
            String _path = filepath.getAbsolutePath() + "/" + Utility.Folder_name + "/" + FileName;
            Log.d("cache uri=", _uri + "");
            try {
                OutputStream output = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting. A false return from compress is checked
                // only after the stream is closed, so the handle is released in both cases.
                boolean written = image.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
                output.close();
                if (!written) {
                    return false;
                }
                _url = _path;
                // Asks the media scanner to index the new file so gallery apps list it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        /**
         * Copies frmLayout's drawing cache and crops it to the bounding box of pixels that are not
         * fully transparent. At least one such pixel must exist: otherwise every margin stays at
         * the full size and the crop width and height come out negative.
         */
        private Bitmap getMainFrameBitmap() {
            frmLayout.setDrawingCacheEnabled(true);

            // The drawing cache is copied before caching is switched off, so the later disable
            // does not affect the returned bitmap.
            Bitmap bitmap = Bitmap.createBitmap(frmLayout.getDrawingCache());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bitmap.setConfig(Bitmap.Config.ARGB_8888);
            }

            // Restore original settings
            frmLayout.setDrawingCacheEnabled(false);

            int imgHeight = bitmap.getHeight();
            int imgWidth  = bitmap.getWidth();

            int smallX=0, largeX=imgWidth-1, smallY=0, largeY=imgHeight-1;

            // Each margin starts at the full size and shrinks to the smallest distance seen. For a
            // 100-wide bitmap whose opaque columns run from 10 to 89, left ends at 10 and right at
            // 99 - 89 = 10.
            int left=imgWidth, right=imgWidth, top=imgHeight, bottom=imgHeight;

            // Find the margins around the non-transparent content
            for(int i=0; i<imgWidth; i++)
            {
                for(int j=0; j<imgHeight; j++)
                {
                    // Color.TRANSPARENT is 0, so any pixel with a non-zero byte counts as content,
                    // including one with zero alpha but non-zero color.
                    if(bitmap.getPixel(i, j) != Color.TRANSPARENT)
                    {
                        if((i-smallX) < left) {
                            left = (i-smallX);
                        }
                        if((largeX-i) < right) {
                            right = (largeX-i);
                        }
                        if((j-smallY) < top) {
                            top = (j-smallY);
                        }
                        if((largeY-j) < bottom) {
                            bottom = (largeY-j);
                        }
                    }
                }
            }

            Log.d("Trimed bitmap", "left:"+left+" right:"+right+" top:"+top+" bottom:"+bottom);
            // The crop keeps imgWidth - left - right columns: in the 100-wide example that is 100
            // - 10 - 10 = 80 columns, from 10 through 89.
            return Bitmap.createBitmap(bitmap, left, top, (imgWidth-left-right), (imgHeight-top-bottom));


        }
        /**
         * RE_CAMERA and RE_GALLERY are the request codes that onActivityResult matches to the
         * camera and gallery results.
         */
        static final private int RE_CAMERA = 1, RE_GALLERY = 2;
        /**
         * Request code for the combined camera and storage request made by
         * checkAndRequestPermissions.
         */
        private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 4;

        /**
         * Only RESULT_OK results are handled, so a cancelled camera, picker or share screen leaves
         * the editor unchanged.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_OK) {

                switch (requestCode) {

                    case RE_CAMERA:
                        // Reads the path stored by createImageFile, or the one restored from the
                        // saved state, rather than the intent, because a camera given EXTRA_OUTPUT
                        // may return no data.
                        SetImageView(mCurrentPhotoPath.replace("file:/", ""));
                        isImgSelected=true;
                        break;
                    case RE_GALLERY:

                        Uri uri = data.getData();
                        // An image whose file path the media provider does not know is not loaded.
                        mCurrentPhotoPath = Utility.getRealPathFromUri(this, uri);
                        if (mCurrentPhotoPath != null) {
                            SetImageView(mCurrentPhotoPath.replace("file:/", ""));
                            isImgSelected=true;
                        }
                        break;

                    case FINAL_SAVE:
                        // Expects SharedActivity to return an intent with extras; a true "ToHome"
                        // closes this editor as well.
                        bundle = data.getExtras();
                        if (bundle.getBoolean("ToHome")) {
                            finish();
                        }
                        break;

                    default:
                        break;

                }
            }
        }


        /**
         * Loads the file with Glide, decoded as a bitmap and scaled with fitCenter into the photo
         * view. It then installs a new MultiTouchListener on that view.
         */
        void SetImageView(String url) {
        Glide.with(EditingActivity.this).load(url).asBitmap().fitCenter().into(view);
        view.setOnTouchListener(new MultiTouchListener());
    }

        /**
         * Contract between AddTextDialog and this activity: setTextview places finished text with
         * its color and font, and selectcolor opens the color picker for text typed so far.
         */
        public interface AddText {
            public void setTextview(String _text, int _color,String font, String texture);
            public void selectcolor(String _text,String font);
        }
    }
