/*
 * Lets the user pick the keyboard background from a five-column grid of bundled asset images,
 * preceded by a "fromUser" tile that opens a camera/gallery dialog. On view creation it builds the
 * grid, copies the saved background preferences into the static UtilityClass temp_* fields, and
 * paints the host CustomThemeTabActivity's keyboard preview with the saved background, key
 * drawables and popup colour. Tapping an asset tile writes that image into the same temp fields. A
 * camera or gallery pick runs through permission callbacks, then CropActivity, then
 * handleCropResult, which does the same for the cropped photo. mFileTemp and mImageCaptureUri
 * carry state across those activity round trips.
 */
package com.misaren.myphotokeyboard.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.MyApplication;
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
 * Acts as its own permission callback, as the grid adapter's tile-click listener (onBgimageClick)
 * and as the selection-clear listener (onSelectionRemove).
 */
public class CustomiseBGFragment extends Fragment implements EasyPermissions.PermissionCallbacks, onBGSelect, IC_selectionRemove {

    EditText editText;

    private Uri mImageCaptureUri;
    private File mFileTemp;
    /**
     * Request codes shared by startActivityForResult and requestPermissions; onActivityResult and
     * onPermissionsGranted route on them, so each value must stay distinct within its own channel.
     */
    private final int RESULT_FROMCAMERA_BG = 4, RESULT_FROMGALLERY_BG = 114, RESULT_FROM_CROP = 3, RC_STORAGE_CAMERA_PERM_show_bottom_camera_ForBackground = 118, RC_STORAGE_PERM_show_bottom_gallery_ForBackGround = 115;

    /**
     * Asset file names under keyboard_backgrounds, filled by getImage; stays null until the first
     * listing.
     */
    String[] backgrounds;
    private Context context;

    private BG_ListAdapterOffline bg_listAdapterOffline;
    private RecyclerView rv_backgrounds;

    /**
     * Grid model: index 0 is always the "fromUser" tile, followed by one entry per asset name in
     * listing order.
     */
    private ArrayList<BgImage> bgImages = new ArrayList<>();

    /**
     * Uptime in milliseconds of the last accepted "fromUser" tap, used to ignore repeat taps
     * within one second.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * This constructor keeps the context, which the other methods use for assets and preferences.
     * The no-argument constructor, which the system uses to recreate the fragment, leaves it to
     * onCreateView.
     */
    public CustomiseBGFragment(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    /**
     * Used when the system recreates the fragment; editText then stays null and context is filled
     * in by onCreateView.
     */
    public CustomiseBGFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces any context given to the constructor with the attached activity, which is what
        // every later asset and preference lookup uses.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_customise_bg, container, false);
        setViews(view);
        return view;
    }

