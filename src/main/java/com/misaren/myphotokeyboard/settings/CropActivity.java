/*
 * Decodes the whole photo from the content Uri and shows it. The crop button then cuts the largest
 * centred rectangle with the width:height ratio, shrinks it to width×height when it is wider, and
 * writes it as a JPEG at quality 90. The activity finishes with a toast at once if the photo
 * cannot be opened or decoded. A failed write finishes it with RESULT_CANCELED and no "output"
 * extra.
 */
package com.misaren.myphotokeyboard.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.misaren.myphotokeyboard.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picked photo and crops its centre to the asked width:height aspect, scaled to at most
 * that size. The JPEG goes to "resultpath", whose path is returned in the "output" extra.
 */
public class CropActivity extends AppCompatActivity {

    private Bitmap source;
    private String resultpath;
    /**
     * These serve both as the aspect ratio and as the largest output size in pixels; getFloat
     * gives 0 for a missing extra.
     */
    private float width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Bundle extras = getIntent().getExtras();
        Uri sourcepath = extras.getParcelable("sourcepath");
        resultpath = extras.getString("resultpath");
        width = extras.getFloat("width");
        height = extras.getFloat("height");
        // try-with-resources closes the stream; SecurityException covers a Uri the app may not
        // read.
        try (InputStream in = getContentResolver().openInputStream(sourcepath)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
        if (source == null) {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.img_crop)).setImageBitmap(source);
        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        int w = source.getWidth(), h = source.getHeight();
        // First try the full photo width. For a 4000×3000 photo with a 1080×720 target, cropH is
        // round(4000×720/1080) = 2667, which fits, so a 4000×2667 strip is taken from y =
        // (3000−2667)/2 = 166.
        int cropW = w, cropH = Math.round(w * height / width);
        // Too tall, so fit the height instead. For a 1000×500 photo with a 1080×720 target, 667 >
        // 500, so cropH becomes 500, cropW becomes round(500×1080/720) = 750, and x = (1000−750)/2
        // = 125.
        if (cropH > h) {
            cropH = h;
            cropW = Math.round(h * width / height);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        // The crop is only ever shrunk. The 4000×2667 crop becomes 1080×720, while the 750×500
        // crop keeps its size.
        if (cropW > width) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(width), Math.round(height), true);
        }
        // Overwrites any file already at resultpath.
        try (FileOutputStream out = new FileOutputStream(resultpath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("output", resultpath));
        finish();
    }
}
