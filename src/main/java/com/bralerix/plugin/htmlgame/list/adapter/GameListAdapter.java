/*
 * Binds GameItem rows for a RecyclerView. Each row inflates game_list_item, shows the game's name
 * and loads its icon URL with Glide into the icon view. A tap on a row starts GameActivity with
 * that game's URL and aspect ratio.
 */
package com.bralerix.plugin.htmlgame.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.plugin.htmlgame.GameActivity;
import com.bralerix.plugin.htmlgame.bean.GameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per game, icon and name; a tap opens the game.
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {
    /**
     * Starts empty, so getItemCount works before setData.
     */
    private List<GameItem> games = new ArrayList<>();

    public void setData(List<GameItem> games) {
        // Keeps the caller's list itself; rows change only after the adapter is notified of the
        // change.
        this.games = games;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        return new GameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        final GameItem game = games.get(position);
        holder.nameView.setText(game.name);
        // A game without an icon gets the placeholder, as does an icon that fails to load.
        Glide.with(holder.itemView.getContext()).load(game.icon)
                .placeholder(R.drawable.game_icon_placeholder)
                .error(R.drawable.game_icon_placeholder)
                .into(holder.iconView);
        // Set on every bind, so a recycled row opens the game it now shows, not the one it held
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameActivity.start(v.getContext(), game.url, game.aspectRatio, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Holds the two views found once per inflated row, so binding does not search the layout
     * again.
     */
    static class GameViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        GameViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.game_icon);
            nameView = itemView.findViewById(R.id.game_name);
        }
    }
}