    private void setViews(View view) {


        rv_backgrounds = view.findViewById(R.id.rv_backgrounds);

        // The grid and its adapter must exist before setSelection runs; if listing assets fails,
        // the trace is printed and the grid is left without a new adapter.
        try {
            addBGImages();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Loads the five saved background values into static working copies that setSelection
        // reads and that tile clicks and crop results later overwrite.
        UtilityClass.temp_bgtype = Preferences.getDefaults("bgtype", context);
        UtilityClass.temp_bgname = Preferences.getDefaults("bgname", context);
        UtilityClass.temp_bgcolor = Preferences.getDefaults("bgcolor", context);
        UtilityClass.temp_iscolor = Preferences.getDefaults("isColor", context);
        UtilityClass.temp_selectedTheme = Preferences.getDefaults("selectedTheme", context);

        Log.e("chckprer", "setSelection: pref " + UtilityClass.temp_bgtype + UtilityClass.temp_bgname + UtilityClass.temp_bgcolor + UtilityClass.temp_iscolor + UtilityClass.temp_selectedTheme);


        setSelection();


        // Restores the key backgrounds from image file paths saved in preferences; the pressed
        // state is added first because a StateListDrawable uses the first state set that matches,
        // and the empty set matches every state.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        String normalBG = Preferences.getDefaults("keynormal", MyApplication.getInstance());
        String pressedBG = Preferences.getDefaults("keypressed", MyApplication.getInstance());

        Bitmap normal_keybg = BitmapFactory.decodeFile(normalBG);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(MyApplication.getInstance().getResources(), normal_keybg);


        Bitmap pressed_keybg = BitmapFactory.decodeFile(pressedBG);
        BitmapDrawable bitmapDrawable_press = new BitmapDrawable(MyApplication.getInstance().getResources(), pressed_keybg);

        //pressed
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, bitmapDrawable_press);
        //not pressed
        stateListDrawable.addState(new int[]{}, bitmapDrawable);
        ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setNormalKeyBgDrawable(stateListDrawable);


        // The space key gets a single drawable with no pressed variant.
        String spacekeybg = Preferences.getDefaults("spacekeynormal", MyApplication.getInstance());
        Bitmap spaceKeybg_bitmap = BitmapFactory.decodeFile(spacekeybg);
        BitmapDrawable spacebitmapDrawable_bitmap = new BitmapDrawable(MyApplication.getInstance().getResources(), spaceKeybg_bitmap);
        ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setNormalSpaceKeyBgDrawable(spacebitmapDrawable_bitmap);


        // The saved preview colour may be a path-like string, so only the text after the last '/'
        // is parsed.
        String pre = Preferences.getDefaults("previewbgcolor", MyApplication.getInstance());
        String tempcolor = pre.substring(pre.lastIndexOf('/') + 1);
        Log.e("bgpopupcolor", "getKeyPreviewView: " + pre);
        int keycolor = 0;
        // A "#" value is parsed directly; otherwise the text is a decimal int whose low 24 bits
        // become #RRGGBB, e.g. "-65536" is 0xFFFF0000, masked to 0xFF0000, formatted "#FF0000",
        // giving opaque red because parseColor treats a six-digit value as fully opaque.
        if (tempcolor.contains("#")) {
            Log.e("bgpopupcolor", "getKeyPreviewView: if");
            Log.e("bgpopupcolor", "getKeyPreviewView: if in");
            keycolor = Color.parseColor(tempcolor);
        } else {
            Log.e("bgpopupcolor", "getKeyPreviewView: else");
            keycolor = Color.parseColor(String.format("#%06X", 0xFFFFFF & Integer.parseInt(tempcolor)));
        }
        ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setNormalPopupKeyBgDrawable(keycolor);

    }


