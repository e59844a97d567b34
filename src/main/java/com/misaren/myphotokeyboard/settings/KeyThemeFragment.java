/*
 * Offers two key styles, black and white, as a pair of radio-style rows. initViews reads
 * "setkeybg" and turns on the matching radio. Tapping a row writes that style's drawables and
 * colour defaults straight into Preferences and asks LatinIME to reload its theme. It then focuses
 * the sample field and calls forOpenOrCloseKeyboard(false) on the host CustomThemeTabActivity.
 * onSelectionRemove turns both radios off without touching any stored value.
 */
package com.misaren.myphotokeyboard.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.misaren.myphotokeyboard.LatinIME;
import com.misaren.myphotokeyboard.R;

public class KeyThemeFragment extends Fragment implements View.OnClickListener,IC_selectionRemove {

    private LinearLayout ll_black, ll_white;
    private ImageView img_black_key, img_white_key;
    private Context context;
    EditText editText;
    public KeyThemeFragment()
    {

    }

    public KeyThemeFragment(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // The sample field is always looked up in the host activity, replacing any constructor
        // value, so it is set even after the system recreates the fragment.
        editText = getActivity().findViewById(R.id.edt_sample);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_key_theme, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        ll_black = view.findViewById(R.id.ll_black);
        ll_white = view.findViewById(R.id.ll_white);

        img_black_key = view.findViewById(R.id.img_black_key);
        img_white_key = view.findViewById(R.id.img_white_key);

        // Any value other than "white" or "black" leaves both radios off.
        String setimagebackground = Preferences.getDefaults("setkeybg",context);

        if (setimagebackground.equalsIgnoreCase("white")) {
            deSelectAll();
            img_white_key.setImageResource(R.drawable.ic_radio_on);
        } else if (setimagebackground.equalsIgnoreCase("black")) {
            deSelectAll();
            img_black_key.setImageResource(R.drawable.ic_radio_on);
        } else {
            deSelectAll();
        }



        ll_black.setOnClickListener(this);
        ll_white.setOnClickListener(this);
    }

    /**
     * Both rows use one radio image pair; each selection first turns both off, then turns one on.
     */
    private void deSelectAll() {

        img_black_key.setImageResource(R.drawable.ic_radio_off);
        img_white_key.setImageResource(R.drawable.ic_radio_off);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.ll_black) {
                deSelectAll();
                img_black_key.setImageResource(R.drawable.ic_radio_on);
                // Plain, function and space keys share one drawable and one pressed drawable, and
                // the popup uses the pressed one.
                Preferences.setDefaults("setkeybg","black",context);
                Preferences.setKeys("blackkey",R.drawable.darkkey,context);
                Preferences.setKeys("blackkeypress",R.drawable.darkkeypress,context);

                Preferences.setKeys("blackfunkey",R.drawable.darkkey,context);
                Preferences.setKeys("blackfunkeypress",R.drawable.darkkeypress,context);

                Preferences.setKeys("blackspacekey",R.drawable.darkkey,context);
                Preferences.setKeys("blackspacekeypress",R.drawable.darkkeypress,context);

                Preferences.setKeys("blackpopup",R.drawable.darkkeypress,context);

                // White icons on dark keys; keycolor "false" clears any custom text colour, the
                // value the text colour editor reads as no colour.
                Preferences.setDefaults("iconcolor","#ffffff",context);
                Preferences.setDefaults("resetcolor","true",context);
                Preferences.setDefaults("keycolor","false",context);
                Preferences.setDefaults("previewkeycolor","false",context);

                // Preferences are written before this call, so the reloaded theme reads the new
                // values.
                LatinIME.getInstance().changeMyTheme();
                editText.requestFocus();
                ((CustomThemeTabActivity) getActivity()).forOpenOrCloseKeyboard(false);

        } else if (id == R.id.ll_white) {
                deSelectAll();
                img_white_key.setImageResource(R.drawable.ic_radio_on);
                Preferences.setDefaults("setkeybg","white",context);

                Preferences.setKeys("whitekey",R.drawable.whitekey,context);
                Preferences.setKeys("whitekeypress",R.drawable.whitekeypress,context);

                Preferences.setKeys("whitefunkey",R.drawable.whitekey,context);
                Preferences.setKeys("whitefunkeypress",R.drawable.whitekeypress,context);

                Preferences.setKeys("whitespacekey",R.drawable.whitekey,context);
                Preferences.setKeys("whitespacekeypress",R.drawable.whitekeypress,context);

                Preferences.setKeys("whitepopup",R.drawable.whitekeypress,context);

                // Black icons on white keys; the text colour reset matches the black branch.
                Preferences.setDefaults("iconcolor","#000000",context);
                Preferences.setDefaults("resetcolor","true",context);
                Preferences.setDefaults("keycolor","false",context);
                Preferences.setDefaults("previewkeycolor","false",context);

                LatinIME.getInstance().changeMyTheme();
                editText.requestFocus();
                ((CustomThemeTabActivity) getActivity()).forOpenOrCloseKeyboard(false);

        }
    }

    @Override
    public void onSelectionRemove() {
        deSelectAll();
    }
}
