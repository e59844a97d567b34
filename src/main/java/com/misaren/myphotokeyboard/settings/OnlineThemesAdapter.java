/*
 * Binds a list of OnlineThemeUrl entries to preview cards in a RecyclerView, loading each preview
 * from the app's bundled assets. Selection is stored on the entries themselves: updateList marks
 * the matching theme and rebinds every row, and binding shows the check mark and edit button only
 * on selected entries. Taps on a card or its edit button go to the listener given at construction,
 * when that listener is not null.
 */
package com.misaren.myphotokeyboard.settings;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.misaren.myphotokeyboard.R;

import java.util.List;

public class OnlineThemesAdapter extends RecyclerView.Adapter<OnlineThemesAdapter.ViewHolder>{

    private List<OnlineThemeUrl> onlineThemeUrls;
    private OnlineThemeListener onlineThemeListener;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView theme_image;
        private CardView img_check;
        private CardView card_edit;

        public ViewHolder(View view) {
            super(view);
            theme_image=view.findViewById(R.id.theme_image);
            img_check=view.findViewById(R.id.img_check);
            card_edit=view.findViewById(R.id.card_edit);
        }
    }

    public OnlineThemesAdapter(Context context,List<OnlineThemeUrl> onlineThemeUrl,OnlineThemeListener onlineThemeListener) {
        this.context=context;
        // Kept by reference rather than copied, so updateList also changes the caller's entries.
        onlineThemeUrls=onlineThemeUrl;
        this.onlineThemeListener=onlineThemeListener;
    }

    @Override
    public OnlineThemesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_online_themes,parent,false);
        return new OnlineThemesAdapter.ViewHolder(view);
    }

    /**
     * Sets selected on every entry whose theme name equals theme, ignoring case, and clears it on
     * all others. For example, names Blue and Red with theme "red" leave only Red selected. The
     * full rebind that follows updates every row's overlay.
     */
    public void updateList(String theme) {
        for(int i=0;i<onlineThemeUrls.size();i++){

            if (onlineThemeUrls.get(i).getThemename().equalsIgnoreCase(theme)) {
                onlineThemeUrls.get(i).setSelected(true);
            } else {
                onlineThemeUrls.get(i).setSelected(false);
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final OnlineThemesAdapter.ViewHolder holder, final int position) {
        // Keeps the text after the last slash, so ".../blue.png" gives "blue.png". With no slash,
        // lastIndexOf returns -1, the start index becomes 0 and the whole URL is used.
        String imageName=onlineThemeUrls.get(position).getImageurl().substring(onlineThemeUrls.get(position).getImageurl().lastIndexOf("/")+1);

        // Both branches set visibility because holders are recycled, and a reused view must not
        // keep another row's overlay.
        if(onlineThemeUrls.get(position).isSelected()){
            holder.card_edit.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            holder.img_check.startAnimation(AnimationUtils.loadAnimation(context,android.R.anim.fade_in));
            holder.card_edit.setVisibility(View.VISIBLE);
            holder.img_check.setVisibility(View.VISIBLE);
        }
        else {
            holder.img_check.setVisibility(View.GONE);
            holder.card_edit.setVisibility(View.GONE);
        }
        // Loads that file name from assets/themes/theme_images rather than from the URL, sized to
        // 512 dp converted to pixels, and shows a one-tenth-size thumbnail first.
        Glide.with(context).load(Uri.parse("file:///android_asset/themes/theme_images/"+imageName)).override((int) Preferences.pxFromDp(context,512),(int) Preferences.pxFromDp(context,512)).thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.theme_image);
        // The position from the last bind is captured here, and the entry at that index is looked
        // up only when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onlineThemeListener!=null){
                    onlineThemeListener.onThemeClick(onlineThemeUrls.get(position));
                }
            }
        });

        holder.card_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onlineThemeListener!=null){
                    onlineThemeListener.onEditClick(onlineThemeUrls.get(position),v);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return onlineThemeUrls.size();
    }
}
