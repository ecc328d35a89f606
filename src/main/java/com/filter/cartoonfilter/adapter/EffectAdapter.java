/*
 * Binds each EffectItem to an effect_item row showing its thumbnail, name and a lock icon, and
 * passes taps to the EffectClickListener given at construction. Whether a row is locked is read
 * from AppConfig.unlockedFlags at the row's position each time it is bound, and the click handler
 * keeps that bind-time answer, so a changed flag shows only after the row is bound again.
 */
package com.filter.cartoonfilter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.filter.cartoonfilter.AppConfig;
import com.filter.cartoonfilter.model.EffectItem;
import com.technocare.cartoonfilter.R;

import java.util.ArrayList;

/**
 * The editor's effect strip. An effect whose AppConfig.unlockedFlags entry is "1" is locked: it
 * shows a lock, and a tap on it asks for the unlock instead of selecting it.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {

    /**
     * Both callbacks receive the adapter position the row had when it was bound.
     */
    public interface EffectClickListener {
        void onUnlockRequested(int position);

        void onEffectSelected(int position);
    }

    private final Context context;
    private final ArrayList<EffectItem> effects;
    private final EffectClickListener listener;

    public EffectAdapter(Context context, ArrayList<EffectItem> effects, EffectClickListener listener) {
        this.context = context;
        // The list is kept as given; getItemCount follows its current size.
        this.effects = effects;
        this.listener = listener;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent, since the RecyclerView attaches them
        // itself.
        return new EffectHolder(LayoutInflater.from(context).inflate(R.layout.effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, final int position) {
        EffectItem effect = effects.get(position);
        holder.thumbnail.setImageResource(effect.getThumbnail());
        holder.name.setText(effect.getName());
        // Only the exact string "1" locks, so a null or any other entry leaves the effect
        // selectable; unlockedFlags needs at least as many entries as effects, or this index
        // throws.
        final boolean locked = "1".equals(AppConfig.getInstance().unlockedFlags[position]);
        holder.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, replacing the one from the row's previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    listener.onUnlockRequested(position);
                } else {
                    listener.onEffectSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    /**
     * Looks up the three child views once per inflated row, so rebinding reuses them.
     */
    static class EffectHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView lock;
        final TextView name;

        EffectHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            lock = (ImageView) itemView.findViewById(R.id.lock);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
