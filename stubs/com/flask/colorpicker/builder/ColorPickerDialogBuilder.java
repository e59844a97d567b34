/*
 * Stand-in for the colour picker library, which is not served here: a small working picker (a
 * row of swatches and a hex field) behind the builder calls the app makes.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.Locale;

public class ColorPickerDialogBuilder {

    private static final int[] SWATCHES = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY};

    private final AlertDialog.Builder builder;
    private final Context context;
    private int color = Color.WHITE;
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;
    private EditText hexField;

    private ColorPickerDialogBuilder(Context context, int theme) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, theme);
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        color = initialColor;
        return this;
    }

    /**
     * The wheel type is ignored here, as are density and lightnessSliderOnly; the library uses
     * them to shape the picker it draws.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        return this;
    }

    public ColorPickerDialogBuilder lightnessSliderOnly() {
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The colour array holds only the current colour, whereas the library passes every
                // colour of its picker.
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (final int swatch : SWATCHES) {
            View view = new View(context);
            view.setBackgroundColor(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the hex text runs afterTextChanged, which parses it into color
                    // before the selected listener is called.
                    hexField.setText(String.format(Locale.US, "#%06X", 0xFFFFFF & swatch));
                    if (selectedListener != null) selectedListener.onColorSelected(color);
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        hexField = new EditText(context);
        hexField.setText(String.format(Locale.US, "#%06X", 0xFFFFFF & color));
        hexField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    color = Color.parseColor(s.toString().trim());
                    if (changedListener != null) changedListener.onColorChanged(color);
                } catch (IllegalArgumentException ignored) {
                }
            }
        });
        root.addView(row);
        root.addView(hexField);
        builder.setView(root);
        return builder.create();
    }
}
