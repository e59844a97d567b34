/*
 * Shows typefaces as a list of cards, each sample drawn in its own font, and passes taps to the
 * onFontSelection callback. The caller marks the chosen font through updateList, which sets each
 * model's selected flag and rebinds all rows. A selected row shows the check image and the
 * selected colour. The list passed to the constructor is stored, not copied, so changes made to it
 * show after the next notify.
 */
package com.misaren.myphotokeyboard.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misaren.myphotokeyboard.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<TypefaceModel> typefaceModels = new ArrayList<>();
    onFontSelection onFontSelection;

    public FontAdapter(Context context, ArrayList<TypefaceModel> typefaceModels, onFontSelection onFontSelection) {
        this.mContext = context;
        this.typefaceModels = typefaceModels;
        this.onFontSelection = onFontSelection;
    }

    /**
     * Matching ignores case and does not stop at the first hit, so every model with an equal name
     * becomes selected.
     */
    public void updateList(String fontname) {

        for (int i = 0; i < typefaceModels.size(); i++) {
            if (typefaceModels.get(i).getFontName().equalsIgnoreCase(fontname)) {
                typefaceModels.get(i).setSelected(true);
            } else {
                typefaceModels.get(i).setSelected(false);
            }

        }
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_font, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The click listener reports the model at the position bound here; notifyDataSetChanged in
     * updateList rebinds every row, so that position stays current.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (typefaceModels.get(position).isSelected()) {
            holder.img_selected.setVisibility(View.VISIBLE);
            holder.txt_abc.setTextColor(mContext.getResources().getColor(R.color.selectedfont));
        } else {
            holder.img_selected.setVisibility(View.INVISIBLE);
            holder.txt_abc.setTextColor(mContext.getResources().getColor(R.color.deselected_font));
        }
        holder.txt_abc.setTypeface(typefaceModels.get(position).getFont());

        holder.card_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFontSelection.onFontSelect(typefaceModels.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return typefaceModels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives each row its own view type, so a holder is never rebound to a
     * different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_selected;
        TextView txt_abc;
        CardView card_main;

        public ViewHolder(View itemView) {
            super(itemView);
            img_selected = itemView.findViewById(R.id.img_selected);
            txt_abc = itemView.findViewById(R.id.txt_abc);
            card_main = itemView.findViewById(R.id.card_main);
        }
    }
}
