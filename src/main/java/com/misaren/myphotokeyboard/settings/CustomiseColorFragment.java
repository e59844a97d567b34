/*
 * Lets the user pick the keyboard preview background from a gradient grid, a color palette, a free
 * color picker or a camera or gallery photo, and mirrors each choice onto the keyboard view held
 * by the hosting CustomThemeTabActivity. Choices are not written to Preferences here. Each click
 * handler instead fills the static UtilityClass.temp_* fields (type, name, color or Base64 image,
 * isColor flag) and sets UtilityClass.isselectedfromeditbg. When the view is created, the grids
 * are built first, then the stored preferences are copied into those temp fields, and setSelection
 * re-highlights the matching item and redraws the preview. Selecting in one list clears the
 * highlight in the other lists through their adapters' updateList.
 */
package com.misaren.myphotokeyboard.settings;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.MyApplication;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misaren.myphotokeyboard.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for the color and gradient adapters, which receive this instance in
 * their constructors, and as the EasyPermissions callback target.
 */
public class CustomiseColorFragment extends Fragment implements EasyPermissions.PermissionCallbacks, onBGColorSelect, onGradientSelect, IC_selectionRemove {
    /**
     * The RESULT_ values are request codes passed to startActivityForResult; the RC_ values
     * identify permission requests so that onPermissionsGranted can tell the camera and gallery
     * apart.
     */
    private final int RESULT_FROMCAMERA_BG = 4;
    private final int RESULT_FROMGALLERY_BG = 114;
    private final int RESULT_FROM_CROP = 3;
    private final int RC_STORAGE_CAMERA_PERM_show_bottom_camera_ForBackground = 118;
    private final int RC_STORAGE_PERM_show_bottom_gallery_ForBackGround = 115;

    public RecyclerView rv_backgrounds,rv_gradients,rv_colors;
    private ArrayList<BgImage> bgImages = new ArrayList<>();
    private ArrayList<BgGradient> bgGradients = new ArrayList<>();
    private ArrayList<BgColor> bgColors = new ArrayList<>();
    public BG_ColorListAdapter bg_colorListAdapter;
    public BG_GradientListAdapter bg_gradientListAdapter;

    private BG_ListAdapterOffline bg_listAdapterOffline;

    /**
     * Both are set together by openCameraForBackground: mFileTemp is the file the camera writes to
     * and mImageCaptureUri is its FileProvider content URI; handleCropResult later deletes
     * mFileTemp.
     */
    private Uri mImageCaptureUri;
    private File mFileTemp;

    /**
     * Asset file names filled by getGradient and getImage; gradients supplies the gradient grid's
     * item names and is indexed by both grid builders.
     */
    String[] gradients,backgrounds;

    /**
     * Time of the last accepted tap on the custom-color entry, in SystemClock.elapsedRealtime
     * milliseconds, used to ignore repeat taps within one second.
     */
    private long mLastClickTime = 0;

    private Context context;

    /**
     * Span count shared by the gradient and color grids.
     */
    int mNoOfColumns = 5;
    EditText editText;
    /**
     * No-argument constructor that Android uses when it recreates the fragment; context is then
     * filled in by onCreateView, while editText stays null.
     */
    public CustomiseColorFragment() {

    }

    /**
     * Stores the caller's context and EditText, though onCreateView replaces context with the host
     * activity anyway.
     */
    public CustomiseColorFragment(Context context,EditText editText) {
        this.context = context;
        this.editText=editText;
        mNoOfColumns = 5;
        Log.e("adaptertesting", "CustomiseColorFragment: "+mNoOfColumns );

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebinds context to the host activity so that later calls have one even when the fragment
        // was built with the no-argument constructor.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_customise_color, container, false);

        setViews(view);

        return view;
    }

