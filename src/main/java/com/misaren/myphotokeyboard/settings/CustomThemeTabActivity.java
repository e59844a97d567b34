/*
 * Lets the user build a custom keyboard theme on five tabbed pages (background image, background
 * color, key text color, popup color, font) while a non-typing preview keyboard, chosen by the
 * current input subtype locale, shows the look. The pages leave their choices in static temp
 * fields on UtilityClass, CommonUtil and the fragment classes. The Done button copies those values
 * into Preferences, asks LatinIME to rebuild its theme, then shows a confirmation dialog that
 * leads to an interstitial ad. A sample text field can be expanded to try the real keyboard,
 * tracked by the static flags iskeyboardOpens and iskeyboardOpensBack.
 */
package com.misaren.myphotokeyboard.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.inputmethod.latin.RichInputMethodManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.misaren.myphotokeyboard.LatinIME;
import com.misaren.myphotokeyboard.R;

import java.util.Locale;

public class CustomThemeTabActivity extends AppCompatActivity {
    private static final int NUM_PAGES = 2;

    private static final String KEY_CURRENT_POSITION = "com.google.samples.gridtopager.key.currentPosition";
    /**
     * Static, so the value is shared by every instance of this activity and by any class that
     * reads it.
     */
    public static int currentPosition;
    /**
     * True while the sample edit field is expanded and the soft keyboard was requested for it.
     * Both the ll_show click and forOpenOrCloseKeyboard check it so that the open steps run only
     * once until something clears it.
     */
    public static boolean iskeyboardOpens;
    /**
     * Tracks the same open state as iskeyboardOpens but is what onBackPressed checks. A back press
     * then closes the sample field instead of leaving the activity.
     */
    public static boolean iskeyboardOpensBack;
    public LinearLayout backbtn;
    public LinearLayout ll_done;
    public CustomEditText edt_sample;
    public ImageView bgimg_fastkeyboard;
    /**
     * Set true in onCreate and cleared after the first window focus change. This limits the
     * preview keyboard's entry animation to one run per creation.
     */
    public boolean isanimateonce = false;
    /**
     * Public static so code outside this activity can switch between the collapsed preview image
     * and the expanded sample field.
     */
    public static ImageView img_show;
    public static LinearLayout ll_edit_preview;
    /**
     * Reset to false on every onCreate and set true only when the user confirms the reset dialog.
     * Because it is static, other classes can see that a reset was chosen.
     */
    public static boolean isResetyesclick;
    String currentLanguagestring;
    private FrameLayout keyboard_ly;
    private LinearLayout root_layout, ll_show;
    private ViewPager mPager;
    private TabLayout viewpagertab;
    RichInputMethodManager mRichImm;
    private ScreenSlidePagerAdapter pagerAdapter;
    SharedPreferences mPrefs;
    Keyboard mKeyboard;
    FastKeyboard_Mykeyboardview fastkeyboard_keyboard_view;
    CustomiseBGFragment customiseBGFragment;
    CustomiseKeyFragment customiseKeyFragment;
    CustomiseColorFragment customiseColorFragment;
    private LinearLayout ll_reset;
    private LinearLayout img_clear;

