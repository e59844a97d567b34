/*
 * Binds BgColor items into adapter_bg tiles. A tile shows a tick when its item is selected, and a
 * tap passes the item itself to the onBGColorSelect listener. The selection state lives in the
 * items, and updateList rewrites every flag before refreshing the whole grid. The adapter keeps
 * the caller's list rather than a copy, so the caller's own changes show after the next notify.
 */
package com.misaren.myphotokeyboard.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misaren.myphotokeyboard.R;

import java.util.List;

/**
 * Grid of the preset colours, after a first tile that opens the colour picker. A name is "#RRGGBB" or a decimal colour int.
 */
public class BG_ColorListAdapter extends RecyclerView.Adapter<BG_ColorListAdapter.ViewHolder> {

    private Context mContext;
    private List<BgColor> items;
    private onBGColorSelect listener;

    public BG_ColorListAdapter(Context context, List<BgColor> items, onBGColorSelect listener) {
        this.mContext = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Marks the tiles whose name matches, ignoring case, and clears all others; "null" clears all.
     */
    public void updateList(String name) {
        for (int i = 0; i < items.size(); i++) {
            // equalsIgnoreCase with a null argument returns false, so updateList(null) also clears
            // every tile.
            items.get(i).setSelected(items.get(i).getColorName().equalsIgnoreCase(name));
        }
        // Refreshes every tile, since any number of flags may have changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BgColor item = items.get(position);
        // INVISIBLE rather than GONE keeps the tick's space, so the tile does not change size when
        // it is selected.
        holder.img_selected.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        if (item.getColorName().equalsIgnoreCase("fromUser")) {
            holder.txt_name.setText("+");
            // A recycled holder may still carry an earlier tile's image, so the image is cleared
            // on both branches.
            holder.img_bg.setImageDrawable(null);
        } else {
            holder.txt_name.setText("");
            String name = item.getColorName();
            holder.img_bg.setImageDrawable(null);
            // A name containing '#' anywhere goes to Color.parseColor, as with "#FF5722". Anything
            // else is read as a decimal int, as with "-16777216" for opaque black.
            holder.img_bg.setBackgroundColor(name.contains("#") ? Color.parseColor(name) : Integer.parseInt(name));
        }
        // The click listener is set again on each bind, so a recycled tile reports the item it now
        // shows.
        holder.card_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBgColorClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four tile views once for each inflated tile, and binding reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_bg, img_selected;
        TextView txt_name;
        CardView card_main;

        public ViewHolder(View itemView) {
            super(itemView);
            img_bg = itemView.findViewById(R.id.img_bg);
            img_selected = itemView.findViewById(R.id.img_selected);
            txt_name = itemView.findViewById(R.id.txt_name);
            card_main = itemView.findViewById(R.id.card_main);
        }
    }
}