    private void setViews(View view) {

        rv_backgrounds =  view.findViewById(R.id.rv_backgrounds);
        rv_gradients =  view.findViewById(R.id.rv_gradients);
        rv_colors =  view.findViewById(R.id.rv_colors);


        // Gradients and colors must be built before setSelection runs, because setSelection
        // highlights only through adapters that already exist; an asset listing failure is logged
        // and leaves the gradient grid without a new adapter.
        try {
            addBGGradients();
        } catch (IOException e) {
            e.printStackTrace();
        }
        addBGColors();

        // Copy the saved background into the shared temp fields before setSelection reads them;
        // each click handler later overwrites these same fields.
        UtilityClass.temp_bgtype = Preferences.getDefaults("bgtype", context);
        UtilityClass.temp_bgname = Preferences.getDefaults("bgname", context);
        UtilityClass.temp_bgcolor = Preferences.getDefaults("bgcolor", context);
        UtilityClass.temp_iscolor = Preferences.getDefaults("isColor", context);
        UtilityClass.temp_selectedTheme = Preferences.getDefaults("selectedTheme", context);

        Log.e("chckprer", "setSelection: pref " + UtilityClass.temp_bgtype + UtilityClass.temp_bgname + UtilityClass.temp_bgcolor + UtilityClass.temp_iscolor + UtilityClass.temp_selectedTheme);

        setSelection();

        // The normal key background is stored as a file path under keynormal; it is decoded and
        // applied to the preview keys.
        String getkeyimage=Preferences.getDefaults("keynormal",MyApplication.getInstance());
        Bitmap getkeyimage_bitmap= BitmapFactory.decodeFile(getkeyimage);
        Drawable drawable= new BitmapDrawable(MyApplication.getInstance().getResources(),getkeyimage_bitmap);
        ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setNormalKeyBgDrawable(drawable);

        String getpopupbgcolor = Preferences.getDefaults("previewbgcolor", MyApplication.getInstance());
        String popupbgcolor;
        // Keep only the part after the last slash, so "colors/#FF0000" becomes "#FF0000"; with no
        // slash, lastIndexOf gives -1 and the whole string is kept.
        popupbgcolor = getpopupbgcolor.substring(getpopupbgcolor.lastIndexOf("/") + 1);
        Log.e("bgpopupcolor", "getKeyPreviewView: " + getpopupbgcolor);

        int pickedColorInt;
        if (popupbgcolor.contains("#")) {

            Log.e("bgpopupcolor", "getKeyPreviewView: if");
            Log.e("bgpopupcolor", "getKeyPreviewView: if in");

            pickedColorInt = Color.parseColor(popupbgcolor);
        } else {

            Log.e("bgpopupcolor", "getKeyPreviewView: else");
            // A value without '#' is a decimal ARGB int, and masking with 0xFFFFFF drops the
            // alpha, so "-65536" (0xFFFF0000) becomes "#FF0000" and Color.parseColor reads it as
            // opaque red.
            String hex = String.format("#%06X", (0xFFFFFF & Integer.parseInt(popupbgcolor)));
            pickedColorInt = Color.parseColor(hex);

        }
        ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setNormalPopupKeyBgDrawable(pickedColorInt);

    }

