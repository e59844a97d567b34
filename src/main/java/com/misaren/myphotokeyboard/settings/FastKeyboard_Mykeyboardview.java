/*
 * Draws a custom soft keyboard and shows a floating preview of pressed keys. onDraw paints every
 * key itself. It picks a background by whether the key is space (code 32), shrinks it by the
 * static gap values, then draws either the label or the icon tinted through drawableToBitmap. The
 * setters store colours, typeface and backgrounds that the next draw or preview reads. Previews
 * use one PopupWindow and TextView held in static fields of FastKeyboard_utils, created by
 * setPopup from the constructor; pressEvent finds matching keys, showPreviewPopup fills the text
 * and showKey sizes and places the window.
 */
package com.misaren.myphotokeyboard.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.misaren.myphotokeyboard.R;

public class FastKeyboard_Mykeyboardview extends KeyboardView {
    /**
     * Subtracted from each key's width and height when sizing its background, which leaves a gap
     * between keys; being static, a change here affects every instance.
     */
    public static int spacinggap_horizontal = 10;
    public static int spacinggap_vertical = 20;
    public Paint fastkeyboard_paint;
    public Drawable mKeyBackground;
    /**
     * Added once into the cached window offset in showKey; nothing in this class assigns them, so
     * they stay 0 unless set from elsewhere in the package.
     */
    int mPopupPreviewOffsetX;
    int mPopupPreviewOffsetY;
    /**
     * Screen Y of this view, captured together with mOffsetInWindow and used to detect a preview
     * that would start above the top of the screen.
     */
    int mWindowY;
    /**
     * The first is the label colour in onDraw and the tint for icons; the second is the preview
     * text colour, reapplied on every preview.
     */
    int fastkeyboard_color, fastkeyboard_popupcolor;
    Typeface fastkeyboard_typeface;
    String fastkeyboard_fontname;
    TypedArray fastkeyboard_ta;
    /**
     * Tint laid over the preview background with SRC_ATOP; it is 0 until
     * setNormalPopupKeyBgDrawable is called.
     */
    int popupkeybgcolor;
    /**
     * Both must be set before the first draw, since onDraw uses them without a null check.
     */
    Drawable normalkeybgdrawable, spacekeybgdrawable;
    private int mDefaultKeyLabelFlags;
    final int mPreviewOffset = 0;
    final Drawable popupDrawable;
    /**
     * Filled by showKey on the first preview and reused after that, so a later move of the view is
     * not picked up.
     */
    int[] mOffsetInWindow;
    Bitmap bitmap;