    /**
     * Timestamp in SystemClock.elapsedRealtime milliseconds of the last accepted Done click. It
     * starts at 0, so the first click is always accepted.
     */
    private long mLastClickTime = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isanimateonce) {
            fastkeyboard_keyboard_view.startAnimation(AnimationUtils.loadAnimation(CustomThemeTabActivity.this, R.anim.top_left_bottom_right));
            isanimateonce = false;
        }

    }


    String TAG ="Full_ads";
    private InterstitialAd mInterstitialAd;
    /**
     * Starts one asynchronous interstitial load with the ad unit id from resources. The callback
     * stores the ad on success and clears it on failure. onCreate calls it early so the ad has
     * time to arrive before Done is tapped.
     */
    private void loadInterstitialAdMob() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(CustomThemeTabActivity.this, getString(R.string.full_id), adRequest,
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
                        // Clearing the reference makes showInterstitialAdMob fall through to its
                        // log branch instead of showing a failed ad.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows the loaded interstitial if one is ready. Otherwise it only logs, so the confirmation
     * flow never waits for an ad.
     */
    private void showInterstitialAdMob() {

        if (mInterstitialAd != null) {
            mInterstitialAd.show(CustomThemeTabActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_theme_tab);

        mPrefs = getPreferences(MODE_PRIVATE);
        mRichImm = RichInputMethodManager.getInstance();
        loadInterstitialAdMob();

        // Clears the static reset flag left over from any earlier instance and arms the one-time
        // preview animation.
        isResetyesclick = false;
        isanimateonce = true;
        customiseBGFragment = new CustomiseBGFragment();
        customiseKeyFragment = new CustomiseKeyFragment();

        root_layout = findViewById(R.id.root_layout);
        viewpagertab = findViewById(R.id.viewpagertab);
        keyboard_ly = findViewById(R.id.keyboard_ly);
        bgimg_fastkeyboard = findViewById(R.id.bgimg_fastkeyboard);
        ll_show = findViewById(R.id.ll_show);
        ll_done = findViewById(R.id.ll_done);
        ll_reset = findViewById(R.id.ll_reset);
        img_clear = findViewById(R.id.img_clear);
        ll_edit_preview = findViewById(R.id.ll_edit_preview);
        img_show = findViewById(R.id.img_show);
        edt_sample = findViewById(R.id.edt_sample);
        this.backbtn = findViewById(R.id.backbtn);


        fastkeyboard_keyboard_view = findViewById(R.id.keyboard_view);


        // The locale string selects which preview layout XML the keyboard uses. The first group
        // covers en_US and the transliteration subtypes (the ones with a _tr or TR suffix), which
        // all share the plain preview layout.
        Locale locale = mRichImm.getCurrentSubtypeLocale();
        Log.e("currentlocale", "  locale-- " + locale + "  getdisplanguage--" + locale.toString());

        if (locale.toString().equals("en_US") || (locale.toString().equals("hi_IN_tr")
                || (locale.toString().equals("gu_IN_tr")) || (locale.toString().equals("ar_TR"))
                || (locale.toString().equals("mr_IN_tr")) || (locale.toString().equals("bn_IN_tr"))
                || (locale.toString().equals("ne_TR"))
                || (locale.toString().equals("pa_IN_tr")) || (locale.toString().equals("ur_IN_tr"))
                || (locale.toString().equals("si_IN_tr"))
                || (locale.toString().equals("iw_IN_tr")))) {
            mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview);
            Log.e("currentlocale", "  if else-- " + locale.toString());

        } else {
            // Each native-script locale gets its own preview layout, matched on the exact toString
            // value. For example "hi_IN" takes the Hindi layout while "hi_IN_tr" took the default
            // one above. A locale matching none of these leaves mKeyboard unassigned, which is
            // null on a fresh instance.
            if (locale.toString().equals("hi_IN")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_hindi);
            } else if (locale.toString().equals("gu_IN")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_gujarati);
            } else if (locale.toString().equals("ar")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_arabic);
            } else if (locale.toString().equals("mr_IN")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_marathi);
            } else if (locale.toString().equals("bn_IN")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_bangla);

            } else if (locale.toString().equals("ne")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_nepali);
            } else if (locale.toString().equals("pa_IN")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_punjabi);
            } else if (locale.toString().equals("ur_IN")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_urdu);
            } else if (locale.toString().equals("kh_IN")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_khmer);
            } else if (locale.toString().equals("kor")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_korean);
            } else if (locale.toString().equals("si")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_sinhala);
            } else if (locale.toString().equals("sat_IN")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_santali);
            } else if (locale.toString().equals("iw_IN")) {
                mKeyboard = new Keyboard(CustomThemeTabActivity.this, R.xml.fastkeyboard_preview_hebrew);
            }
        }

        fastkeyboard_keyboard_view.setKeyboard(mKeyboard);
        // The preview never types anything: onKey, onText and the swipe callbacks are empty. Only
        // press and release are handled, to drive the view's own press effect and popup.
        fastkeyboard_keyboard_view.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
                // Key previews are switched off while a key is held, so only the view's pressEvent
                // feedback appears.
                fastkeyboard_keyboard_view.pressEvent(primaryCode);
                fastkeyboard_keyboard_view.setPreviewEnabled(false);
            }

            @Override
            public void onRelease(int primaryCode) {
                // On release the popup is dismissed and previews are re-enabled, which restores
                // the state onPress changed.
                fastkeyboard_keyboard_view.dismissPreviewPopUp();
                fastkeyboard_keyboard_view.setPreviewEnabled(true);
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });


        // setupViewPager runs inside the argument, so mPager is assigned and gets its adapter in
        // one step before any later call uses it.
        setupViewPager(mPager = findViewById(R.id.pager));
        // A limit of 5 keeps every page's fragment alive next to the current one, so choices made
        // on a page are not lost when the user swipes away.
        mPager.setOffscreenPageLimit(5);
        mPager.setCurrentItem(0);

        // Adds one tab per adapter page with its title, then its icon from imageResId. imageResId
        // has five entries, so the adapter must not report more than five pages. Each tab then
        // gets the view_home_tab custom view.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            viewpagertab.addTab(viewpagertab.newTab().setText(pagerAdapter.getPageTitle(i)));
            viewpagertab.getTabAt(i).setIcon(imageResId[i]);
            TabLayout.Tab tab = viewpagertab.getTabAt(i);
            if (tab != null)
                tab.setCustomView(R.layout.view_home_tab);
        }


        // Links in both directions: pager swipes move the tab indicator through this listener, and
        // tab taps move the pager in onTabSelected below.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(viewpagertab));
        viewpagertab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swaps the tab's icon for its pressed drawable by position 0 to 4. Positions
                // outside that range keep their current icon.
                mPager.setCurrentItem(tab.getPosition());
                int position = tab.getPosition();
                if (position == 0) {
                    tab.setIcon(getResources().getDrawable(R.drawable.bgimg_press));
                } else if (position == 1) {
                    tab.setIcon(getResources().getDrawable(R.drawable.bgcolor_press));
                } else if (position == 2) {
                    tab.setIcon(getResources().getDrawable(R.drawable.textcolor_press));
                } else if (position == 3) {
                    tab.setIcon(getResources().getDrawable(R.drawable.popupcolor_press));
                } else if (position == 4) {
                    tab.setIcon(getResources().getDrawable(R.drawable.fontstyle_press));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Tints the leaving tab's current icon with the deselecttab color. SRC_IN keeps
                // the icon's shape but replaces its colors.
                tab.getIcon().setColorFilter(getResources().getColor(R.color.deselecttab), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ll_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Log.e("teeeest", "\n type:" + UtilityClass.temp_bgtype + "\n name: " + UtilityClass.temp_bgname + "\n color: " + UtilityClass.temp_bgcolor + "\n iscolor: " + UtilityClass.temp_iscolor + "\n selected theme: " + UtilityClass.temp_selectedTheme);

                // Copies the background choice the pages staged in UtilityClass into persistent
                // preferences, so LatinIME can read it when it rebuilds the theme.
                Preferences.setDefaults("bgtype", UtilityClass.temp_bgtype, CustomThemeTabActivity.this);
                Preferences.setDefaults("bgname", UtilityClass.temp_bgname, CustomThemeTabActivity.this);
                Preferences.setDefaults("bgcolor", UtilityClass.temp_bgcolor, CustomThemeTabActivity.this);
                Preferences.setDefaults("isColor", UtilityClass.temp_iscolor, CustomThemeTabActivity.this);
                Preferences.setDefaults("selectedTheme", UtilityClass.temp_selectedTheme, CustomThemeTabActivity.this);


                //store key text color
                Preferences.setDefaults("keycolor", KeyTextColorFragment.temp_keycolor, CustomThemeTabActivity.this);
                Preferences.setDefaults("resetcolor", KeyTextColorFragment.temp_resetcolor, CustomThemeTabActivity.this);
                Preferences.setDefaults("iconcolor", KeyTextColorFragment.temp_iconcolor, CustomThemeTabActivity.this);
                Preferences.setDefaults("previewkeycolor", PopupKeyTextColorFragment.temp_previewkeycolor, CustomThemeTabActivity.this);
                Preferences.setDefaults("resetcolor", KeyTextColorFragment.temp_resetcolor, CustomThemeTabActivity.this);

                // Font
                Preferences.setDefaults("myfont", KeyTextFontFragment.temp_myfont, CustomThemeTabActivity.this);

                // The key background source depends on where the background was picked.
                // Edit-screen picks save the CommonUtil fromedit values, and everything else saves
                // the fromzip values.
                if (UtilityClass.isselectedfromeditbg) {
                    Preferences.setDefaults("key_isColor", CommonUtil.isColor_fromedit, CustomThemeTabActivity.this);
                    Preferences.setDefaults("key_bgcolor", CommonUtil.bgcolor_fromedit, CustomThemeTabActivity.this);
                    Preferences.setDefaults("key_default_fromzip", CommonUtil.default_fromedit, CustomThemeTabActivity.this);
                } else {
                    Preferences.setDefaults("key_default_fromzip", CommonUtil.default_fromzip, CustomThemeTabActivity.this);
                    Preferences.setDefaults("key_isColor", CommonUtil.isColor_fromzip, CustomThemeTabActivity.this);
                    Preferences.setDefaults("key_bgcolor", CommonUtil.bgcolor_fromzip, CustomThemeTabActivity.this);
                }


                // key_default_fromzip is written again here and in the two blocks after it. The
                // value from the font check at the end is the one that is stored when
                // changeMyTheme runs.
                if (KeyTextColorFragment.isselectedtxtcolorfromeditbg) {
                    Preferences.setDefaults("key_default_fromzip", CommonUtil.default_fromedit, CustomThemeTabActivity.this);
                } else {
                    Preferences.setDefaults("key_default_fromzip", CommonUtil.default_fromzip, CustomThemeTabActivity.this);
                }


                if (PopupKeyTextColorFragment.isselectedpopupcolorfromeditbg) {
                    Preferences.setDefaults("key_default_fromzip", CommonUtil.default_fromedit, CustomThemeTabActivity.this);
                } else {
                    Preferences.setDefaults("key_default_fromzip", CommonUtil.default_fromzip, CustomThemeTabActivity.this);
                }


                Log.e("fvcgfg", "onClick: "+KeyTextFontFragment.isselectedfontfromeditbg );
                // Only a font picked on the edit screen also stores key_myfont. Otherwise only
                // key_default_fromzip is written.
                if (KeyTextFontFragment.isselectedfontfromeditbg) {
                    Preferences.setDefaults("key_default_fromzip", CommonUtil.default_fromedit, CustomThemeTabActivity.this);
                   Preferences.setDefaults("key_myfont", CommonUtil.myfont_fromedit, CustomThemeTabActivity.this);

                } else {
                    Preferences.setDefaults("key_default_fromzip", CommonUtil.default_fromzip, CustomThemeTabActivity.this);
                }


                // Runs after every preference write above, so the input method rebuilds its theme
                // from the values just saved.
                LatinIME.getInstance().changeMyTheme();

                openThemeAppliedDialog();


            }
        });


        // Expands the sample field and asks for the soft keyboard, but only while iskeyboardOpens
        // is false. A second tap while open does nothing. This uses the same steps as
        // forOpenOrCloseKeyboard.
        ll_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!iskeyboardOpens) {
                    iskeyboardOpens = true;
                    iskeyboardOpensBack = true;
                    img_show.setVisibility(View.GONE);
                    ll_edit_preview.setVisibility(View.VISIBLE);
                    edt_sample.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(edt_sample, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // Collapses the sample field, hides the soft keyboard and clears both open flags. This
        // returns the screen to the preview-image state.
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.hideKeyboardFrom(CustomThemeTabActivity.this, root_layout);
                ll_edit_preview.setVisibility(View.GONE);
                iskeyboardOpens = false;
                iskeyboardOpensBack = false;
                img_show.setVisibility(View.VISIBLE);
                edt_sample.clearFocus();
            }
        });

        // Hides any soft keyboard still open when the screen is first built.
        Preferences.hideKeyboardFrom(CustomThemeTabActivity.this, root_layout);

        ll_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResetDialog();

            }
        });
    }

    /**
     * Shows a non-cancelable confirmation after the theme is saved. The only way out is its OK
     * card, which dismisses it and then tries to show the interstitial.
     */
    private void openThemeAppliedDialog() {

        final Dialog themeAppliedDialog = new Dialog(CustomThemeTabActivity.this);
        themeAppliedDialog.setContentView(R.layout.dialog_savebtn);
        // The animation style is set through the window attributes before show, so it applies to
        // the dialog's entry and exit.
        themeAppliedDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        themeAppliedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        themeAppliedDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        themeAppliedDialog.setCancelable(false);
        themeAppliedDialog.show();
        CardView confirmok = themeAppliedDialog.findViewById(R.id.dialog_ok);
        confirmok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                themeAppliedDialog.dismiss();
                showInterstitialAdMob();

            }
        });
    }

    /**
     * Builds and shows the reset confirmation from the dialog_reset layout. Outside touches and
     * normal cancel are disabled, so the user must pick No, Yes or the back key.
     */
    private void showResetDialog() {

        final Dialog dialog = new Dialog(CustomThemeTabActivity.this);
        dialog.setContentView(R.layout.dialog_reset);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        CardView btnno = dialog.findViewById(R.id.ll_no);
        CardView btnyes = dialog.findViewById(R.id.ll_yes);
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming reset hides the preview keyboard and sets isResetyesclick. It then
                // calls openThemeData on OnlineThemesActivity, asks both customise fragments to
                // drop their selection, and clears the keyboard-open flags.
                dialog.dismiss();
                isResetyesclick = true;
                fastkeyboard_keyboard_view.setVisibility(View.GONE);
                OnlineThemesActivity.getInstance().openThemeData();
                customiseBGFragment.onSelectionRemove();
                customiseKeyFragment.onSelectionRemove();
                iskeyboardOpens = false;
                iskeyboardOpensBack = false;
            }
        });

        dialog.show();

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });

    }


    @Override
    public void onBackPressed() {

        if (iskeyboardOpensBack) {
            Log.e("tefsd", "onBackPressed:  if keyboard open");
            Preferences.hideKeyboardFrom(CustomThemeTabActivity.this, root_layout);
            ll_edit_preview.setVisibility(View.GONE);
            img_show.setVisibility(View.VISIBLE);
            iskeyboardOpens = false;
            iskeyboardOpensBack = false;
        } else {

            if (mPager.getCurrentItem() == 0) {
                if (iskeyboardOpensBack) {
                    Log.e("tefsd", "onBackPressed:  if keyboard open in else");
                    Preferences.hideKeyboardFrom(CustomThemeTabActivity.this, root_layout);
                    ll_edit_preview.setVisibility(View.GONE);
                    img_show.setVisibility(View.VISIBLE);
                    iskeyboardOpens = false;
                    iskeyboardOpensBack = false;
                } else {
                    // If the user is currently looking at the first step, allow the system to handle the
                    // Back button. This calls finish() on this activity and pops the back stack.
                    super.onBackPressed();
                    final Intent intent = new Intent();
                    setResult(2, intent);
                    finish();
                }
                Log.e("tefsd", "onBackPressed:  if get current item is 0");
            } else {
                // Otherwise, select the previous step.
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ll_edit_preview != null) {
            ll_edit_preview.setVisibility(View.GONE);
            img_show.setVisibility(View.VISIBLE);
            iskeyboardOpens = false;
            iskeyboardOpensBack = false;
            edt_sample.clearFocus();
        }
    }

    @Override
    protected void onPause() {
        // The soft keyboard is hidden and the flags cleared before super.onPause, so no input
        // session stays attached to the sample field while the activity is in the background.
        Preferences.hideKeyboardFrom(CustomThemeTabActivity.this, root_layout);
        ll_edit_preview.setVisibility(View.GONE);
        img_show.setVisibility(View.VISIBLE);
        iskeyboardOpens = false;
        iskeyboardOpensBack = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears iskeyboardOpens, but not iskeyboardOpensBack, before the activity is torn down.
        Preferences.hideKeyboardFrom(CustomThemeTabActivity.this, root_layout);
        ll_edit_preview.setVisibility(View.GONE);
        img_show.setVisibility(View.VISIBLE);
        iskeyboardOpens = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button runs the same path as the hardware back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Opens the sample field and soft keyboard the same way the ll_show click does, unless already
     * open. When isOnlinePreview is true, it also passes null to updateList on each theme list
     * adapter that exists, skipping any static adapter reference that is null.
     */
    public void forOpenOrCloseKeyboard(boolean isOnlinePreview) {

        if (!iskeyboardOpens) {
            iskeyboardOpens = true;
            iskeyboardOpensBack = true;
            img_show.setVisibility(View.GONE);
            ll_edit_preview.setVisibility(View.VISIBLE);
            edt_sample.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(edt_sample, InputMethodManager.SHOW_IMPLICIT);
        }
        if (isOnlinePreview) {
            if (ThemeSettingActivity.themeListAdapter != null) {
                ThemeSettingActivity.themeListAdapter.updateList(null);
            }
        }
        if (isOnlinePreview) {
            if (OnlineThemesActivity.onlineThemesAdapter != null) {
                OnlineThemesActivity.onlineThemesAdapter.updateList(null);
            }
        }
    }

    /**
     * Builds the five pages in tab order: background image, background color, key text color,
     * popup color, font. Each fragment gets this activity and edt_sample, so the sample field must
     * already be looked up before this runs. The order here must match imageResId and the position
     * checks in onTabSelected.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(CustomThemeTabActivity.this,
                new CustomiseBGFragment(CustomThemeTabActivity.this, edt_sample), getResources().getString(R.string.tab1), R.drawable.ic_tab_bgimg
        );
        pagerAdapter.addFragment(CustomThemeTabActivity.this,
                new CustomiseColorFragment(CustomThemeTabActivity.this, edt_sample), getResources().getString(R.string.tab2), R.drawable.ic_tab_bgcolor
        );
        pagerAdapter.addFragment(CustomThemeTabActivity.this,
                new KeyTextColorFragment(CustomThemeTabActivity.this, edt_sample), getResources().getString(R.string.tab3), R.drawable.ic_tab_text_color
        );

        pagerAdapter.addFragment(CustomThemeTabActivity.this,
                new PopupKeyTextColorFragment(CustomThemeTabActivity.this, edt_sample), getResources().getString(R.string.tab4), R.drawable.ic_tab_popup_color
        );
        pagerAdapter.addFragment(CustomThemeTabActivity.this,
                new KeyTextFontFragment(CustomThemeTabActivity.this, edt_sample), getResources().getString(R.string.tab5), R.drawable.ic_tab_font_style
        );

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Icons for the tabs at creation, indexed by tab position. Entry 0 is already the pressed
     * image because the pager starts on page 0.
     */
    private int[] imageResId = {
            R.drawable.bgimg_press,
            R.drawable.ic_tab_bgcolor,
            R.drawable.ic_tab_text_color,
            R.drawable.ic_tab_popup_color,
            R.drawable.ic_tab_font_style,
    };

    /**
     * Sets a drawable background on each of the first five tab views, in order before, after,
     * pass, pass2, pass3. It reaches them through the TabLayout's first child, the tab strip.
     */
    private void setTabBG(int before, int after, int pass, int pass2, int pass3) {
        // getPaddingStart and getPaddingEnd exist from API 17, so on older versions the method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            ViewGroup vg = (ViewGroup) viewpagertab.getChildAt(0);

            View tab = vg.getChildAt(0);
            View tab1 = vg.getChildAt(1);
            View tab2 = vg.getChildAt(2);
            View tab3 = vg.getChildAt(3);
            View tab4 = vg.getChildAt(4);

            // Each tab's padding is saved before the background is set and restored after. Setting
            // a background can replace a view's padding with the drawable's own.
            if (tab != null) {
                // store current padding...
                int paddingStart = tab.getPaddingStart();
                int paddingTop = tab.getPaddingTop();
                int paddingEnd = tab.getPaddingEnd();
                int paddingBottom = tab.getPaddingBottom();

                // reset the background
                ViewCompat.setBackground(tab, AppCompatResources.getDrawable(tab.getContext(), before));

                // restore original padding
                ViewCompat.setPaddingRelative(tab, paddingStart, paddingTop, paddingEnd, paddingBottom);
            }

            if (tab1 != null) {
                // store current padding...

                int paddingStart = tab1.getPaddingStart();
                int paddingTop = tab1.getPaddingTop();
                int paddingEnd = tab1.getPaddingEnd();
                int paddingBottom = tab1.getPaddingBottom();

                // reset the background
                ViewCompat.setBackground(tab1, AppCompatResources.getDrawable(tab1.getContext(), after));

                // restore original padding
                ViewCompat.setPaddingRelative(tab1, paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
            if (tab2 != null) {

                // store current padding...
                int paddingStart = tab2.getPaddingStart();
                int paddingTop = tab2.getPaddingTop();
                int paddingEnd = tab2.getPaddingEnd();
                int paddingBottom = tab2.getPaddingBottom();

                // reset the background
                ViewCompat.setBackground(tab2, AppCompatResources.getDrawable(tab.getContext(), pass));

                // restore original padding
                ViewCompat.setPaddingRelative(tab2, paddingStart, paddingTop, paddingEnd, paddingBottom);
            }

            if (tab3 != null) {

                // store current padding...
                int paddingStart = tab3.getPaddingStart();
                int paddingTop = tab3.getPaddingTop();
                int paddingEnd = tab3.getPaddingEnd();
                int paddingBottom = tab3.getPaddingBottom();

                // reset the background
                ViewCompat.setBackground(tab3, AppCompatResources.getDrawable(tab.getContext(), pass2));

                // restore original padding
                ViewCompat.setPaddingRelative(tab3, paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
            if (tab4 != null) {
                // store current padding...
                int paddingStart = tab4.getPaddingStart();
                int paddingTop = tab4.getPaddingTop();
                int paddingEnd = tab4.getPaddingEnd();
                int paddingBottom = tab4.getPaddingBottom();

                // reset the background
                ViewCompat.setBackground(tab4, AppCompatResources.getDrawable(tab4.getContext(), pass3));

                // restore original padding
                ViewCompat.setPaddingRelative(tab4, paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }
    }

}