    // Restores the highlighted list item and the keyboard preview background from the stored selection
    private void setSelection() {


        // key_isColor selects between two restore paths: a theme loaded from a zip, or a choice
        // made in this editor.
        String key_name = Preferences.getDefaults("key_default_fromzip", MyApplication.getInstance());
        String key_isColor = Preferences.getDefaults("key_isColor", MyApplication.getInstance());
        Log.e("usususu", "setSelection:  " + key_name);

        // Zip-theme path: the lists are only cleared, by passing the string "null" as every
        // deselect in this class does, and the preview is drawn from the stored color path or
        // image file.
        if (key_isColor.equals(CommonUtil.isColor_fromzip)) {

            if (UtilityClass.temp_iscolor.equalsIgnoreCase("true")) {
                if (bg_colorListAdapter!=null){
                    bg_colorListAdapter.updateList("null");
                }

                String getbgcolor = UtilityClass.temp_bgcolor;
                // Same last-slash trim as the popup color; the remainder must be a string
                // Color.parseColor accepts.
                String colorName = getbgcolor.substring(getbgcolor.lastIndexOf("/") + 1);


                int color = Color.parseColor(colorName);
                ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setBackgroundColor(color);
            } else {
                Log.e("chckprer", "setSelection: false " + UtilityClass.temp_bgcolor);
                if (UtilityClass.temp_bgtype.equalsIgnoreCase(Preferences.BG_TYPE_IMAGE)) {

                    if (bg_listAdapterOffline != null) {
                        bg_listAdapterOffline.updateList("null");
                    }

                } else if (UtilityClass.temp_bgtype.equalsIgnoreCase(Preferences.BG_TYPE_GRADIENT)) {

                    if (bg_gradientListAdapter != null) {
                        bg_gradientListAdapter.updateList("null");
                    }
                }
                // On this path temp_bgcolor is treated as an image file path;
                // BitmapFactory.decodeFile returns null when the file can't be read.
                Bitmap gradientImage = BitmapFactory.decodeFile(UtilityClass.temp_bgcolor);

                Drawable drawable = new BitmapDrawable(getActivity().getResources(), gradientImage);

                ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setBackground(drawable);
            }
            // The flag is cleared on the zip path and set on the editor path below.
            UtilityClass.isselectedfromeditbg = false;
        } else {
            // Editor path: temp_bgname names an asset file or a color, and both the highlight and
            // the preview are restored only when the matching adapter exists.
            if (UtilityClass.temp_bgtype.equalsIgnoreCase(Preferences.BG_TYPE_IMAGE)) {

                if (bg_listAdapterOffline != null) {
                    bg_listAdapterOffline.updateList(UtilityClass.temp_bgname);

                    // Image names are resolved in the keyboard_backgrounds asset folder and
                    // gradient names in the gradients folder.
                    Bitmap bitmap = getBitmapFromAsset(context, "keyboard_backgrounds", UtilityClass.temp_bgname);
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    Log.e("checkpreference", "setSelection: " + UtilityClass.temp_bgname);
                    ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setBackground(drawable);
                }

            } else if (UtilityClass.temp_bgtype.equalsIgnoreCase(Preferences.BG_TYPE_GRADIENT)) {

                if (bg_gradientListAdapter != null) {
                    bg_gradientListAdapter.updateList(UtilityClass.temp_bgname);
                    Bitmap bitmap = getBitmapFromAsset(context, "gradients", UtilityClass.temp_bgname);
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);

                    ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setBackground(drawable);
                }

            } else if (UtilityClass.temp_bgtype.equalsIgnoreCase(Preferences.BG_TYPE_COLOR)) {
                if (bg_colorListAdapter != null) {
                    bg_colorListAdapter.updateList(UtilityClass.temp_bgname);
                    // Palette names are "#RRGGBB"; the picker's "SET" handler writes a decimal
                    // int, whose alpha byte is dropped as in setBGColorDialog.
                    int color = UtilityClass.temp_bgname.contains("#") ? Color.parseColor(UtilityClass.temp_bgname) : Color.parseColor(String.format("#%06X", (0xFFFFFF & Integer.parseInt(UtilityClass.temp_bgname))));
                    ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setBackgroundColor(color);
                }
            }

            UtilityClass.isselectedfromeditbg = true;
        }
    }


    /**
     * Rebuilds the gradient list from the file names in the gradients asset folder, each
     * unselected, and attaches a new adapter; getGradient must run first because it fills the
     * gradients array that the loop reads.
     */
    private void addBGGradients() throws IOException {
        bgGradients = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, mNoOfColumns);
        getGradient(context);
        rv_gradients.setLayoutManager(gridLayoutManager);
        rv_gradients.setItemAnimator(new DefaultItemAnimator());
        for (int i=0;i<gradients.length;i++) {
            BgGradient bgGradient = new BgGradient();
            bgGradient.setGradientName(gradients[i]);
            bgGradient.setSelected(false);
            bgGradients.add(bgGradient);
        }


        bg_gradientListAdapter = new BG_GradientListAdapter(context, bgGradients,this);
        rv_gradients.setAdapter(bg_gradientListAdapter);
    }

    /**
     * Builds the same grid as addBGGradients for the seeMore entry, then ends with setSelection so
     * the stored gradient is highlighted again in the new adapter.
     */
    private void addFullBGGradients() throws IOException {
        bgGradients = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, mNoOfColumns);

        rv_gradients.setLayoutManager(gridLayoutManager);
        rv_gradients.setItemAnimator(new DefaultItemAnimator());

        // The loop condition re-lists the assets and refills gradients on every pass, so
        // gradients[i] always matches the size being compared.
        for (int i=0;i<(getGradient(context)).size();i++){
            BgGradient bgGradient = new BgGradient();
            bgGradient.setGradientName(gradients[i]);
            bgGradient.setSelected(false);
            bgGradients.add(bgGradient);
        }

        bg_gradientListAdapter = new BG_GradientListAdapter(context, bgGradients,this);
        rv_gradients.setAdapter(bg_gradientListAdapter);

        setSelection();

    }

    /**
     * Lists the keyboard_backgrounds asset folder and keeps the array in backgrounds.
     */
    private List<String> getImage(Context context) throws IOException {

        backgrounds = context.getAssets().list("keyboard_backgrounds");
        return Arrays.asList(backgrounds);

    }

    /**
     * Lists the gradients asset folder; besides being returned, the array is kept in the gradients
     * field that the grid builders index.
     */
    private List<String> getGradient(Context context) throws IOException {

        gradients = context.getAssets().list("gradients");
        return Arrays.asList(gradients);
    }

    /**
     * Opens folderName + "/" + nameImage from assets and returns its bitmap; an IOException is
     * logged and null is returned.
     */
    private Bitmap getBitmapFromAsset(Context context, String folderName, String nameImage) {

        Bitmap bitmap = null;
        try {
            // A missing asset or an undecodable one yields null, or a ClassCastException if the
            // drawable is not a BitmapDrawable.
            InputStream is = context.getAssets().open(folderName + "/" + nameImage);
            bitmap = ((BitmapDrawable) Drawable.createFromStream(is, null)).getBitmap();
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * Builds the color grid with one "fromUser" entry followed by each Preferences.colorList entry
     * in order, so palette entry i sits at adapter position i + 1.
     */
    private void addBGColors() {
        bgColors = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, mNoOfColumns);

        // first entry opens the custom color picker
        BgColor otherColor = new BgColor();
        otherColor.setColorName("fromUser");
        otherColor.setSelected(false);
        bgColors.add(0, otherColor);

        rv_colors.setLayoutManager(gridLayoutManager);
        rv_colors.setItemAnimator(new DefaultItemAnimator());
        for (int i = 0; i < Preferences.colorList.length; i++) {
            BgColor bgColor = new BgColor();
            bgColor.setColorName(Preferences.colorList[i]);
            bgColor.setSelected(false);
            bgColors.add(bgColor);
        }

        bg_colorListAdapter = new BG_ColorListAdapter(context, bgColors, this);
        rv_colors.setAdapter(bg_colorListAdapter);
    }

    /**
     * Shows a bottom sheet with close, camera and gallery rows; each source row either opens the
     * source directly or requests its permissions, and a later grant opens it from
     * onPermissionsGranted.
     */
    private void showBottomSheetDialogForBackGround(String isFromCategoryActivity) {
        final View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
        BottomSheetDialog dialog_bg = new BottomSheetDialog(context);
        dialog_bg.setContentView(view);
        dialog_bg.show();

        View lin_close = dialog_bg.findViewById(R.id.lin_close);
        LinearLayout lin_camera = dialog_bg.findViewById(R.id.lin_camera);
        LinearLayout lin_gallery = dialog_bg.findViewById(R.id.lin_gallery);

        lin_close.setOnClickListener(v -> {
            dialog_bg.dismiss();
        });
        lin_camera.setOnClickListener(v -> {
            // The camera needs both storage and camera permissions; the request code tells
            // onPermissionsGranted which source to open.
            if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                openCameraForBackground();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, RC_STORAGE_CAMERA_PERM_show_bottom_camera_ForBackground);
            }
            // The sheet is dismissed whether the source opened or a permission prompt was shown.
            dialog_bg.dismiss();
        });
        lin_gallery.setOnClickListener(v -> {
            if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openGalleryForBackground();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_STORAGE_PERM_show_bottom_gallery_ForBackGround);
            }
            dialog_bg.dismiss();
        });
    }


    /**
     * True only if every named permission is currently held.
     */
    private boolean hasStoragePermission(String... permission) {
        return EasyPermissions.hasPermissions(context, permission);
    }

    /**
     * Re-checks each requested permission against the current state instead of reading
     * grantResults, and forwards to EasyPermissions only when none of them is missing; if any is
     * missing, the user only sees a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (EasyPermissions.hasPermissions(context, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.size() >= 1)
            Toast.makeText(context, "Permission denied", Toast.LENGTH_LONG).show();
        else
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens whichever source matches the request code of the granted request.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RC_STORAGE_PERM_show_bottom_gallery_ForBackGround) {
            openGalleryForBackground();
        }
        if (requestCode == RC_STORAGE_CAMERA_PERM_show_bottom_camera_ForBackground) {
            openCameraForBackground();
        }

    }

    /**
     * After "don't ask again", only the system settings screen can grant the permission, so that
     * dialog is offered.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Opens a chooser for any image via ACTION_GET_CONTENT; the result comes back under
     * RESULT_FROMGALLERY_BG.
     */
    private void openGalleryForBackground() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, ""), RESULT_FROMGALLERY_BG);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks a camera app to write a full-size photo into a fresh temp file, named with the current
     * time in milliseconds so that repeated captures get distinct names.
     */
    private void openCameraForBackground() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFileTemp = new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + System.currentTimeMillis() + ".jpg");
        // The file is shared through a FileProvider whose authority is the package name plus
        // ".myprovider".
        mImageCaptureUri = FileProvider.getUriForFile(context, context.getPackageName() + ".myprovider", mFileTemp);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        try {
            // If no app can take the capture intent, startActivityForResult throws
            // ActivityNotFoundException, which is logged and otherwise ignored.
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent, RESULT_FROMCAMERA_BG);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens the flower color wheel at the current background color and applies the picked color
     * when SET is pressed.
     */
    private void setBGColorDialog() {

        int pickedColorInt = 0;

        String bg_color = Preferences.getDefaults("bgcolor", MyApplication.getInstance());
        String isColor = Preferences.getDefaults("isColor", context);
        String isColor_key = Preferences.getDefaults("key_isColor", context);
        Preferences.getDefaults("key_bgcolor", context);

        // The initial color is chosen in this order: white when either flag reads "false", then
        // the trimmed path of a zip-theme color, then a "#" string, otherwise a decimal int; an
        // unparsable "#" or converted string falls back to #E53935.
        if (isColor.equalsIgnoreCase("false") || bg_color.equalsIgnoreCase("false")) {
            pickedColorInt = Color.WHITE;
        } else if (isColor_key.equals(CommonUtil.isColor_fromzip)) {


            String bgColorName = bg_color.substring(bg_color.lastIndexOf("/") + 1);
            Log.e("hellocolord", "hii   " + bgColorName);
            pickedColorInt = Color.parseColor(bgColorName);


        } else if (bg_color.contains("#")) {
            try {
                pickedColorInt = Color.parseColor(bg_color);
            } catch (IllegalArgumentException iae) {
                pickedColorInt = Color.parseColor("#E53935");
            }
        } else {

            // bg_color must hold a decimal int string here; for example "-1" masks to 0xFFFFFF and
            // parses as "#FFFFFF".
            String hex = String.format("#%06X", (0xFFFFFF & Integer.parseInt(bg_color)));

            try {
                pickedColorInt = Color.parseColor(hex);
            } catch (IllegalArgumentException iae) {
                pickedColorInt = Color.parseColor("#E53935");
            }


        }


        ColorPickerDialogBuilder
                .with(context, R.style.AlertDialogTheme)
                .setTitle("Select Color")
                .initialColor(pickedColorInt)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                    }
                })
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("SET", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        // The picker color is stored as a decimal string, for example opaque red
                        // as "-65536", which is the form that setSelection and setBGColorDialog
                        // parse back through their non-'#' branch.
                        bg_colorListAdapter.updateList(String.valueOf(selectedColor));

                        UtilityClass.temp_bgtype = Preferences.BG_TYPE_COLOR;
                        UtilityClass.temp_bgname = String.valueOf(selectedColor);
                        UtilityClass.temp_bgcolor = String.valueOf(selectedColor);
                        UtilityClass.temp_iscolor = "true";
                        // temp_selectedTheme is reset to null, as in every handler in this class
                        // that sets a background.
                        UtilityClass.temp_selectedTheme = null;
                        UtilityClass.isselectedfromeditbg = true;
                        ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setBackgroundColor(selectedColor);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .lightnessSliderOnly()
                .build()
                .show();
    }

    @Override
    public void onBgColorClick(BgColor bgColor) {

        // Clear the other two lists first so that only the color grid can show a highlight.
        if (bg_listAdapterOffline != null) {
            bg_listAdapterOffline.updateList("null");
        }

        if (bg_gradientListAdapter != null) {
            bg_gradientListAdapter.updateList("null");
        }

        if (bgColor.getColorName().equalsIgnoreCase("fromUser")) {
            // Taps within 1000 ms of the last accepted one are ignored; taps at 5000 and 5600 ms
            // open only one dialog because 600 < 1000.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            setBGColorDialog();

        } else {

            // Palette names are "#RRGGBB" strings, so the same name serves as highlight key,
            // stored color and parseColor input.
            bg_colorListAdapter.updateList(bgColor.getColorName());

            UtilityClass.temp_bgtype = Preferences.BG_TYPE_COLOR;
            UtilityClass.temp_bgname = bgColor.getColorName();
            UtilityClass.temp_bgcolor = bgColor.getColorName();
            UtilityClass.temp_iscolor = "true";
            UtilityClass.temp_selectedTheme = null;
            UtilityClass.isselectedfromeditbg = true;
            ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setBackgroundColor(Color.parseColor(bgColor.getColorName()));


        }

    }


    @Override
    public void onGradientClick(BgGradient bgGradient) {

        // Clear the image and color highlights so that only the gradient grid can show one.
        if (bg_listAdapterOffline != null) {
            bg_listAdapterOffline.updateList("null");
        }

        if (bg_colorListAdapter != null) {
            bg_colorListAdapter.updateList("null");
        }

        // seeMore rebuilds the grid from all gradient assets and re-applies the stored selection
        // without changing the background.
        if (bgGradient.getGradientName().equalsIgnoreCase("seeMore")) {
            try {
                addFullBGGradients();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            bg_gradientListAdapter.updateList(bgGradient.getGradientName());

            // The asset must decode to a bitmap, because compress is called on it directly below.
            Bitmap bitmap = getBitmapFromAsset(context, "gradients", bgGradient.getGradientName());
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] imageBytes = baos.toByteArray();
            // The gradient is kept as Base64 of JPEG bytes at quality 90 with the URL-safe
            // alphabet, in temp_bgcolor, while temp_bgname keeps the asset name for
            // re-highlighting.
            String encodedImage = Base64.encodeToString(imageBytes, Base64.URL_SAFE);

            ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setBackground(drawable);
            UtilityClass.isselectedfromeditbg = true;
            UtilityClass.temp_bgtype = Preferences.BG_TYPE_GRADIENT;
            UtilityClass.temp_bgname = bgGradient.getGradientName();
            UtilityClass.temp_bgcolor = encodedImage;
            UtilityClass.temp_iscolor = "false";
            UtilityClass.temp_selectedTheme = null;


        }

    }

    /**
     * Applies a cropped image as the background: the "output" extra holds the cropped file's path,
     * which is decoded, shown, and Base64-encoded the same way as gradients.
     */
    private void handleCropResult(Intent result) {

        final Uri resultUri = Uri.fromFile(new File(result.getStringExtra("output")));
        Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

        Drawable drawable = new BitmapDrawable(getResources(), bitmap);

        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.URL_SAFE);

        UtilityClass.temp_bgtype = Preferences.BG_TYPE_IMAGE;
        UtilityClass.temp_bgname = "fromUser";
        UtilityClass.temp_bgcolor = encoded;
        UtilityClass.temp_iscolor = "false";
        UtilityClass.temp_selectedTheme = null;
        UtilityClass.isselectedfromeditbg = true;
        ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setBackground(drawable);

        // mFileTemp must already have been set by openCameraForBackground, because this step
        // deletes that temp capture file; the crop output file is not touched.
        File fdelete = new File(mFileTemp.getPath());
        if (fdelete.exists()) {
            fdelete.delete();
        }


    }

    /**
     * Clears the color and gradient highlights; the image list adapter is not touched.
     */
    @Override
    public void onSelectionRemove() {

        Log.e("fhbfhhfhfhfh", "onSelectionRemove: ");
        if (bg_colorListAdapter != null) {
            bg_colorListAdapter.updateList("null");
        }


        if (bg_gradientListAdapter != null) {
            bg_gradientListAdapter.updateList("null");

            Log.e("fhbfhhfhfhfh", "onSelectionRemove: gradient ");
        }
    }
}