    /**
     * Reapplies the current temp_* selection to the preview; which branch runs depends on whether
     * the saved key_isColor value equals CommonUtil.isColor_fromzip, and defthemee is only logged.
     */
    private void setSelection() {
        String defthemee = Preferences.getDefaults("key_default_fromzip", MyApplication.getInstance());
        String iscolor = Preferences.getDefaults("key_isColor", MyApplication.getInstance());

        Log.e("usususu", "setSelection:  " + defthemee);
        if (iscolor.equals(CommonUtil.isColor_fromzip)) {
            // In this branch temp_bgcolor holds either a colour string, parsed after its last '/',
            // or an image file path that is decoded to a bitmap.
            if (UtilityClass.temp_iscolor.equalsIgnoreCase("true")) {

                int color = Color.parseColor(UtilityClass.temp_bgcolor.substring(UtilityClass.temp_bgcolor.lastIndexOf('/') + 1));
                ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setBackgroundColor(color);
            } else {
                Log.e("chckprer", "setSelection: false " + UtilityClass.temp_bgcolor);

                // An image-type background in this branch does not match an asset tile, so the
                // grid highlight is reset with the "null" marker.
                if (UtilityClass.temp_bgtype.equalsIgnoreCase(Preferences.BG_TYPE_IMAGE)) {
                    if (bg_listAdapterOffline != null) {
                        bg_listAdapterOffline.updateList("null");
                    }
                }
                Bitmap bg_bitmap = BitmapFactory.decodeFile(UtilityClass.temp_bgcolor);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getResources(), bg_bitmap);
                ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setBackground(bitmapDrawable);

            }
            // The flag records which branch ran: false here, true in the asset branch below.
            UtilityClass.isselectedfromeditbg = false;
        } else {
            // The asset branch highlights the tile and reloads the image from assets by name; both
            // steps are skipped when the adapter has not been built yet.
            if (UtilityClass.temp_bgtype.equalsIgnoreCase(Preferences.BG_TYPE_IMAGE)) {
                if (bg_listAdapterOffline != null) {
                    bg_listAdapterOffline.updateList(UtilityClass.temp_bgname);
                    Bitmap bg_bitmap = getBitmapFromAsset(context, "keyboard_backgrounds", UtilityClass.temp_bgname);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bg_bitmap);
                    Log.e("checkpreference", "setSelection: " + UtilityClass.temp_bgname);
                    ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setBackground(bitmapDrawable);

                }
            }
            UtilityClass.isselectedfromeditbg = true;
        }


    }

    /**
     * Builds the initial grid: the "fromUser" tile first, then one unselected tile per asset name
     * listed by getImage, with this fragment passed to the adapter as its click listener.
     */
    private void addBGImages() throws IOException {
        bgImages = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);

        BgImage s = new BgImage();
        s.setImageName("fromUser");
        s.setSelected(false);
        bgImages.add(0, s);


        // Must run before the loop below because it fills the backgrounds array the loop reads.
        getImage(context);

        rv_backgrounds.setLayoutManager(gridLayoutManager);
        rv_backgrounds.setItemAnimator(new DefaultItemAnimator());


        for (int i = 0; i < backgrounds.length; i++) {
            BgImage st = new BgImage();
            st.setImageName(backgrounds[i]);
            st.setSelected(false);
            bgImages.add(st);
        }


        bg_listAdapterOffline = new BG_ListAdapterOffline(context, bgImages, CustomiseBGFragment.this);
        rv_backgrounds.setAdapter(bg_listAdapterOffline);
    }

    /**
     * Rebuilds the same grid for the "seeMore" tile and then calls setSelection so the highlight
     * and preview match the temp_* values again.
     */
    private void addFullBGImages() throws IOException {
        bgImages = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);

        BgImage s = new BgImage();
        s.setImageName("fromUser");
        s.setSelected(false);
        bgImages.add(0, s);

        rv_backgrounds.setLayoutManager(gridLayoutManager);
        rv_backgrounds.setItemAnimator(new DefaultItemAnimator());


        // The bound comes from a fresh listing on every pass, and that call reassigns backgrounds,
        // so the index always reads the array that the size was taken from.
        for (int i = 0; i < getImage(context).size(); i++) {
            BgImage st = new BgImage();
            st.setImageName(backgrounds[i]);
            st.setSelected(false);
            bgImages.add(st);
        }


        bg_listAdapterOffline = new BG_ListAdapterOffline(context, bgImages, CustomiseBGFragment.this);
        rv_backgrounds.setAdapter(bg_listAdapterOffline);
        setSelection();
    }

    /**
     * Lists the asset folder into the backgrounds field and returns a fixed-size List view over
     * that same array.
     */
    private List<String> getImage(Context context) throws IOException {
        backgrounds = context.getAssets().list("keyboard_backgrounds");
        return Arrays.asList(backgrounds);
    }


    /**
     * Opens parentFolder/imagname from assets and decodes it through Drawable.createFromStream,
     * returning the underlying bitmap, or null when the asset cannot be opened.
     */
    private Bitmap getBitmapFromAsset(Context context, String parentFolder, String imagname) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = context.getAssets().open(parentFolder + "/" + imagname);
            Drawable d = Drawable.createFromStream(inputStream, null);
            inputStream.close();

            bitmap = ((BitmapDrawable) d).getBitmap();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Shows a transparent, wrap-content dialog with close, camera and gallery buttons; each choice
     * dismisses the dialog after either starting the picker or asking for permissions.
     */
    private void showBottomSheetDialogForBackGround(String type) {

        final Dialog dialog_bg = new Dialog(getActivity());
        dialog_bg.setContentView(R.layout.fragment_bottom_sheet_dialog);
        dialog_bg.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_bg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog_bg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_bg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_bg.show();

        ImageView lin_close = dialog_bg.findViewById(R.id.lin_close);
        LinearLayout lin_camera = dialog_bg.findViewById(R.id.lin_camera);
        LinearLayout lin_gallery = dialog_bg.findViewById(R.id.lin_gallery);
        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_bg.dismiss();
            }
        });


        lin_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs both storage write and camera permission; the gallery path
                // below asks only for storage write.
                if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    openCameraForBackground();
                } else {
                    // Requested through the fragment so the result comes back to this fragment's
                    // onRequestPermissionsResult with this request code.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, RC_STORAGE_CAMERA_PERM_show_bottom_camera_ForBackground);
                }

                dialog_bg.dismiss();

            }
        });

        lin_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openGalleryForBackground();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_STORAGE_PERM_show_bottom_gallery_ForBackGround);
                }


                dialog_bg.dismiss();

            }
        });

    }


    /**
     * True only when every listed permission is currently held.
     */
    private boolean hasStoragePermission(String... permissions) {

        return EasyPermissions.hasPermissions(context, permissions);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Classifies each requested permission by checking its current state again rather than
        // reading grantResults.
        List<String> permissionsGranted = new ArrayList<>();
        List<String> permissionsDenied = new ArrayList<>();
        for (String permission : permissions) {
            if (EasyPermissions.hasPermissions(context, permission)) {
                permissionsGranted.add(permission);
            } else {
                permissionsDenied.add(permission);
            }
        }
        // If any one is still denied, only a toast is shown; only when all are held is the result
        // passed to EasyPermissions, which then calls onPermissionsGranted with the same request
        // code.
        if (permissionsDenied.size() >= 1) {
            Toast.makeText(context, "Permission denied", Toast.LENGTH_LONG).show();
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, CustomiseBGFragment.this);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Resumes the action that triggered the request, chosen by request code.
        if (requestCode == RC_STORAGE_PERM_show_bottom_gallery_ForBackGround) {
            openGalleryForBackground();
        }
        if (requestCode == RC_STORAGE_CAMERA_PERM_show_bottom_camera_ForBackground) {
            openCameraForBackground();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the user has chosen not to be asked again, a dialog offers to open the app's
        // settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    /**
     * Starts an image chooser with an empty title whose pick comes back as RESULT_FROMGALLERY_BG;
     * afterwards the calling thread pauses for 500 ms.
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
     * Starts the camera app with a FileProvider URI for a timestamped tmp_avatar_<millis>.jpg in
     * external storage; the authority is the package name plus ".myprovider", and the URI is kept
     * so onActivityResult can crop from it.
     */
    private void openCameraForBackground() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        mFileTemp = new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + System.currentTimeMillis() + ".jpg");

        mImageCaptureUri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".myprovider",
                mFileTemp);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

        try {
            intent.putExtra("return-data", true);
            startActivityForResult(intent, RESULT_FROMCAMERA_BG);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBgimageClick(BgImage bgimage) {

        // Three tile kinds: "fromUser" opens the source dialog, "seeMore" rebuilds the grid, and
        // any other name is an asset file name.
        if (bgimage.getImageName().equalsIgnoreCase("fromUser")) { // from user
            // Debounce: with the last accepted tap at 5000 ms, a tap at 5800 ms is ignored and one
            // at 6100 ms is accepted.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            showBottomSheetDialogForBackGround("Select Background");


        } else if (bgimage.getImageName().equalsIgnoreCase("seeMore")) {
            try {
                addFullBGImages();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {


            // Highlights the tapped tile, loads its asset and stores it as a JPEG at quality 90,
            // Base64 URL_SAFE encoded, in temp_bgcolor.
            bg_listAdapterOffline.updateList(bgimage.getImageName());
            Bitmap bg_bitmap = getBitmapFromAsset(context, "keyboard_backgrounds", bgimage.getImageName());

            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bg_bitmap);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bg_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // URL_SAFE without NO_WRAP swaps '+' and '/' for '-' and '_' and still inserts line
            // breaks, so readers of temp_bgcolor must decode with the URL_SAFE flag.
            String stringbase64 = Base64.encodeToString(byteArray, Base64.URL_SAFE);

            // Marks the working selection as an asset image with no separate theme, then shows it
            // on the preview.
            UtilityClass.temp_bgtype = Preferences.BG_TYPE_IMAGE;
            UtilityClass.temp_bgname = bgimage.getImageName();
            UtilityClass.temp_bgcolor = stringbase64;
            UtilityClass.temp_iscolor = "false";
            UtilityClass.temp_selectedTheme = null;
            UtilityClass.isselectedfromeditbg = true;
            ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setBackground(bitmapDrawable);


        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Any non-OK result, such as a cancelled picker, camera or crop, ends handling here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case RESULT_FROMGALLERY_BG:

                Bundle extraBackground = new Bundle();
                // The gallery flow points mFileTemp at onlinebg.jpg, which later makes
                // handleCropResult delete that file.
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "onlinebg" + ".jpg");

                if (intent != null) {
                    final Uri selectedImageUri = intent.getData();
                    Intent intFromGallery = new Intent(context, CropActivity.class);

                    extraBackground.putParcelable("sourcepath", selectedImageUri);
                    extraBackground.putString("resultpath", mFileTemp.getAbsolutePath());
                    // Both sources pass the same 1080 by 667 size to CropActivity along with the
                    // source URI and the output path.
                    extraBackground.putFloat("width", 1080.0f);
                    extraBackground.putFloat("height", 667.0f);

                    intFromGallery.putExtras(extraBackground);

                    startActivityForResult(intFromGallery, RESULT_FROM_CROP);
                } else {
                    Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
                break;


            case RESULT_FROMCAMERA_BG:

                Bundle camBackground = new Bundle();
                // The returned intent is not read here; the source is the URI that
                // openCameraForBackground handed to the camera, and mFileTemp still points at the
                // capture file.
                File mFile = new File(Environment.getExternalStorageDirectory(),
                        "onlinebg" + ".jpg");
                String path = mFile.getAbsolutePath();
                Intent intFromCamera = new Intent(context, CropActivity.class);
                camBackground.putParcelable("sourcepath", mImageCaptureUri);
                camBackground.putString("resultpath", path);
                camBackground.putFloat("width", 1080.0f);
                camBackground.putFloat("height", 667.0f);

                intFromCamera.putExtras(camBackground);

                startActivityForResult(intFromCamera, RESULT_FROM_CROP);
                break;

            case RESULT_FROM_CROP:
                // After applying the crop, the grid highlight is reset with "null" because a user
                // photo matches no asset tile.
                handleCropResult(intent);
                bg_listAdapterOffline.updateList("null");
                break;
        }
    }

    /**
     * Reads the cropped file path from the "output" extra, decodes it, and stores it the same way
     * as an asset pick, but under the name "fromUser".
     */
    private void handleCropResult(Intent result) {
        String path = result.getStringExtra("output");
        // The Uri.fromFile and getPath round trip yields the same file path that was passed in.
        Uri uri = Uri.fromFile(new File(path));

        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        byte[] b = baos.toByteArray();
        String stringbase64 = Base64.encodeToString(b, Base64.URL_SAFE);

        UtilityClass.temp_bgtype = Preferences.BG_TYPE_IMAGE;
        UtilityClass.temp_bgname = "fromUser";
        UtilityClass.temp_bgcolor = stringbase64;
        UtilityClass.temp_iscolor = "false";
        UtilityClass.temp_selectedTheme = null;
        UtilityClass.isselectedfromeditbg = true;

        ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setBackground(bitmapDrawable);


        // Deletes whichever file mFileTemp names: the tmp_avatar capture for the camera flow, or
        // onlinebg.jpg for the gallery flow.
        File fdelete = new File(mFileTemp.getPath());
        if (fdelete.exists()) {
            fdelete.delete();
        }
    }


    /**
     * Called by another component when the background stops matching a tile; passes the same
     * "null" marker that the crop and colour paths use to reset the grid highlight.
     */
    @Override
    public void onSelectionRemove() {
        Log.e("fhbfhhfhfhfh", "onSelectionRemove: ");
        if (bg_listAdapterOffline != null) {
            bg_listAdapterOffline.updateList("null");
        }
    }
}
