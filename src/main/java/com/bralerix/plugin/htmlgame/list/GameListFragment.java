/*
 * Shows the game catalogue in a RecyclerView list. onCreateView inflates the layout and sets up
 * the list with a linear layout manager, an adapter and a progress indicator. onActivityCreated
 * then calls loadData, which asks the GameRepository service for the catalogue. On success the
 * progress is hidden and the adapter gets a copy of the game list; on failure the empty-data
 * message goes through the inherited showError.
 */
package com.bralerix.plugin.htmlgame.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.plugin.htmlgame.GameRepository;
import com.bralerix.plugin.htmlgame.bean.GameInfo;
import com.bralerix.plugin.htmlgame.bean.GameItem;
import com.bralerix.plugin.htmlgame.list.adapter.GameListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends BaseListFragment {
    private GameListAdapter adapter;
    Context context;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is kept for the layout manager and for the error string in
        // onFailed.
        context = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the adapter and recyclerView already exist when the
        // repository answers.
        loadData();
    }

    @Override
    protected void loadData() {
        loadGames();
    }

    private void loadGames() {
        GameRepository repository = ServiceManager.getService(ServiceType.SERVICE_HTML_GAME);
        repository.loadGameInfo(new GameRepository.GameConfigListener() {
            @Override
            public void onLoaded(final GameInfo gameInfo) {
                // If the adapter is missing, the result is dropped and the progress indicator
                // stays.
                if (adapter != null) {
                    if (recyclerView != null) {
                        recyclerView.hideProgress();
                    }
                    // The adapter gets its own list, so later changes on either side do not affect
                    // the other.
                    List<GameItem> gameItems = new ArrayList<>(gameInfo.gameList);
                    adapter.setData(gameItems);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                showError(context.getString(R.string.empty_data));
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_layout, container, false);
        initRecyclerView();
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.game_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameListAdapter();
        recyclerView.setAdapter(adapter);
        // The progress indicator stays until onLoaded hides it; onFailed shows the error without
        // hiding it here.
        recyclerView.showProgress();
    }

}
