/*
 * Drives a key-customisation settings screen with four tabs (theme, text color, popup text color,
 * text style) above a ViewPager holding three child fragments. Tab clicks and page swipes lead to
 * the same highlight step: deSelectAll resets every tab, then the chosen tab gets its pressed
 * icon, primary-colored label and visible indicator. The theme tab only changes the highlight and
 * never moves the pager. initViews builds the child fragments from context and editText, and
 * onSelectionRemove passes the call on to each of them.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.misaren.myphotokeyboard.R;

public class CustomiseKeyFragment extends Fragment implements View.OnClickListener, IC_selectionRemove {

    /**
     * Pages follow the addFragment order in setupViewPager: 0 is text color, 1 is popup text
     * color, 2 is text style.
     */
    ViewPager vpPager;
    private LinearLayout ll_theme, ll_text_color, ll_text_p_color, ll_text_style;
    /**
     * Each _d view is an indicator under its tab; deSelectAll hides it, and it is shown only for
     * the selected tab.
     */
    private LinearLayout ll_theme_d, ll_text_color_d, ll_text_p_color_d, ll_text_style_d;
    private ImageView img_color, img_text_color, img_text_p_color, img_text_style;
    private TextView txt_color, txt_text_color, txt_text_p_color, txt_text_style;
    private Context context;
    KeyThemeFragment keyThemeFragment;
    KeyTextColorFragment keyTextColorFragment;
    PopupKeyTextColorFragment popupKeyTextColorFragment;
    KeyTextFontFragment keyTextFontFragment;
    EditText editText;

    public CustomiseKeyFragment() {

    }

    /**
     * The no-argument constructor, which the system uses to recreate the fragment, leaves editText
     * null and context to onCreateView. Everything in initViews and the tab handlers uses context.
     */
    public CustomiseKeyFragment(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This replaces any context given to the two-argument constructor with the hosting
        // activity, so initViews and every handler below use the activity's resources.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_customise_key, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        vpPager = view.findViewById(R.id.vpPager);

        ll_theme = view.findViewById(R.id.ll_theme);
        img_color = view.findViewById(R.id.img_color);
        txt_color = view.findViewById(R.id.txt_color);
        ll_theme_d = view.findViewById(R.id.ll_theme_d);

        ll_text_color = view.findViewById(R.id.ll_text_color);
        img_text_color = view.findViewById(R.id.img_text_color);
        txt_text_color = view.findViewById(R.id.txt_text_color);
        ll_text_color_d = view.findViewById(R.id.ll_text_color_d);

        ll_text_p_color = view.findViewById(R.id.ll_text_p_color);
        img_text_p_color = view.findViewById(R.id.img_text_p_color);
        txt_text_p_color = view.findViewById(R.id.txt_text_p_color);
        ll_text_p_color_d = view.findViewById(R.id.ll_text_p_color_d);

        ll_text_style = view.findViewById(R.id.ll_text_style);
        img_text_style = view.findViewById(R.id.img_text_style);
        txt_text_style = view.findViewById(R.id.txt_text_style);
        ll_text_style_d = view.findViewById(R.id.ll_text_style_d);

        ll_theme.setOnClickListener(this);
        ll_text_color.setOnClickListener(this);
        ll_text_p_color.setOnClickListener(this);
        ll_text_style.setOnClickListener(this);

        // These must exist before setupViewPager, which adds the three pager fragments to the
        // adapter. keyThemeFragment is created here too, so onSelectionRemove can reach it.
        keyThemeFragment = new KeyThemeFragment(context, editText);
        keyTextColorFragment = new KeyTextColorFragment(context, editText);
        popupKeyTextColorFragment = new PopupKeyTextColorFragment(context, editText);
        keyTextFontFragment = new KeyTextFontFragment(context, editText);

        setupViewPager(vpPager);
        vpPager.setCurrentItem(0);
        // With a limit of 3 on each side of the current page, all three pages stay alive from any
        // position, so a child's state survives swipes.
        vpPager.setOffscreenPageLimit(3);

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is already the current page when this callback runs, so this call does
                // not move the pager.
                vpPager.setCurrentItem(position);
                // The mapping here must match setupViewPager and the pager cases in onClick: 0 is
                // the text color tab, 1 popup, 2 style.
                if (position == 0) {
                    deSelectAll();
                    img_text_color.setImageResource(R.drawable.ic_textcolor_press);
                    txt_text_color.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    ll_text_color_d.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    deSelectAll();
                    img_text_p_color.setImageResource(R.drawable.ic_popup_press);
                    txt_text_p_color.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    ll_text_p_color_d.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    deSelectAll();
                    img_text_style.setImageResource(R.drawable.ic_fontstyle_press);
                    txt_text_style.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    ll_text_style_d.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Runs onClick for the text color tab, so the screen opens with that tab highlighted and
        // page 0 shown. It comes after the listeners are set, because without them the click would
        // do nothing.
        ll_text_color.performClick();
    }

    /**
     * Resets all four tabs, theme included, to the unpressed icon, black label and hidden
     * indicator. Each selection path calls this first, so exactly one tab ends up highlighted.
     */
    private void deSelectAll() {
        img_color.setImageResource(R.drawable.ic_theme_unpress);
        txt_color.setTextColor(context.getResources().getColor(R.color.black));
        ll_theme_d.setVisibility(View.GONE);

        img_text_color.setImageResource(R.drawable.ic_textcolor_unpress);
        txt_text_color.setTextColor(context.getResources().getColor(R.color.black));
        ll_text_color_d.setVisibility(View.GONE);

        img_text_p_color.setImageResource(R.drawable.ic_popup_unpress);
        txt_text_p_color.setTextColor(context.getResources().getColor(R.color.black));
        ll_text_p_color_d.setVisibility(View.GONE);

        img_text_style.setImageResource(R.drawable.ic_fontstyle_unpress);
        txt_text_style.setTextColor(context.getResources().getColor(R.color.black));
        ll_text_style_d.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The theme case has no setCurrentItem. The highlight moves to the theme tab while the
            // pager keeps showing whichever page was current.
            case R.id.ll_theme:
                deSelectAll();
                img_color.setImageResource(R.drawable.ic_theme_press);
                txt_color.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                ll_theme_d.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_text_color:
                deSelectAll();
                img_text_color.setImageResource(R.drawable.ic_textcolor_press);
                txt_text_color.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                ll_text_color_d.setVisibility(View.VISIBLE);
                // If this changes the page, onPageSelected runs and repeats the same highlight
                // steps. For example, moving from page 2 to 0 highlights the text color tab twice,
                // with the same result.
                vpPager.setCurrentItem(0);
                break;

            case R.id.ll_text_p_color:
                deSelectAll();
                img_text_p_color.setImageResource(R.drawable.ic_popup_press);
                txt_text_p_color.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                ll_text_p_color_d.setVisibility(View.VISIBLE);
                vpPager.setCurrentItem(1);
                break;

            case R.id.ll_text_style:
                deSelectAll();
                img_text_style.setImageResource(R.drawable.ic_fontstyle_press);
                txt_text_style.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                ll_text_style_d.setVisibility(View.VISIBLE);
                vpPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onSelectionRemove() {
        // The child fields stay null until initViews runs, so a call before onCreateView forwards
        // nothing.
        if (keyTextFontFragment != null) {
            keyTextFontFragment.onSelectionRemove();
        }

        if (keyTextColorFragment != null) {
            keyTextColorFragment.onSelectionRemove();
        }

        if (popupKeyTextColorFragment != null) {
            popupKeyTextColorFragment.onSelectionRemove();
        }

        if (keyThemeFragment != null) {
            keyThemeFragment.onSelectionRemove();
        }
    }

    /**
     * Shows fragment in R.id.ll_frag through the activity's fragment manager, tagged with its
     * class name. The fragment must be attached, because getActivity() is dereferenced. The method
     * ends with executePendingTransactions, so the swap is done before it returns.
     */
    public void replaceFragment(Fragment fragment, Bundle args, boolean clearStack, boolean needCheckFragment) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String backStateName = fragment.getClass().getName();

        // If needCheckFragment is true and a fragment with that class-name tag already exists, the
        // existing instance is used instead of the one passed in. For example, passing a new
        // KeyThemeFragment while one is tagged reuses the old instance.
        if (needCheckFragment && manager.findFragmentByTag(backStateName) != null) {
            fragment = manager.findFragmentByTag(backStateName);
        }

        // A null args clears any earlier arguments on a reused instance instead of leaving them in
        // place.
        if (args != null) {
            fragment.setArguments(args);
        } else {
            fragment.setArguments(null);
        }

        // With clearStack, every back stack entry is popped and this transaction is not added.
        // Otherwise, Back returns to the previous fragment, and the entry is named after the
        // class.
        if (clearStack)
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        else {
            transaction.addToBackStack("" + fragment.getClass().getName());
        }

        transaction.replace(R.id.ll_frag, fragment, backStateName);
        transaction.commit();
        manager.executePendingTransactions();
    }

    /**
     * The adapter uses the child fragment manager, so the pages belong to this fragment. Each
     * page's position is the order of its addFragment call, and each gets a string resource title.
     */
    private void setupViewPager(ViewPager viewPagerMain) {
        MainViewPagerAdapter mainViewPagerAdapter = new MainViewPagerAdapter(getChildFragmentManager());
        mainViewPagerAdapter.addFragment(keyTextColorFragment, getResources().getString(R.string.text_color));
        mainViewPagerAdapter.addFragment(popupKeyTextColorFragment, getResources().getString(R.string.popup_text_color));
        mainViewPagerAdapter.addFragment(keyTextFontFragment, getResources().getString(R.string.text_style));
        viewPagerMain.setAdapter(mainViewPagerAdapter);
    }
}
