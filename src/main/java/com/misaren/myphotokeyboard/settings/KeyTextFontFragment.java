/*
 * Lets the user choose the key font in the theme editor and shows it live on the host
 * CustomThemeTabActivity's preview keyboard. onCreateView reads the active input method subtype's
 * locale and the stored myfont value. It applies myfont as a file path when the zip default theme
 * is active, and otherwise as a file name under the assets "fonts" folder. The font grid is built
 * only for en_US, from every file in assets/fonts; other locales get a text panel instead, and
 * font taps there show a toast. A choice changes only the static temp_myfont, the preview and the
 * isselectedfontfromeditbg flag, not Preferences.
 */
package com.misaren.myphotokeyboard.settings;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.MyApplication;
import com.misaren.myphotokeyboard.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class KeyTextFontFragment extends Fragment implements onFontSelection,IC_selectionRemove {

    private RecyclerView rv_fonts;
    private FontAdapter fontAdapter;

    private ArrayList<String> fontstylename = new ArrayList<>();
    private ArrayList<TypefaceModel> allFontsList = new ArrayList<>();

    /**
     * Number of font columns in the grid.
     */
    private int spanCount = 5;
    private Context context;
    EditText editText;

    private LinearLayout ll_list,ll_text;
    String locale;
    /**
     * False when the preview font comes from the zip theme, true once it comes from an asset font
     * chosen or stored here.
     */
    public static boolean isselectedfontfromeditbg = false;
    /**
     * Static pending font: a file path with the zip default, otherwise an asset file name; the
     * grid highlights it.
     */
    public static String temp_myfont;


    public KeyTextFontFragment()
    {

    }

    /**
     * As with the other editor fragments, editText exists only when built through this
     * constructor; onCreateView takes the context from the host activity.
     */
    public KeyTextFontFragment(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        Log.e("ifload", "KeyTextFontFragment: " );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        InputMethodManager mInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodSubtype ims = mInputMethodManager.getCurrentInputMethodSubtype();
        // getCurrentInputMethodSubtype returns null when no subtype is active; the editor's
        // preview then takes en_US too.
        locale = ims != null ? ims.getLocale() : "en_US";   // Here you get the locale

        // Read before the layout is inflated so the preview font is applied even when the grid is
        // not shown.
        temp_myfont = Preferences.getDefaults("myfont",context);
        Log.e("fghfh", "onCreateView: forntfrag "+temp_myfont );

        String key_default_fromzip = Preferences.getDefaults("key_default_fromzip",MyApplication.getInstance());
        String mylanguageis = Preferences.getDefaults("mylanguageis",MyApplication.getInstance());

        if(key_default_fromzip.equals(CommonUtil.default_fromzip))
        {
            if(!temp_myfont.equalsIgnoreCase("false"))
            {

                Typeface typeface = null;
                // Both language cases load the same file path.
                if(mylanguageis.equalsIgnoreCase("eng"))
                {
                    typeface = Typeface.createFromFile(temp_myfont);
                }
                else
                {
                    typeface = Typeface.createFromFile(temp_myfont);
                }

                ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setfonttextstyle(typeface);
                ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.invalidate();

                isselectedfontfromeditbg = false;
            }
        }
        else
        {
            // Outside the zip default, myfont is read as an asset name, e.g. "x.ttf" loads
            // "fonts/x.ttf".
            Typeface typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/"+temp_myfont);
            ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setfonttextstyle(typeface);
            ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.invalidate();

            isselectedfontfromeditbg = true;
        }


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_key_text_font, container, false);

        ll_list = view.findViewById(R.id.ll_list);
        ll_text = view.findViewById(R.id.ll_text);

        // The grid and adapter are built only for en_US; for other locales rv_fonts and
        // fontAdapter stay null.
        if(locale.equalsIgnoreCase("en_US"))
        {
            ll_list.setVisibility(View.VISIBLE);
            ll_text.setVisibility(View.GONE);
            initViews(view);
        }
        else
        {
            ll_list.setVisibility(View.GONE);
            ll_text.setVisibility(View.VISIBLE);
        }


        return view;
    }

    private void initViews(View view) {
        // Reset so a recreated view does not append a second copy of every font.
        fontstylename = new ArrayList<>();
        allFontsList = new ArrayList<>();

        rv_fonts = view.findViewById(R.id.rv_fonts);
        getallfontstyle();
        fontAdapter = new FontAdapter(context,allFontsList, this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);

        rv_fonts.setLayoutManager(gridLayoutManager);
        rv_fonts.setAdapter(fontAdapter);

        // Marks the currently pending font in the grid.
        fontAdapter.updateList(temp_myfont);

    }

    @Override
    public void onFontSelect(TypefaceModel typefaceModel) {

        InputMethodManager mInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The locale is read again at tap time because the user may switch subtype while this
        // fragment is open.
        InputMethodSubtype ims = mInputMethodManager.getCurrentInputMethodSubtype();
        locale = ims != null ? ims.getLocale() : "en_US";   // Here you get the locale

        if(!locale.equalsIgnoreCase("en_US"))
        {
            Toast.makeText(context, R.string.font_not_supported, Toast.LENGTH_SHORT).show();
        }
        else
        {
            fontAdapter.updateList(typefaceModel.getFontName());
            // The asset name replaces any zip file path, matching the "fonts/" lookup below.
            temp_myfont = typefaceModel.getFontName();
            Log.e("fontsele", "onFontSelect: "+typefaceModel.getFontName() );
            Typeface typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/"+typefaceModel.getFontName());
            ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.setfonttextstyle(typeface);
            ((CustomThemeTabActivity)getActivity()).fastkeyboard_keyboard_view.invalidate();

            isselectedfontfromeditbg = true;
        }
    }

    private void getallfontstyle() {
        AssetManager assetManager = context.getAssets();
        try {
            // The names come back relative to "fonts"; if listing throws, fontstylename stays the
            // empty list made in initViews and the grid is empty.
            String[] myList = assetManager.list("fonts");
            fontstylename = new ArrayList<String>(Arrays.asList(myList));
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String fontname : fontstylename)
        {
            TypefaceModel typefaceModel = new TypefaceModel();
            typefaceModel.setFontName(fontname);
            // Every font is loaded into a Typeface up front, so building the grid costs one load
            // per asset font.
            typefaceModel.setFont(Typeface.createFromAsset(context.getAssets(), "fonts/"+fontname));
            typefaceModel.setSelected(false);

            allFontsList.add(typefaceModel);
        }
    }

    @Override
    public void onSelectionRemove() {

        // fontAdapter is null when the grid was never built, as for non-en_US locales.
        if(fontAdapter!=null){
            Log.e("hhhhh", "onSelectionRemove: " );
            fontAdapter.updateList(temp_myfont);
        }

    }
}
