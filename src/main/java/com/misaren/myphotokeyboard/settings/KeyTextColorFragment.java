/*
 * Lets the user choose the key text colour in the theme editor and shows the choice live on the
 * preview keyboard, fastkeyboard_keyboard_view, owned by the host CustomThemeTabActivity.
 * initViews reads the stored keycolor, iconcolor and resetcolor, copies them into the static temp_
 * fields and repaints the preview, then builds a five-column grid of swatches. The grid opens with
 * a "fromUser" entry that opens a colour-wheel dialog, followed by the Preferences.colorList
 * colours. A swatch tap or the dialog's SET button changes only the static temp_ fields, the
 * preview and the isselectedtxtcolorfromeditbg flag, not Preferences. onSelectionRemove
 * re-highlights the grid from keycolor.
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

public class KeyTextColorFragment extends Fragment implements onBGColorSelect,IC_selectionRemove {

    private RecyclerView rv_colors;
    private BG_ColorListAdapter bg_colorListAdapter;
    private ArrayList<BgColor> bgColors = new ArrayList<>();
    /**
     * Number of swatch columns in the grid.
     */
    private static int spancount =5;
    /**
     * The stored values come in three forms: a "#RRGGBB" string, a decimal int string written by
     * the colour wheel, or "false" for no custom colour.
     */
    String keycolor,iconcolor,resetcolor;

    /**
     * Time of the last "fromUser" tap, used to ignore taps less than one second apart.
     */
    private long mLastClickTime = 0L;
    /**
     * Static, so code outside this fragment can read the pending choice; they start equal to the
     * stored values, so an untouched editor keeps what was saved.
     */
    public static String temp_keycolor,temp_resetcolor,temp_iconcolor;
    /**
     * True once the preview colour comes from an edit here rather than from the zip theme's own
     * value.
     */
    public static  boolean isselectedtxtcolorfromeditbg = false;

    private Context context;
    EditText editText;

    public KeyTextColorFragment()
    {
    }

    /**
     * EditText is only set through this constructor; after the system recreates the fragment with
     * the no-arg one, onCreateView still takes the context from the host activity.
     */
    public KeyTextColorFragment(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        Log.e("ifload", "KeyTextColorFragment: " );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Replaces any constructor-supplied context with the host activity, which the casts to
        // CustomThemeTabActivity below also rely on.
        context = getActivity();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_key_text_color, container, false);
        Log.e("fhgfhfhf", "onCreateView: text color fragment" );
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {

        rv_colors = view.findViewById(R.id.rv_colors);

        keycolor = Preferences.getDefaults("keycolor",context);
        iconcolor = Preferences.getDefaults("iconcolor",context);
        resetcolor = Preferences.getDefaults("resetcolor",context);

        addBGColors();

        temp_keycolor = keycolor;
        temp_resetcolor = resetcolor;
        temp_iconcolor = iconcolor;

        // With the zip default theme, a keycolor of "false" leaves the preview's font colour as it
        // is and leaves the flag untouched; otherwise the stored colour is applied and the flag
        // cleared.
        if(Preferences.getDefaults("key_default_fromzip",MyApplication.getInstance()).equals(CommonUtil.default_fromzip))
        {
            if(!keycolor.equalsIgnoreCase("false"))
            {
                int selectedtextcolor;
                if(keycolor.contains("#"))
                {
                    selectedtextcolor = Color.parseColor(keycolor);
                }
                else
                {
                    // stored as a decimal int, drop the alpha byte
                    int intcolor = Integer.parseInt(keycolor);
                    // Example: Color.WHITE is stored as "-1"; -1 & 0xFFFFFF is 0xFFFFFF, formatted
                    // as "#FFFFFF".
                    selectedtextcolor = Color.parseColor(String.format("#%06X", (0xFFFFFF & intcolor)));
                }


                ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setfontcolor(selectedtextcolor);
                ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.invalidate();

                isselectedtxtcolorfromeditbg = false;
            }
        }
        else
        {
            // A colour picked on the wheel is stored as a decimal int, read as in the zip branch.
            int checkcolor = temp_keycolor.contains("#") ? Color.parseColor(temp_keycolor) : Color.parseColor(String.format("#%06X", (0xFFFFFF & Integer.parseInt(temp_keycolor))));
            ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setfontcolor(checkcolor);
            ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.invalidate();
            // Outside the zip default, a colour is always applied, so the flag records it as an
            // edit.
            isselectedtxtcolorfromeditbg = true;
        }

    }

    private void addBGColors() {
        // The list is rebuilt on each call: index 0 is the "fromUser" entry and the colorList
        // colours follow in order.
        bgColors = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spancount);

        BgColor bgColor = new BgColor();
        bgColor.setColorName("fromUser");
        bgColor.setSelected(false);
        bgColors.add(0, bgColor);

        rv_colors.setLayoutManager(gridLayoutManager);
        rv_colors.setItemAnimator(new DefaultItemAnimator());
        for(int i=0;i<Preferences.colorList.length; i++)
        {
            BgColor bgColor1 = new BgColor();
            bgColor1.setColorName(Preferences.colorList[i]);
            bgColor1.setSelected(false);

            bgColors.add(bgColor1);
        }

        bg_colorListAdapter = new BG_ColorListAdapter(context, bgColors, this);
        rv_colors.setAdapter(bg_colorListAdapter);

        // Hands the stored key colour to the adapter so it can mark the current entry.
        bg_colorListAdapter.updateList(keycolor);
    }

    @Override
    public void onBgColorClick(BgColor bgColor) {
        // "fromUser" is the grid's first entry and opens the dialog instead of holding a colour.
        if(bgColor.getColorName().equalsIgnoreCase("fromUser"))
        {
            // Debounce so a double tap does not open two dialogs.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            setBGColorDialog();

        }
        else {
            bg_colorListAdapter.updateList(bgColor.getColorName());

            temp_keycolor = bgColor.getColorName();
            // resetcolor goes to "false" and the icon colour follows the text colour.
            temp_resetcolor = "false";
            temp_iconcolor = bgColor.getColorName();

            Log.e("textclr", "onBgColorClick: "+bgColor.getColorName() );

            // Swatch names are passed straight to Color.parseColor, so each colorList entry must
            // be a colour string it accepts.
            int selectedcolor = Color.parseColor(bgColor.getColorName());
            ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setfontcolor(selectedcolor);
            ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.invalidate();

            isselectedtxtcolorfromeditbg = true;
        }
    }

    private void setBGColorDialog() {

        // Starting colour for the wheel: the stored colour decoded as in initViews, or white when
        // keycolor is null or "false".
        int initialcolor;
        if(keycolor != null)
        {
            if(!keycolor.equalsIgnoreCase("false"))
            {
                if(keycolor.contains("#"))
                {
                    initialcolor = Color.parseColor(keycolor);
                }
                else
                {
                    int intcolor = Integer.parseInt(keycolor);
                    initialcolor = Color.parseColor(String.format("#%06X", (0xFFFFFF & intcolor)));
                }
            }
            else
            {
                // A "false" keycolor is cleared to null, so a later onSelectionRemove hands null
                // to the adapter.
                keycolor = null;
                initialcolor = Color.WHITE;
            }
        }
        else
        {
            initialcolor = Color.WHITE;
        }

        // The change and select listeners do nothing, so the preview only changes when SET is
        // pressed; CANCEL leaves every field as it was.
        ColorPickerDialogBuilder
                .with(context,R.style.AlertDialogTheme)
                .setTitle("Select Key Color")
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

                        // Stored as the decimal form of the ARGB int, e.g. opaque red 0xFFFF0000
                        // becomes "-65536", which the "#%06X" path later turns back into
                        // "#FF0000".
                        temp_keycolor =  String.valueOf(selectedColor);
                        temp_resetcolor = "false";
                        temp_iconcolor =  String.valueOf(selectedColor);
                        isselectedtxtcolorfromeditbg = true;

                        // Updating keycolor makes the next dialog open on this colour and drives
                        // the grid refresh below.
                        keycolor = String.valueOf(selectedColor);

                        ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setfontcolor(selectedColor);
                        ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.invalidate();

                        // Refreshes the grid's highlight with the new decimal keycolor.
                        onSelectionRemove();

                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .lightnessSliderOnly()
                .build()
                .show();
    }

    @Override
    public void onSelectionRemove() {
        // The adapter exists only after initViews, so a call before the view is built does
        // nothing.
        if(bg_colorListAdapter != null){
            bg_colorListAdapter.updateList(keycolor);
        }
    }
}
