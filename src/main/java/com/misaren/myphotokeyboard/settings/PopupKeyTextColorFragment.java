/*
 * Lets the user pick the text color of the keyboard's popup keys, either from a five-column grid
 * of preset colors or from a color-wheel dialog opened by the grid's first cell. On view creation
 * it reads the saved preview color, applies it to the hosting CustomThemeTabActivity's keyboard
 * view, and builds the grid with that color highlighted. Each pick stores the chosen color in the
 * static temp_previewkeycolor, sets temp_resetcolor to "false" and repaints the keyboard view.
 * Preset picks are stored as the preset's own color string and wheel picks as a decimal color int,
 * so the code that reads the stored value handles both forms.
 */
package com.misaren.myphotokeyboard.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.misaren.myphotokeyboard.R;

import java.util.ArrayList;

public class PopupKeyTextColorFragment extends Fragment implements onBGColorSelect, IC_selectionRemove {

    /**
     * Number of columns in the color grid.
     */
    private static int spancount = 5;
    Context context;
    private ArrayList<BgColor> bgColors;
    private RecyclerView rv_colors;
    private BG_ColorListAdapter bg_colorListAdapter;
    /**
     * Time of the last accepted tap on the picker cell, from SystemClock.elapsedRealtime, used to
     * ignore repeat taps within one second.
     */
    private long mLastClickTime = 0;
    /**
     * Static and public, so the chosen color string and reset marker are shared with other classes
     * and are not lost when this fragment instance is destroyed.
     */
    public static String temp_previewkeycolor, temp_resetcolor;
    /**
     * Set false when the color was loaded from the zip theme's saved value, and true when it was
     * set by the non-zip load path, a grid preset or the wheel.
     */
    public static boolean isselectedpopupcolorfromeditbg;


    EditText editText;

    /**
     * No-argument constructor used when the framework recreates the fragment; context is filled in
     * later by onCreateView.
     */
    public PopupKeyTextColorFragment() {
        bgColors = new ArrayList<>();
    }

    /**
     * The context given here is replaced by getActivity() in onCreateView.
     */
    public PopupKeyTextColorFragment(Context context, EditText editText) {
        bgColors = new ArrayList<>();
        this.context = context;
        this.editText = editText;
        Log.e("ifload", "PopupKeyTextColorFragment: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a CustomThemeTabActivity, because later steps cast it to reach
        // the keyboard preview.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_popup_key_text_color, container, false);

        initViews(view);
        return view;
    }


    private void initViews(View view) {

        rv_colors = view.findViewById(R.id.rv_popup_colors);

        temp_previewkeycolor = Preferences.getDefaults("previewkeycolor", context);
        temp_resetcolor = Preferences.getDefaults("resetcolor", context);

        // When the saved default-from-zip flag matches CommonUtil.default_fromzip, a stored
        // "false" means no popup color was saved, and the preview is left as it is.
        if (Preferences.getDefaults("key_default_fromzip", MyApplication.getInstance()).equals(CommonUtil.default_fromzip)) {
            int keycolorfromzip;
            if (!temp_previewkeycolor.equalsIgnoreCase("false")) {
                // Stored value is either "#RRGGBB" or a decimal color int
                if (!temp_previewkeycolor.contains("#")) {
                    // The decimal form holds a full ARGB int; masking keeps the RGB bits and
                    // "%06X" pads them, e.g. -65536 (0xFFFF0000) becomes "#FF0000", which
                    // parseColor reads back as opaque red.
                    keycolorfromzip = Color.parseColor(String.format("#%06X", (0xFFFFFF & Integer.parseInt(temp_previewkeycolor))));
                } else {
                    keycolorfromzip = Color.parseColor(temp_previewkeycolor);
                }

                ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setPopupfontcolor(keycolorfromzip);
                ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.invalidate();
                isselectedpopupcolorfromeditbg = false;
            }
        } else {
            // A color picked on the wheel is stored as a decimal int, read as in the zip branch.
            int keycolor = temp_previewkeycolor.contains("#") ? Color.parseColor(temp_previewkeycolor) : Color.parseColor(String.format("#%06X", (0xFFFFFF & Integer.parseInt(temp_previewkeycolor))));
            ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setPopupfontcolor(keycolor);
            ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.invalidate();
            isselectedpopupcolorfromeditbg = true;
        }


        // The grid is built only after temp_previewkeycolor is loaded, since its highlight is
        // taken from that value.
        addBGColors();
    }


    private void addBGColors() {
        // Rebuilt from scratch each time the view is created, so cells are not duplicated.
        bgColors = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spancount);
        // First cell opens the custom color picker
        BgColor otherColor = new BgColor();
        otherColor.setColorName("fromUser");
        otherColor.setSelected(false);

        // Index 0 keeps the picker cell first; presets follow in the order of
        // Preferences.colorList.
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
        // Highlights the cell that matches the current preview color.
        bg_colorListAdapter.updateList(temp_previewkeycolor);
    }

    @Override
    public void onBgColorClick(BgColor bgColor) {
        // The picker cell is recognised by its fixed "fromUser" name; every other cell's name is
        // itself a color string passed to Color.parseColor.
        if (bgColor.getColorName().equalsIgnoreCase("fromUser")) {
            // Ignores taps less than 1000 ms after the last accepted one, so a quick double tap
            // does not open two dialogs.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            setBGColorDialog();
        } else {
            bg_colorListAdapter.updateList(bgColor.getColorName());
            temp_previewkeycolor = bgColor.getColorName();
            temp_resetcolor = "false";
            int bgcolor = Color.parseColor(bgColor.getColorName());
            isselectedpopupcolorfromeditbg = true;
            ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setPopupfontcolor(bgcolor);
            ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.invalidate();
        }
    }

    /**
     * Opens the color wheel starting from the current preview color, or from white when none is
     * stored.
     */
    private void setBGColorDialog() {

        int initialcolor;
        // Both null and "false" mean no color has been chosen; "false" is also cleared to null
        // here.
        if (temp_previewkeycolor != null) {
            if (!temp_previewkeycolor.equalsIgnoreCase("false")) {
                if (!temp_previewkeycolor.contains("#")) {
                    initialcolor = Color.parseColor(String.format("#%06X", (0xFFFFFF & Integer.parseInt(temp_previewkeycolor))));
                } else {
                    initialcolor = Color.parseColor(temp_previewkeycolor);
                }
            } else {
                temp_previewkeycolor = null;
                initialcolor = Color.WHITE;
            }
        } else {
            initialcolor = Color.WHITE;
        }

        // Flower wheel with density 12 and a lightness slider; the change and select listeners do
        // nothing, so the preview changes only on SET, and CANCEL leaves all state as it was.
        ColorPickerDialogBuilder
                .with(context, R.style.AlertDialogTheme)
                .setTitle("Select Popup Key Color")
                .initialColor(initialcolor)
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
                        // Stored as the decimal string of the ARGB int, e.g. opaque black as
                        // "-16777216", which is why the load paths accept the non-"#" form.
                        temp_previewkeycolor = String.valueOf(selectedColor);
                        temp_resetcolor = "false";

                        // Recomputes the grid highlight from the new value.
                        onSelectionRemove();
                        ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.setPopupfontcolor(selectedColor);
                        ((CustomThemeTabActivity) getActivity()).fastkeyboard_keyboard_view.invalidate();
                        isselectedpopupcolorfromeditbg = true;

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
    public void onSelectionRemove() {
        if (bg_colorListAdapter != null) {
            bg_colorListAdapter.updateList(temp_previewkeycolor);
        }
    }


}