    public FastKeyboard_Mykeyboardview(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupDrawable = ContextCompat.getDrawable(getContext(), R.drawable.pressed);
        fastkeyboard_color = Color.BLACK;
        fastkeyboard_popupcolor = Color.WHITE;
        mOffsetInWindow = null;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fastkeyboard_popuopkey);
        fastkeyboard_paint = new Paint();
        // Only the first instance ever creates the shared preview, so the text colour given to it
        // here is the white default.
        setPopup();
    }

    /**
     * A BitmapDrawable with a bitmap is returned as it is, so the tint applies only to other
     * drawable types; those are rendered into a new ARGB bitmap at their intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int color) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }

        }

        Bitmap bitmap;

        // A drawable with no intrinsic size, such as a plain ColorDrawable (which reports -1), is
        // rendered into a 1x1 bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }


        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // The colour filter is set on the passed drawable itself and stays on it after this call.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        drawable.draw(canvas);


        return bitmap;
    }

    /**
     * super.onDraw is never called, so only what is painted here appears. Example: a key at x=0,
     * width 100, height 120 gets a background from x 0 to 90 and a height of 100. Its label is
     * centred at x 45, with its baseline at key.y + 60.
     */
    @Override
    public void onDraw(Canvas canvas) {
        fastkeyboard_paint.setTextAlign(Paint.Align.CENTER);
        fastkeyboard_paint.setColor(fastkeyboard_color);
        // Text size comes from a dimension resource on each draw, so it does not follow the key
        // size.
        fastkeyboard_paint.setTextSize(getResources().getDimensionPixelSize(com.misaren.myphotokeyboard.R.dimen.myFontSize));
        fastkeyboard_paint.setAntiAlias(true);


        // The two loops differ only in applying the custom typeface to labelled keys and in
        // logging each key.
        if (fastkeyboard_typeface != null) {
            for (Keyboard.Key key : getKeyboard().getKeys()) {

                Log.e("fastkeyboarddraw", "onDraw: 1 measurements :---" + key.codes[0] + "---" + key.y + "---" + key.height);

                if (key.label != null) {
                    fastkeyboard_paint.setTypeface(fastkeyboard_typeface);
                    if (key.codes[0] == 32) {
                        spacekeybgdrawable.setBounds(key.x, key.y, key.x + key.width - spacinggap_horizontal, key.y + key.height - spacinggap_vertical);
                        spacekeybgdrawable.draw(canvas);
                    } else {
                        normalkeybgdrawable.setBounds(key.x, key.y, key.x + key.width - spacinggap_horizontal, key.y + key.height - spacinggap_vertical);
                        normalkeybgdrawable.draw(canvas);
                    }
                    canvas.drawText(key.label.toString(), key.x + (key.width - spacinggap_horizontal) / 2, key.y + (key.height) / 2, fastkeyboard_paint);
                } else if (key.codes[0] == 32) {
                    spacekeybgdrawable.setBounds(key.x, key.y, key.x + key.width - spacinggap_horizontal, key.y + key.height - spacinggap_vertical);
                    spacekeybgdrawable.draw(canvas);
                    // A key with no label draws its icon; the offset grows with key.x, so for
                    // key.x = 200 the icon's top-left corner is at (220, key.y + 33).
                    canvas.drawBitmap(drawableToBitmap(key.icon, fastkeyboard_color), key.x + (key.x) / 10, key.y + (key.x) / 6, fastkeyboard_paint);
                } else {
                    normalkeybgdrawable.setBounds(key.x, key.y, key.x + key.width - spacinggap_horizontal, key.y + key.height - spacinggap_vertical);
                    normalkeybgdrawable.draw(canvas);
                    canvas.drawBitmap(drawableToBitmap(key.icon, fastkeyboard_color), key.x + (key.x) / 10, key.y + (key.x) / 6, fastkeyboard_paint);
                }
            }


        } else {
            for (Keyboard.Key key : getKeyboard().getKeys()) {


                if (key.label != null) {
                    if (key.codes[0] == 32) {
                        spacekeybgdrawable.setBounds(key.x, key.y, key.x + key.width - spacinggap_horizontal, key.y + key.height - spacinggap_vertical);
                        spacekeybgdrawable.draw(canvas);
                    } else {
                        normalkeybgdrawable.setBounds(key.x, key.y, key.x + key.width - spacinggap_horizontal, key.y + key.height - spacinggap_vertical);
                        normalkeybgdrawable.draw(canvas);
                    }
                    canvas.drawText(key.label.toString(), key.x + (key.width - spacinggap_horizontal) / 2, key.y + (key.height) / 2, fastkeyboard_paint);
                } else if (key.codes[0] == 32) {
                    spacekeybgdrawable.setBounds(key.x, key.y, key.x + key.width - spacinggap_horizontal, key.y + key.height - spacinggap_vertical);
                    spacekeybgdrawable.draw(canvas);
                    canvas.drawBitmap(drawableToBitmap(key.icon, fastkeyboard_color), key.x + (key.x) / 10, key.y + (key.x) / 6, fastkeyboard_paint);
                } else {
                    normalkeybgdrawable.setBounds(key.x, key.y, key.x + key.width - spacinggap_horizontal, key.y + key.height - spacinggap_vertical);
                    normalkeybgdrawable.draw(canvas);
                    canvas.drawBitmap(drawableToBitmap(key.icon, fastkeyboard_color), key.x + (key.x) / 10, key.y + (key.x) / 6, fastkeyboard_paint);
                }
            }
        }

    }

    /**
     * Only logs the key; the long-press handling is the base class's.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        Log.e("dxgdcx", "onLongPress: " + popupKey.toString());
        return super.onLongPress(popupKey);
    }

    public void setNormalKeyBgDrawable(Drawable drawable) {
        this.normalkeybgdrawable = drawable;
    }

    public void setNormalSpaceKeyBgDrawable(Drawable drawable) {
        this.spacekeybgdrawable = drawable;
    }

    /**
     * It stores a colour, not a drawable; the colour is used as the tint of the preview
     * background.
     */
    public void setNormalPopupKeyBgDrawable(int color) {
        this.popupkeybgcolor = color;
    }

    /**
     * Builds an 80x160 transparent bitmap with the text in black at baseline (30, 30) on a white
     * rounded box. The box spans from x 25 to 5 pixels past the text's end. Vertically it runs
     * from 5 above fm.top to 5 below fm.bottom; fm.top is negative, so the box reaches above the
     * baseline.
     */
    public Bitmap waterMark(String text) {
        Bitmap water_mark = Bitmap.createBitmap(80, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(water_mark);
        canvas.drawBitmap(water_mark, 0, 0, null);
        Paint paint = new Paint();
        Paint.FontMetrics fm = new Paint.FontMetrics();
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDimensionPixelSize(com.misaren.myphotokeyboard.R.dimen.myFontSize));
        paint.getFontMetrics(fm);

        canvas.drawRoundRect(new RectF(25, 30 + fm.top - 5, 30 + paint.measureText(text) + 5, 30 + fm.bottom + 5), 5, 5, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(text, 30, 30, paint);

        return water_mark;
    }

    /**
     * Takes effect on the next draw and the next preview shown.
     */
    public void setfonttextstyle(Typeface typeface) {
        this.fastkeyboard_typeface = typeface;

    }

    /**
     * Only the stored color is used when drawing. The styled attributes obtained here are kept in
     * a field, recycled at once and not read anywhere in this class.
     */
    public void setfontcolor(int color) {
        @SuppressLint("ResourceType") int[] attrs = new int[]{android.R.attr.keyTextColor};
        fastkeyboard_ta = getContext().obtainStyledAttributes(com.misaren.myphotokeyboard.R.style.keyboardStyle, attrs);
        fastkeyboard_ta.recycle();
        this.fastkeyboard_color = color;
    }

    /**
     * Read each time showPreviewPopup runs, so the new colour shows on the next preview.
     */
    public void setPopupfontcolor(int color) {
        @SuppressLint("ResourceType") int[] attrs = new int[]{android.R.attr.keyTextColor};
        fastkeyboard_ta = getContext().obtainStyledAttributes(com.misaren.myphotokeyboard.R.style.keyboardStyle, attrs);
        fastkeyboard_ta.recycle();
        this.fastkeyboard_popupcolor = color;
    }

    /**
     * Sizes the popup to at least the key plus the view's padding, then places it above the key.
     * Example: measured width 60, key width 100, no padding, horizontalPadding 15 and keySpace 70
     * give pw = 115 and ph = 190. That puts px at key.x - 7 and py at key.y - 190, before the
     * window offsets are added.
     */
    private void showKey(TextView view, Keyboard.Key key, int keySpace, int horizontalPadding) {
        if (key == null)
            return;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int pw = Math.max(view.getMeasuredWidth(), key.width + view.getPaddingLeft() + view.getPaddingRight());
        pw += horizontalPadding;
        int ph = key.height + keySpace;
        int px = key.x - (pw - key.width) / 2;
        int py = key.y - ph + 0;
        if (mOffsetInWindow == null) {
            mOffsetInWindow = new int[2];
            getLocationInWindow(mOffsetInWindow);
            mOffsetInWindow[0] += mPopupPreviewOffsetX;
            mOffsetInWindow[1] += mPopupPreviewOffsetY;
            int[] windowLocation = new int[2];
            getLocationOnScreen(windowLocation);
            mWindowY = windowLocation[1];
        }
        px += mOffsetInWindow[0];
        py += mOffsetInWindow[1];
        if (py + mWindowY < 0) {
            // The popup would go above the top of the screen, so move it beside the key instead.
            int halfKeyWidth = key.x + key.width <= getWidth() / 2 ? (int) (key.width * 2.5)
                    : -(int) (key.width * 2.5);
            // Example: a 100-wide key in the left half moves 250 pixels right, and one in the
            // right half moves 250 left; adding ph puts the popup top back at the key's top.
            px += halfKeyWidth;
            py += ph;
        }
        // A popup that is already visible is moved in place, 5 left and 20 up; a new one is sized
        // and shown 18 up.
        if (FastKeyboard_utils.popup.isShowing()) {
            FastKeyboard_utils.popup.update(px - 5, py - 20, pw, ph);
        } else {
            FastKeyboard_utils.popup.setWidth(pw);
            FastKeyboard_utils.popup.setHeight(ph);
            FastKeyboard_utils.popup.showAtLocation(this, Gravity.NO_GRAVITY, px, py - 18);
        }
    }

    /**
     * Creates the shared popup and preview view only while the static fields are null, so every
     * later instance reuses the first instance's views.
     */
    public void setPopup() {
        LayoutInflater inflate = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (FastKeyboard_utils.popup == null)
            FastKeyboard_utils.popup = new PopupWindow(getContext());
        if (FastKeyboard_utils.previewText == null) {
            FastKeyboard_utils.previewText = (TextView) inflate.inflate(R.layout.pre_key_preview, null, false);

            FastKeyboard_utils.previewText.setTextColor(fastkeyboard_popupcolor);

            Log.e("checkcolorFilter", "run: " + popupkeybgcolor);


            // The typeface and background are applied in a posted runnable, so they use the field
            // values at the time it runs rather than at this call.
            FastKeyboard_utils.previewText.post(new Runnable() {
                @Override
                public void run() {

                    if (fastkeyboard_typeface != null)
                        FastKeyboard_utils.previewText.setTypeface(fastkeyboard_typeface);


                    FastKeyboard_utils.previewText.setBackground(getResources()
                            .getDrawable(com.android.inputmethod.latin.R.drawable.keyboard_key_feedback_background_klp));
                    FastKeyboard_utils.previewText.getBackground().clearColorFilter();
                    FastKeyboard_utils.previewText.getBackground().setColorFilter(popupkeybgcolor, PorterDuff.Mode.SRC_ATOP);

                }
            });


            // The transparent window background leaves only the tinted preview drawable visible.
            FastKeyboard_utils.popup.setContentView(FastKeyboard_utils.previewText);
            FastKeyboard_utils.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * A key without a label throws when its label is converted to a string; the catch only prints
     * the stack trace, so no preview appears.
     */
    public void showPreviewPopup(Keyboard.Key popupKey) {
        try {
            if (popupKey.codes[0] != -97886 || popupKey.codes[0] == 32) {
                Log.e("fgfgfgfgfgf", "showPreviewPopup: " + popupKey.codes[0]);
                FastKeyboard_utils.previewText.setText(popupKey.label.toString());

                FastKeyboard_utils.previewText.setTextColor(fastkeyboard_popupcolor);

                Log.e("checkcolorFilter", "run1: " + popupkeybgcolor);

                // Reapplied on every preview, so a typeface or tint set after setPopup still
                // reaches the shared view.
                FastKeyboard_utils.previewText.post(new Runnable() {
                    @Override
                    public void run() {

                        if (fastkeyboard_typeface != null)
                            FastKeyboard_utils.previewText.setTypeface(fastkeyboard_typeface);


                        FastKeyboard_utils.previewText.setBackground(getResources()
                                .getDrawable(com.android.inputmethod.latin.R.drawable.keyboard_key_feedback_background_klp));
                        FastKeyboard_utils.previewText.getBackground().clearColorFilter();
                        FastKeyboard_utils.previewText.getBackground().setColorFilter(popupkeybgcolor, PorterDuff.Mode.SRC_ATOP);

                    }
                });


                // Portrait uses a taller gap (70) and more padding (15) than landscape (40 and
                // 10).
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    showKey(FastKeyboard_utils.previewText, popupKey, 70, 15);
                } else {
                    showKey(FastKeyboard_utils.previewText, popupKey, 40, 10);
                }


            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * After hiding, invalidateAllKeys requests a redraw of the whole keyboard.
     */
    public void dismissPreviewPopUp() {
        if (FastKeyboard_utils.popup.isShowing()) {
            FastKeyboard_utils.popup.dismiss();
            invalidateAllKeys();
        }
    }

    /**
     * Shows a preview for each key whose primary code is primaryCode. Space (32), the mode change
     * key and newline (10) never get a preview.
     */
    public void pressEvent(int primaryCode) {
        try {
            // Every key with a matching code is previewed in turn; they share one popup, so the
            // last key found is the one shown. Any exception, such as no keyboard being set, is
            // swallowed.
            for (Keyboard.Key key : getKeyboard().getKeys()) {
                if (key.codes[0] == primaryCode && key.codes[0] != 32 && key.codes[0] != Keyboard.KEYCODE_MODE_CHANGE && key.codes[0] != 10) {
                    showPreviewPopup(key);
                }

            }
        } catch (Exception ignored) {
        }
    }
}
