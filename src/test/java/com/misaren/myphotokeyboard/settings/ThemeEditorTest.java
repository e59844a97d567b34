/*
 * Drives the custom theme editor as a user would: setUp starts the keyboard service, applies the
 * second online theme and opens the editor through that theme's edit button. Editor pages are
 * reached with page, their lists are laid out by laidOut and tapped by tap, and results are read
 * from the staged static fields of UtilityClass and the tab fragments, from shared preferences,
 * and from the preview keyboard and the service's keyboard view. The fake clock moves two seconds
 * between steps.
 */
package com.misaren.myphotokeyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misaren.myphotokeyboard.Ime;
import com.misaren.myphotokeyboard.LatinIME;
import com.misaren.myphotokeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The custom theme editor, opened with the edit button of an applied theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemeEditorTest {

    private LatinIME ime;
    private OnlineThemesActivity list;
    private CustomThemeTabActivity editor;

    @Before
    public void setUp() throws Exception {
        ime = Ime.start();
        list = Robolectric.buildActivity(OnlineThemesActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Row 1 is the second theme, which chooseTheme waits to see saved as theme2.
        Ime.chooseTheme(list, 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        RecyclerView rows = list.findViewById(R.id.rv_themes);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_edit).performClick();
        // The editor is built from the intent the edit button started, so it receives the same
        // extras a real launch would.
        editor = Robolectric.buildActivity(CustomThemeTabActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    private View page(int index) {
        ViewPager pager = editor.findViewById(R.id.pager);
        // The jump is not smoothed and the looper is idled so that the page's fragment has its
        // view before it is read.
        pager.setCurrentItem(index, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = ((ScreenSlidePagerAdapter) pager.getAdapter()).getItem(index);
        return fragment.getView();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // RecyclerView binds holders only for rows it has laid out, and the list has no window, so
        // it is measured at 1080 wide and up to 8000 tall; without this
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** Sets the colour picker, opened by the "fromUser" tile of the given list, to red. */
    private static void pickRed(View page, int list) {
        tap(page, list, 0);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The swatches row is the first child of the first child of the dialog's custom view, and
        // swatch 2 is the one the tests expect to read as Color.RED.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        swatches.getChildAt(2).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View page, int list, int position) {
        RecyclerView rv = laidOut(page.findViewById(list));
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_main).performClick();
        // Each tap is followed by two seconds of fake clock time, so the next tap starts on a
        // later clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    @Test
    public void backgroundTabsSetTheKeyboardBackground() {
        // Position 1 of the image list stages bg_blue.png as an image background and draws it on
        // the preview as a bitmap.
        tap(page(0), R.id.rv_backgrounds, 1);
        assertEquals(Preferences.BG_TYPE_IMAGE, UtilityClass.temp_bgtype);
        assertEquals("bg_blue.png", UtilityClass.temp_bgname);
        assertTrue(editor.fastkeyboard_keyboard_view.getBackground() instanceof BitmapDrawable);

        tap(page(1), R.id.rv_gradients, 0);
        assertEquals(Preferences.BG_TYPE_GRADIENT, UtilityClass.temp_bgtype);
        assertEquals("gradient_purple.png", UtilityClass.temp_bgname);

        // Position 0 opens the picker, so colour position 3 is colorList[2], #F44336, which the
        // preview shows as 0xFFF44336.
        tap(page(1), R.id.rv_colors, 3);
        assertEquals(Preferences.BG_TYPE_COLOR, UtilityClass.temp_bgtype);
        assertEquals("true", UtilityClass.temp_iscolor);
        assertEquals(0xFFF44336, ((ColorDrawable) editor.fastkeyboard_keyboard_view.getBackground()).getColor());
    }

    @Test
    public void keyThemeKeyTextAndPopupColoursAndThePicker() {
        // The fragment is built with the editor and its sample field and added by hand into
        // ll_show.
        KeyThemeFragment keyTheme = new KeyThemeFragment(editor, (EditText) editor.findViewById(R.id.edt_sample));
        editor.getSupportFragmentManager().beginTransaction().add(R.id.ll_show, keyTheme).commitNow();
        View before = ime.getKeyboardView();
        keyTheme.getView().findViewById(R.id.ll_black).performClick();
        assertEquals("black", Preferences.getDefaults("setkeybg", editor));
        assertEquals(R.drawable.darkkey, PreferenceManager.getDefaultSharedPreferences(editor).getInt("blackkey", 0));
        // Choosing the black key theme stores the choice and rebuilds the service's keyboard view,
        // so the view object changes.
        assertNotSame(before, ime.getKeyboardView());

        tap(page(2), R.id.rv_colors, 3);
        assertEquals(Preferences.colorList[2], KeyTextColorFragment.temp_keycolor);
        assertEquals(0xFFF44336, editor.fastkeyboard_keyboard_view.fastkeyboard_color);

        pickRed(page(2), R.id.rv_colors);
        // A picker colour is staged as the decimal int string of the colour, while preset tiles
        // stage a colorList string.
        assertEquals(String.valueOf(Color.RED), KeyTextColorFragment.temp_keycolor);
        assertEquals(Color.RED, editor.fastkeyboard_keyboard_view.fastkeyboard_color);

        // Popup position 4 is colorList[3], #E91E63, by the same one-tile offset.
        tap(page(3), R.id.rv_popup_colors, 4);
        assertEquals(Preferences.colorList[3], PopupKeyTextColorFragment.temp_previewkeycolor);
        assertEquals(0xFFE91E63, editor.fastkeyboard_keyboard_view.fastkeyboard_popupcolor);
    }

    @Test
    public void fontTabSetsThePreviewFont() {
        // Font position 1 is DejaVuSansMono.ttf, and the preview must hold a loaded typeface for
        // it.
        tap(page(4), R.id.rv_fonts, 1);
        assertEquals("DejaVuSansMono.ttf", KeyTextFontFragment.temp_myfont);
        assertNotNull(editor.fastkeyboard_keyboard_view.fastkeyboard_typeface);
    }

    @Test
    public void doneSavesTheCustomThemeAndResetGoesBackToTheFirstTheme() throws Exception {
        tap(page(1), R.id.rv_colors, 3);
        // Done copies the staged colour background into the saved bgtype, bgcolor and key_isColor
        // keys and applies it to the service's keyboard.
        editor.findViewById(R.id.ll_done).performClick();
        assertEquals(Preferences.BG_TYPE_COLOR, Preferences.getDefaults("bgtype", editor));
        assertEquals("#F44336", Preferences.getDefaults("bgcolor", editor));
        assertEquals(CommonUtil.isColor_fromedit, Preferences.getDefaults("key_isColor", editor));
        assertEquals(0xFFF44336, ((ColorDrawable) ime.getKeyboardView().getBackground()).getColor());
        Dialog saved = ShadowDialog.getLatestDialog();
        saved.findViewById(R.id.dialog_ok).performClick();
        assertFalse(saved.isShowing());

        editor.findViewById(R.id.ll_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
        // Reset finishes on other threads, so the test waits until key_isColor is back to the zip
        // value before reading the rest.
        Ime.waitFor(() -> Preferences.getDefaults("key_isColor", editor).equals(CommonUtil.isColor_fromzip));
        assertEquals(CommonUtil.default_fromzip, Preferences.getDefaults("key_default_fromzip", editor));
        assertEquals(0xFF3F51B5, ((ColorDrawable) ime.getKeyboardView().getBackground()).getColor());
        assertEquals("theme1", Preferences.getDefaults("onlineThemeIs", editor));
        RecyclerView rows = laidOut(list.findViewById(R.id.rv_themes));
        // The check mark moves from row 1, the theme applied in setUp, to row 0.
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_check).getVisibility());
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_check).getVisibility());
    }

    @Test
    public void wheelColoursAreShownWhenTheEditorOpensAgain() {
        // Red is picked in turn for the background colour, key text and popup lists.
        pickRed(page(1), R.id.rv_colors);
        pickRed(page(2), R.id.rv_colors);
        pickRed(page(3), R.id.rv_popup_colors);
        editor.findViewById(R.id.ll_done).performClick();
        assertEquals(String.valueOf(Color.RED), Preferences.getDefaults("previewkeycolor", editor));

        // A second editor built with no intent has only the saved preferences to read, so all
        // three red colours must come back from them.
        CustomThemeTabActivity again = Robolectric.buildActivity(CustomThemeTabActivity.class).setup().get();
        assertEquals(Color.RED, ((ColorDrawable) again.fastkeyboard_keyboard_view.getBackground()).getColor());
        assertEquals(Color.RED, again.fastkeyboard_keyboard_view.fastkeyboard_color);
        assertEquals(Color.RED, again.fastkeyboard_keyboard_view.fastkeyboard_popupcolor);
    }

    @Test
    public void backClosesTheSampleFieldThenStepsBackAPage() {
        ViewPager pager = editor.findViewById(R.id.pager);
        // Clicking ll_show opens the sample field, so the first back only closes it.
        editor.findViewById(R.id.ll_show).performClick();
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_edit_preview).getVisibility());
        pager.setCurrentItem(2);
        // Away from page 0, back steps one page left instead of finishing; only on page 0 does it
        // finish.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editorPagesComeBackAfterRecreationAndWithNoSubtype() {
        ActivityController<CustomThemeTabActivity> controller = Robolectric.buildActivity(CustomThemeTabActivity.class).setup();
        // Recreation rebuilds the pager's fragments as the system does, and each list is then
        // found through the content view.
        editor = controller.recreate().get();
        View content = editor.findViewById(android.R.id.content);
        tap(content, R.id.rv_fonts, 1);
        assertEquals("DejaVuSansMono.ttf", KeyTextFontFragment.temp_myfont);
        tap(content, R.id.rv_gradients, 0);
        assertEquals("gradient_purple.png", UtilityClass.temp_bgname);
        tap(content, R.id.rv_popup_colors, 4);
        assertEquals(0xFFE91E63, editor.fastkeyboard_keyboard_view.fastkeyboard_popupcolor);

        // A fragment the system rebuilds has only its no-argument constructor.
        KeyThemeFragment keyTheme = new KeyThemeFragment();
        editor.getSupportFragmentManager().beginTransaction().add(R.id.ll_show, keyTheme).commitNow();
        keyTheme.getView().findViewById(R.id.ll_white).performClick();
        assertEquals("white", Preferences.getDefaults("setkeybg", editor));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_edit_preview).getVisibility());

        // Clearing the shadow's state leaves no current subtype, and a new editor must still show
        // ll_list.
        ShadowInputMethodManager.reset();
        editor = Robolectric.buildActivity(CustomThemeTabActivity.class).setup().get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_list).getVisibility());
    }

    @Test
    public void previewKeyPressShowsItsPopup() {
        // The preview keyboard's listener is read by reflection and fed presses directly, and a
        // space press (32) must show no popup.
        KeyboardView.OnKeyboardActionListener keys =
                ReflectionHelpers.callInstanceMethod(editor.fastkeyboard_keyboard_view, "getOnKeyboardActionListener");
        keys.onPress('q');
        assertTrue(FastKeyboard_utils.popup.isShowing());
        assertEquals("q", FastKeyboard_utils.previewText.getText().toString());
        keys.onRelease('q');
        assertFalse(FastKeyboard_utils.popup.isShowing());
        keys.onPress(32);
        assertFalse(FastKeyboard_utils.popup.isShowing());
    }
}
