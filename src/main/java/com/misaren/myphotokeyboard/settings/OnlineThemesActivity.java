/*
 * Lists keyboard themes that ship as zip assets and applies the one the user picks. The theme list
 * is read from a bundled JSON asset into an adapter; a tap passes a one-second click guard and a
 * storage permission check, and then copies the chosen zip into a hidden folder on external
 * storage. UnzipTask extracts it in the background, and the run Runnable then reads
 * theme_assets.json on the main thread, writes the theme's image paths and colors to preferences
 * and asks LatinIME to change theme. The static flags iskeyboardOpens and
 * iskeyboardOpensforbackpress record whether the typing preview is open, and the back button uses
 * them. Banner and interstitial ads are loaded when the screen is created.
 */
package com.misaren.myphotokeyboard.settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.MyApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.misaren.myphotokeyboard.LatinIME;
import com.misaren.myphotokeyboard.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the click listener for its own adapter and as the EasyPermissions callback target, so
 * theme taps, permission results and rationale answers all come back to this activity.
 */
public class OnlineThemesActivity extends AppCompatActivity implements OnlineThemeListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Set in onCreate so other classes can reach the live activity through getInstance; it stays
     * null until the first onCreate.
     */
    private static OnlineThemesActivity instance;
    /**
     * True while the preview edit box and soft keyboard are shown; the show paths check it so they
     * run only once. It is static, so its value is shared across every instance of the activity.
     */
    public static boolean iskeyboardOpens = false;
    /**
     * Follows iskeyboardOpens, but onBackPressed and run read this one: when true, back closes the
     * preview instead of leaving the screen.
     */
    public static boolean iskeyboardOpensforbackpress = false;
    public static boolean isselectedkeyboardfromedit = false;
    private OnlineThemeRequest onlineThemeRequest;
    private List<OnlineThemeList> onlineThemeLists = new ArrayList<>();
    public OnlineThemeUrl onlineThemeUrl;
    /**
     * dir_zip_path is the theme's download url, dir_path is the app folder on external storage,
     * and unzip_file_path is the hidden per-theme folder under dir_path that the zip is copied
     * into and extracted in.
     */
    private String dir_zip_path;
    private String dir_path;
    private String unzip_file_path;
    public static LinearLayout backbtn;
    public LinearLayout ll_show;
    public static CardView img_show;
    private Dialog dialog;
    private static final int RC_STORAGE_PERM = 111;
    private static final String[] READ_WRITE_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Full path of the copied zip. It is written on the UnzipTask background thread and read later
     * on the main thread by onPostExecute, run and jsonparsing to find the theme folder.
     */
    private String copied_dir_zip_path;
    private OnlineTheme onlineTheme;
    private static float dimAmountFull = 1f;
    private static float dimAmountHalf = 1f;
    LinearLayout root_layout;
    public LinearLayout ll_custom_theme;
    private LinearLayout img_clear;
    public static LinearLayout ll_edit_preview_online_theme;
    /**
     * Static, so it is replaced on each onCreate; every updateList call here uses a theme name to
     * mark the selected row, or "null" to mark none.
     */
    public static OnlineThemesAdapter onlineThemesAdapter;
    private CustomEditText edt_sample;
    View myView;
    SharedPreferences.Editor etfirst;
    public static final int FROMTHEMECLICK = 1;
    public static final int FROMLLSHOWCLICK = 2;
    /**
     * Time of the last accepted click on the elapsedRealtime clock, which keeps counting through
     * sleep and ignores wall-clock changes; it starts at 0 so the first click always passes.
     */
    private long mLastClickTime = 0;
    public String defaultthemename;
    String onlineThemeIs;
    private RecyclerView rv_themes;
    String mykeydefault;
    Boolean isFirstRun1;
    SharedPreferences mPrefs;
    SharedPreferences spfirst;
    /**
     * Posted 500 ms after a successful unzip. It closes the progress dialog, applies the extracted
     * theme, marks it selected and opens the typing preview if it is not already open.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Keeps everything up to and including the last slash. For example,
            // ".../.blue/blue.zip" gives ".../.blue/", the folder where the zip was extracted.
            String themeFolder = copied_dir_zip_path.substring(0, copied_dir_zip_path.lastIndexOf("/") + 1);
            Log.e("NOOLRESULKT", "dd" + themeFolder);
            String jsonfile_path = themeFolder + "/theme_assets.json";
            Log.e("NOOLRESULKT", "jsonfile_path" + jsonfile_path);
            String json_data = readFromFile(jsonfile_path);
            jsonparsing(json_data); //parsing json data
            // openThemeData has already cleared the reset flag and, after a reset, made the first
            // theme onlineThemeUrl, so the else branch marks and saves the theme that was applied.
            if (CustomThemeTabActivity.isResetyesclick) {
                onlineThemesAdapter.updateList("theme1");
                Preferences.setDefaults("onlineThemeIs", "theme1", OnlineThemesActivity.this);
            } else {
                onlineThemesAdapter.updateList(onlineThemeUrl.getThemename());
                Preferences.setDefaults("onlineThemeIs", onlineThemeUrl.getThemename(), OnlineThemesActivity.this);
            }
            // Opens the preview only when it is not already showing, so a second apply does not
            // request focus or the keyboard again.
            if (!iskeyboardOpensforbackpress) {
                iskeyboardOpens = true;
                iskeyboardOpensforbackpress = true;
                Log.e("onrun", "run: " + iskeyboardOpensforbackpress);
                img_show.setVisibility(View.GONE);
                root_layout.setAlpha(dimAmountHalf);
                ll_edit_preview_online_theme.setVisibility(View.VISIBLE);
                edt_sample.requestFocus();
                InputMethodManager imm = (InputMethodManager) OnlineThemesActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Shows the soft keyboard 100 ms later, after the focus request on the edit box
                // has been handled, instead of in the same frame.
                edt_sample.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        edt_sample.requestFocus();
                        imm.showSoftInput(edt_sample, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100);
            }
        }
    };

    /**
     * Passed to Appraterclass; when the user finishes with the rate dialog this closes the
     * activity.
     */
    OnRateusClicked onRateusClicked = new OnRateusClicked() {
        @Override
        public void on_rate_clicked() {
            OnlineThemesActivity.this.finish();
        }
    };
    private FrameLayout adContainerView;
    private AdView adView;
    String TAG = "Full_ads";
    private InterstitialAd mInterstitialAd;

    /**
     * Builds the adaptive size first, because the AdView needs a size before loadAd is called.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Adaptive banners take a width in dp, so the screen width in pixels is divided by the display
     * density.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 1080 px at density 2.75 gives 392.7, which the int cast cuts down to 392
        // dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads the interstitial asynchronously. mInterstitialAd stays null until onAdLoaded runs, and
     * goes back to null on failure.
     */
    private void loadInterstitialAdMob() {

        AdRequest adRequestMob = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.full_id), adRequestMob,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows the ad only if it has finished loading; otherwise it only logs, and the caller goes on
     * leaving the screen.
     */
    private void showInterstitialAdMob() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }


    /**
     * The order matters: views are bound before requestForJson and displayOnlineList, and
     * displayOnlineList must run before the updateList calls below because it creates
     * onlineThemesAdapter and sets onlineThemeIs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_themes);
        // Published first thing so getInstance returns this activity even while setup is still
        // running.
        instance = this;

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));

        adContainerView.addView(adView);
        loadBanner();
        loadInterstitialAdMob();

        root_layout = findViewById(R.id.root_layout);
        mPrefs = getPreferences(MODE_PRIVATE);
        spfirst = getSharedPreferences("checkbox", MODE_PRIVATE);

        ll_show = findViewById(R.id.ll_show);
        backbtn = findViewById(R.id.backbtn);
        ll_custom_theme = findViewById(R.id.ll_custom_theme);
        img_clear = findViewById(R.id.img_clear);
        ll_edit_preview_online_theme = findViewById(R.id.ll_edit_preview_online_theme);
        img_show = findViewById(R.id.img_show);
        edt_sample = findViewById(R.id.edt_sample);
        // Root folder on external storage for all extracted themes; each theme gets a hidden
        // subfolder in openThemeData.
        dir_path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.appfolder_name);

        rv_themes = findViewById(R.id.rv_themes);

        // Parses themeList.json into onlineThemeRequest, which displayOnlineList reads on the
        // next line.
        requestForJson();
        displayOnlineList();

        // The "isLogin" flag in the "checkbox" preferences is set once any theme has been opened;
        // until then the ll_show area stays hidden.
        if (!spfirst.getBoolean("isLogin", false)) {
            ll_show.setVisibility(View.GONE);
        }

        // Read once here and kept for onEditClick. When it matches default_fromedit the current
        // theme came from the editor, so no online theme row is marked.
        mykeydefault = Preferences.getDefaults("key_default_fromzip", MyApplication.getInstance());
        Log.e("resulttt", "onActivityResult: " + mykeydefault);
        if (mykeydefault.equals(CommonUtil.default_fromedit)) {
            onlineThemesAdapter.updateList("null");
        } else {
            onlineThemesAdapter.updateList(onlineThemeIs);
        }
        ll_custom_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });

        // Opens the typing preview so the user can try the current theme. On API 23 and above it
        // goes through the storage permission check first.
        img_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before API 23 storage permissions are granted at install time, so the preview
                // opens without a check.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    askPermissionsForllshow();
                } else {
                    if (!iskeyboardOpens) {
                        iskeyboardOpens = true;
                        iskeyboardOpensforbackpress = true;
                        isselectedkeyboardfromedit = true;
                        img_show.setVisibility(View.GONE);
                        root_layout.setAlpha(dimAmountHalf);
                        ll_edit_preview_online_theme.setVisibility(View.VISIBLE);
                        edt_sample.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edt_sample, InputMethodManager.SHOW_IMPLICIT);
                    }
                }

            }
        });

        // Closes the preview: hides the keyboard and edit area, clears both static flags and
        // brings back the show button.
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.hideKeyboardFrom(OnlineThemesActivity.this, root_layout);
                ll_edit_preview_online_theme.setVisibility(View.GONE);
                iskeyboardOpens = false;
                iskeyboardOpensforbackpress = false;
                img_show.setVisibility(View.VISIBLE);
                root_layout.setAlpha(dimAmountFull);
                edt_sample.clearFocus();
            }
        });
        // Routes the on-screen back button through onBackPressed, so it behaves like the system
        // back key.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts with the soft keyboard hidden even though edt_sample may take focus during
        // layout.
        Preferences.hideKeyboardFrom(this, root_layout);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static OnlineThemesActivity getInstance() {
        return instance;
    }

    /**
     * For request code 2 it reloads the default-source preference and redraws the marked row,
     * because the other screen may have switched the theme source.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            String mykeydef = Preferences.getDefaults("key_default_fromzip", MyApplication.getInstance());
            Log.e("resulttt", "onActivityResult: " + mykeydef);
            if (mykeydef.equals(CommonUtil.default_fromedit)) {
                onlineThemesAdapter.updateList("null");
            } else {
                onlineThemesAdapter.updateList(onlineThemeIs);
            }
        }
    }

    /**
     * Shows only the first group's theme urls from the parsed list, so the list must hold at least
     * one group, and the layout animation plays when the adapter is attached.
     */
    private void displayOnlineList() {
        onlineThemeLists = onlineThemeRequest.getThemeList();
        onlineThemesAdapter = new OnlineThemesAdapter(OnlineThemesActivity.this, onlineThemeLists.get(0).getThemeUrls(), OnlineThemesActivity.this);
        rv_themes.setLayoutManager(new LinearLayoutManager(OnlineThemesActivity.this, LinearLayoutManager.VERTICAL, false));

        rv_themes.setAdapter(onlineThemesAdapter);
        runLayoutAnimation(rv_themes);

        // Name of the last applied online theme, used to mark its row.
        onlineThemeIs = Preferences.getDefaults("onlineThemeIs", OnlineThemesActivity.this);

        SharedPreferences pref = getSharedPreferences("PREFERENCE", MODE_PRIVATE);

        Boolean isFirstRun = pref.getBoolean("isFirstRun", true);

        // On the very first run of the screen, the first theme is chosen as onlineThemeUrl and
        // saved as JSON under "MyObjForReset", so a reset has a default theme to return to.
        if (isFirstRun) {
            onlineThemeUrl = onlineThemeLists.get(0).getThemeUrls().get(0);
            Log.e("hjhjhj", "displayOnlineList: start " + onlineThemeUrl);

            SharedPreferences.Editor prefsEditor = mPrefs.edit();
            Gson gsonfor = new Gson();
            String jsonfor = gsonfor.toJson(onlineThemeUrl);
            prefsEditor.putString("MyObjForReset", jsonfor);
            prefsEditor.commit();
        } else {
            Log.e("hjhjhj", "displayOnlineList: ");
            onlineThemesAdapter.updateList(onlineThemeIs);
        }

        // Cleared after every call, so the first-run branch runs only once per install.
        SharedPreferences.Editor editor = getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit();
        editor.putBoolean("isFirstRun", false).commit();
    }

    /**
     * Any problem reading the asset leaves onlineThemeRequest unset, because loadJSONFromAsset
     * returns null.
     */
    private void requestForJson() {
        Gson gson = new Gson();
        onlineThemeRequest = gson.fromJson(loadJSONFromAsset("themeList"), OnlineThemeRequest.class);
    }

    /**
     * Reads "<filename>.json" from assets into one buffer and decodes it as UTF-8. It returns null
     * if opening or reading throws an IOException.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * The first back press closes an open preview; only when no preview is showing does it go to
     * the rate-us and ad flow, which can leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (iskeyboardOpensforbackpress) {
            Log.e("checkbackp", "onBackPressed: if");
            Preferences.hideKeyboardFrom(OnlineThemesActivity.this, root_layout);
            ll_edit_preview_online_theme.setVisibility(View.GONE);
            img_show.setVisibility(View.VISIBLE);
            root_layout.setAlpha(dimAmountFull);
            iskeyboardOpens = false;
            iskeyboardOpensforbackpress = false;
        } else {
            Log.e("checkbackp", "onBackPressed: else");
            show_rate_us_dialog();
        }
    }

    /**
     * Every return to the screen starts with the preview closed and both flags cleared. The null
     * check skips this if the views were never bound.
     */
    @Override
    protected void onResume() {
        if (ll_edit_preview_online_theme != null) {
            ll_edit_preview_online_theme.setVisibility(View.GONE);
            img_show.setVisibility(View.VISIBLE);
            root_layout.setAlpha(dimAmountFull);
            iskeyboardOpens = false;
            iskeyboardOpensforbackpress = false;
            Log.e("gff", "onResume: ");
            edt_sample.clearFocus();
        }
        super.onResume();
    }

    /**
     * Closes the preview and hides the keyboard whenever the screen loses the foreground, so the
     * static flags never stay true while the screen is away.
     */
    @Override
    protected void onPause() {
        Preferences.hideKeyboardFrom(OnlineThemesActivity.this, root_layout);
        ll_edit_preview_online_theme.setVisibility(View.GONE);
        img_show.setVisibility(View.VISIBLE);
        root_layout.setAlpha(dimAmountFull);
        iskeyboardOpens = false;
        iskeyboardOpensforbackpress = false;
        super.onPause();
    }

    /**
     * Resets the preview views and iskeyboardOpens so the next instance starts with the preview
     * closed.
     */
    @Override
    protected void onDestroy() {
        Preferences.hideKeyboardFrom(OnlineThemesActivity.this, root_layout);
        ll_edit_preview_online_theme.setVisibility(View.GONE);
        img_show.setVisibility(View.VISIBLE);
        root_layout.setAlpha(dimAmountFull);
        iskeyboardOpens = false;
        super.onDestroy();
    }


    //Show rate us dialog
    public void show_rate_us_dialog() {
        // Counters default to 1 and the timestamps to 0 when they are missing. The dialog itself
        // is left to Appraterclass, which gets the layout ids and the onRateusClicked callback.
        SharedPreferences prefs2 = getSharedPreferences("app_rater", 0);
        int total_launch_count = prefs2.getInt("total_launch_count", 1);
        int never_count = prefs2.getInt("never_count", 1);
        int rate_count = prefs2.getInt("rate_count", 1);
        Long first_launch_date_time = prefs2.getLong("first_launch_date_time", 0);
        Long launch_date_time = prefs2.getLong("launch_date_time", 0);
        // A first-launch time of 0 means the rater has never recorded a launch, so the dialog is
        // always offered.
        if (first_launch_date_time == 0) {
            Appraterclass.app_launched(OnlineThemesActivity.this,
                    R.layout.dialog_rate, R.id.ll_never, R.id.ll_notnow, R.id.ll_yes, onRateusClicked);
        } else if (System.currentTimeMillis() >= launch_date_time + DateUtils.DAY_IN_MILLIS &&
                total_launch_count <= 5 && never_count <= 2 && rate_count <= 2
        ) {
            Appraterclass.app_launched(OnlineThemesActivity.this,
                    R.layout.dialog_rate, R.id.ll_never, R.id.ll_notnow, R.id.ll_yes, onRateusClicked);
        } else {
            // When the dialog is not due, the interstitial is shown if ready and the default back
            // handling then finishes the activity.
            showInterstitialAdMob();
            super.onBackPressed();
        }

    }

    /**
     * Ignores taps that come less than 1000 ms after the last accepted one. For example, taps at
     * 5000 and 5600 ms keep only the first, while a tap at 6200 ms is accepted.
     */
    @Override
    public void onThemeClick(OnlineThemeUrl onlineThemeUrl) {
        // Prevent multiple click within specified interval
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000)
            return;
        // The time is recorded before any work starts, so a tap that leads to a permission prompt
        // still blocks a quick second tap.
        mLastClickTime = SystemClock.elapsedRealtime();
        this.onlineThemeUrl = onlineThemeUrl;
        Log.e("firstdefaulttheme", "onThemeClick: " + onlineThemeUrl.toString());
        // The tapped theme is kept in onlineThemeUrl first because openThemeData reads it, whether
        // it is called now or later after a permission grant.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            askPermissionsGalleryTask();
        } else {
            openThemeData();
        }
    }

    /**
     * Shares mLastClickTime with onThemeClick, so a theme tap and an edit tap within one second
     * also block each other.
     */
    @Override
    public void onEditClick(OnlineThemeUrl onlineThemeUrl, View v) {
        // Prevent multiple click within specified interval
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        // Uses mykeydefault as read in onCreate. When the current theme came from the editor only
        // a toast is shown; otherwise CustomThemeTabActivity opens.
        if (mykeydefault.equals(CommonUtil.default_fromedit)) {
            Toast.makeText(OnlineThemesActivity.this, getResources().getString(R.string.edittoast), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(OnlineThemesActivity.this, CustomThemeTabActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Records that a theme was used, works out the zip's asset name and target folder, and starts
     * the copy; the rest of the pipeline continues in copyAssets, UnzipTask and run.
     */
    public void openThemeData() {
        isselectedkeyboardfromedit = true;

        Log.e("dataaaa", "openThemeData: ");
        // Persists isLogin so ll_show stays visible on later launches (see onCreate).
        etfirst = spfirst.edit();
        etfirst.putBoolean("isLogin", true);
        etfirst.commit();

        ll_show.setVisibility(View.VISIBLE);
        // After a reset the first theme becomes onlineThemeUrl, so run saves and marks it, and the
        // reset flag is cleared, so the next tap uses the tapped theme again.
        if (CustomThemeTabActivity.isResetyesclick) {

            onlineThemeUrl = onlineThemeLists.get(0).getThemeUrls().get(0);
            dir_zip_path = onlineThemeLists.get(0).getThemeUrls().get(0).getDownloadurl();
            CustomThemeTabActivity.isResetyesclick=false;
        }else{
            dir_zip_path = onlineThemeUrl.getDownloadurl();
        }

        // The asset name is the text after the last slash and the folder name is the text before
        // the first dot. For example, ".../blue.zip" gives assetname "blue.zip", filename "blue"
        // and unzip_file_path dir_path + "/.blue"; the leading dot hides the folder.
        String assetname = dir_zip_path.substring(dir_zip_path.lastIndexOf("/") + 1);
        String filename = assetname.split("\\.")[0];

        unzip_file_path = dir_path + File.separator + "." + filename;

        File dir = new File(unzip_file_path + "/");
        // The folder must exist before copyAssets opens a FileOutputStream inside it.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        Log.e("99999", "openThemeData: " + unzip_file_path + " assetname :" + assetname);
        copyAssets(assetname, unzip_file_path);
    }

    /**
     * Selects the first theme, marks its row and clicks img_show, so the preview opens through the
     * same path and permission check as a user tap.
     */
    public void openThemeDatatemp() {

        onlineThemeUrl = onlineThemeLists.get(0).getThemeUrls().get(0);

        onlineThemesAdapter.updateList(onlineThemeUrl.getThemename());
        img_show.performClick();
    }


    /**
     * Shows a modal progress dialog, copies the asset zip from "themes/themes" into
     * destinationpath, and starts UnzipTask on the copy. The dialog is dismissed by run on success
     * or by doInBackground on failure.
     */
    private void copyAssets(String assetname, String destinationpath) {

        // Not cancelable by back or outside touch, so the user cannot leave it half-way while the
        // copy and unzip run.
        dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_unzip_online_theme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            // If listing the folder fails, files stays null, nothing is copied, and UnzipTask then
            // fails to open the zip.
            files = assetManager.list("themes/themes");
        } catch (IOException e) {
            Log.e("ERRORddd", "IOException " + e);
        }
        if (files != null) for (String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open("themes/themes/" + assetname);


                File outFile = new File(destinationpath + "/" + assetname);
                out = new FileOutputStream(outFile);

                // copyFile does not close the streams; the finally block closes both and ignores
                // errors from close.
                copyFile(in, out);
            } catch (IOException e) {
                Log.e("ERRORddd", "IOException files != null   " + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // The paths are built from the same destinationpath and assetname used for the copy, so
        // the task opens exactly the file written above.
        try {
            final String zipPath = destinationpath + "/" + assetname;
            final String filePath = destinationpath + "/";
            new UnzipTask().execute(zipPath, filePath);

        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Extracts the copied zip off the main thread. params[0] is the zip path and params[1] the
     * target folder ending in "/". The result tells onPostExecute whether to apply the theme.
     */
    private class UnzipTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {

            String zipFilePath = params[0];
            // Stored in the field because onPostExecute, run and jsonparsing later use it to
            // delete the zip and find the theme folder.
            copied_dir_zip_path = params[0];
            String destDirectory = params[1];

            // The entry loop first lays out folders and target files with unzipEntry, then
            // UnzipUtil runs over the same zip and folder.
            try {
                ZipFile zipFile = new ZipFile(zipFilePath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();

                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    unzipEntry(zipFile, entry, destDirectory);
                }
                zipFile.close();

                new UnzipUtil(zipFilePath, destDirectory).unzip();

            } catch (Exception e) {
                // Any exception, including the RuntimeException from createDir, ends here: the
                // dialog is closed and false is returned, so the zip is left in place and no theme
                // is applied.
                if (dialog != null) {
                    dialog.dismiss();
                }
                return false;
            }
            return true;
        }

        /**
         * Runs on the main thread. On success it deletes the copied zip, which is no longer needed
         * once extracted, and posts run.
         */
        @Override
        protected void onPostExecute(Boolean isUnzipped) {
            if (isUnzipped) {
                File file = new File(copied_dir_zip_path);
                if (file.exists()) {
                    file.delete();
                }
                // The 500 ms delay passes before run reads the extracted json and changes the
                // keyboard theme.
                new Handler().postDelayed(run, 500);
            }
        }
    }

    /**
     * Does nothing if the folder already exists, and throws if mkdirs fails, so callers never go
     * on without the folder.
     */
    private void createDir(File dir) {
        if (dir.exists()) {
            return;
        }
        if (!dir.mkdirs()) {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }

    /**
     * Entry names are resolved against destDirectory. A folder entry only creates the folder; a
     * file entry makes sure its parent folder exists, because zips may list files before their
     * folders.
     */
    private void unzipEntry(ZipFile zipFile, ZipEntry entry, String destDirectory) throws IOException {
        if (entry.isDirectory()) {
            createDir(new File(destDirectory, entry.getName()));
            return;
        }

        File outputFile = new File(destDirectory, entry.getName());
        if (!outputFile.getParentFile().exists()) {
            createDir(outputFile.getParentFile());
        }

        BufferedInputStream inputStream = new BufferedInputStream(zipFile.getInputStream(entry));
        // Opening the FileOutputStream creates or truncates outputFile.
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Copies in 1 KB chunks until read returns -1. It writes only the count actually read, so a
     * short final chunk is not padded.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Both read and write must be granted; if either one is missing the answer is false.
     */
    private boolean hasReadAndWritePermissions() {
        return EasyPermissions.hasPermissions(this, READ_WRITE_STORAGE);
    }

    /**
     * EasyPermissions calls this again when RC_STORAGE_PERM is granted, so a theme tap that waited
     * on the prompt carries on to openThemeData without a second tap.
     */
    @AfterPermissionGranted(RC_STORAGE_PERM)
    public void askPermissionsGalleryTask() {

        if (hasReadAndWritePermissions()) {

            openThemeData();

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_write),
                    RC_STORAGE_PERM, READ_WRITE_STORAGE);
        }
    }

    /**
     * Opens the preview once storage access is granted, using the same steps as the pre-API 23
     * branch of the img_show click. It has its own request code, FROMLLSHOWCLICK, so after a grant
     * EasyPermissions reruns it and not the theme tap's askPermissionsGalleryTask.
     */
    @AfterPermissionGranted(FROMLLSHOWCLICK)
    public void askPermissionsForllshow() {

        if (hasReadAndWritePermissions()) {

            if (!iskeyboardOpens) {
                iskeyboardOpens = true;
                iskeyboardOpensforbackpress = true;
                isselectedkeyboardfromedit = true;
                img_show.setVisibility(View.GONE);
                root_layout.setAlpha(dimAmountHalf);
                Log.e("ftgyhfgchh", "onClick: ");
                ll_edit_preview_online_theme.setVisibility(View.VISIBLE);
                edt_sample.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_sample, InputMethodManager.SHOW_IMPLICIT);
            }

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_write),
                    FROMLLSHOWCLICK, READ_WRITE_STORAGE);
        }
    }

    /**
     * Passes the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied and the methods annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * When a permission was denied with "don't ask again", only app settings can grant it, so the
     * settings dialog is opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    /**
     * Turns the theme's json into preferences that point at the extracted files, and saves the
     * parsed theme and its folder so it can be reset later.
     */
    public void jsonparsing(String json_data) {
        // Convert JSON to Java object
        Gson gson = new Gson();

        onlineTheme = gson.fromJson(json_data, OnlineTheme.class);
        // Folder of the extracted theme, with a trailing slash; it prefixes every file name from
        // the json.
        String mainpath = copied_dir_zip_path.substring(0, copied_dir_zip_path.lastIndexOf("/") + 1);


        Gson gsonfor = new Gson();

        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        String jsonfor = gsonfor.toJson(onlineTheme);
        // Kept in the activity's private preferences, next to the folder path, so the same theme
        // can be rebuilt without parsing the json again.
        prefsEditor.putString("onlineThemeForReset", jsonfor);
        prefsEditor.putString("theme_folder_pathUrl", mainpath);
        prefsEditor.commit();
        Log.e("fyhhfh", "onClick: when set " + jsonfor);

        Log.e("fff", "jsonparsing: " + mainpath + onlineTheme.getKeynormal() + onlineTheme.getKeycolor());
        // Image and font entries are stored as mainpath plus the json file name, which gives a
        // full file path; color and flag entries such as isColor, iconcolor, keycolor and
        // suggestColor are stored as given.
        Preferences.setDefaults("setkeybg", "wholeTheme", OnlineThemesActivity.this);
        Preferences.setDefaults("isColor", onlineTheme.getIsColor(), OnlineThemesActivity.this);
        Preferences.setDefaults("bgcolor", mainpath + onlineTheme.getBgcolor(), OnlineThemesActivity.this);
        Preferences.setDefaults("keynormal", mainpath + onlineTheme.getKeynormal(), OnlineThemesActivity.this);
        Log.e("parsingdata", "jsonparsing: " + mainpath + onlineTheme.getKeypressed());
        Preferences.setDefaults("keypressed", mainpath + onlineTheme.getKeypressed(), OnlineThemesActivity.this);
        Preferences.setDefaults("funkeynormal", mainpath + onlineTheme.getFunkeynormal(), OnlineThemesActivity.this);
        Preferences.setDefaults("funkeypressed", mainpath + onlineTheme.getFunkeypressed(), OnlineThemesActivity.this);
        Preferences.setDefaults("spacekeynormal", mainpath + onlineTheme.getSpacekeynormal(), OnlineThemesActivity.this);
        Preferences.setDefaults("spacekeypressed", mainpath + onlineTheme.getSpacekeypressed(), OnlineThemesActivity.this);
        Preferences.setDefaults("popupkey", mainpath + onlineTheme.getPopupkey(), OnlineThemesActivity.this);
        Preferences.setDefaults("myfont", mainpath + onlineTheme.getMyfont(), OnlineThemesActivity.this);
        Preferences.setDefaults("iconcolor", onlineTheme.getIconcolor(), OnlineThemesActivity.this);
        Preferences.setDefaults("keycolor", onlineTheme.getKeycolor(), OnlineThemesActivity.this);
        Preferences.setDefaults("previewkeycolor", onlineTheme.getPreviewkeycolor(), OnlineThemesActivity.this);
        Preferences.setDefaults("previewbgcolor", mainpath + onlineTheme.getPreviewbgcolor(), OnlineThemesActivity.this);
        Preferences.setDefaults("suggestColor", onlineTheme.getSuggestColor(), OnlineThemesActivity.this);

        // These keys mark the theme as coming from an extracted zip. In particular,
        // key_default_fromzip is what onCreate and onActivityResult compare against
        // default_fromedit.
        Preferences.setDefaults("key_myfont", CommonUtil.myfont_fromzip, OnlineThemesActivity.this);
        Preferences.setDefaults("key_isColor", CommonUtil.isColor_fromzip, OnlineThemesActivity.this);
        Preferences.setDefaults("key_bgcolor", CommonUtil.bgcolor_fromzip, OnlineThemesActivity.this);
        Preferences.setDefaults("key_default_fromzip", CommonUtil.default_fromzip, OnlineThemesActivity.this);

        StateListDrawable stateListDrawable = new StateListDrawable();
        Bitmap myBitmap = BitmapFactory.decodeFile(mainpath + onlineTheme.getKeynormal());
        BitmapDrawable normalDrawable = new BitmapDrawable(MyApplication.getInstance().getResources(), myBitmap);

        Bitmap myBitmappress = BitmapFactory.decodeFile(mainpath + onlineTheme.getKeypressed());
        BitmapDrawable pressedDrawable = new BitmapDrawable(MyApplication.getInstance().getResources(), myBitmappress);
        stateListDrawable.addState(new int[0], normalDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        Log.e("parsingdata", "jsonparsing :-before : " + normalDrawable.toString());

        // Runs last, after every preference above has been written, so the keyboard is told to
        // change theme only once the new values are in place.
        LatinIME.getInstance().changeMyTheme();
    }

    /**
     * Reads the file line by line and joins the lines with no separator. On an IOException it
     * returns the empty string it started with, not null.
     */
    private String readFromFile(String fileName) {
        String myData = "";
        try {
            InputStream inputStream = new FileInputStream(fileName);
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String line = null;
            StringBuilder stringBuilder = new StringBuilder();
            // readLine drops the line breaks; JSON allows whitespace between tokens, so the joined
            // text still parses.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            inputStream.close();
            streamReader.close();
            myData = stringBuilder.toString();
        } catch (IOException e) {
            e.getMessage();
        }
        return myData;
    }

    /**
     * Attaches the bottom-to-top layout animation and forces a full rebind, so every visible row
     * animates in on the next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layoutanim_downtoup);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * The view is made visible first, then slides from one view height below up to its place over
     * 1000 ms. With fillAfter it stays at the end position.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // For example, a view 300 px tall starts 300 px below its place and ends at 0.
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(1000);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Moves the view down by its own height over 1000 ms and leaves it there through fillAfter. It
     * does not change visibility, so the view is still visible afterwards, just moved down.
     */
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(1000);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

}
