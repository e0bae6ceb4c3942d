/*
 * Shows the album's episodes in a dialog list whose data and paging live in AlbumPopPresenter; the
 * fragment only renders and forwards. onCreate builds the presenter and loads the arguments.
 * onCreateView asks for the first data and jumps to the current episode. Scrolling past the top or
 * bottom edge asks the presenter for the previous or next page. The loading flag blocks further
 * requests until updateLoadingState or resetLoadingState clears it. Tapping a row hands that
 * episode to the presenter.
 */
package com.draralio.sdk.ui.album;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draralio.sdk.data.entity.MediaInfo;
import com.fentario.pgg.R;

/**
 * Popup list of the album's episodes around the current one; scrolling to either end loads the next page that way.
 */
public class AlbumPopFragment extends DialogFragment {

    public AlbumPopPresenter presenter;
    public RecyclerView recyclerView;
    public TextView loadUp;
    public TextView loadDown;
    /**
     * Set before every page request and cleared only by updateLoadingState or resetLoadingState.
     * While it is true, scroll events request nothing, so one edge gesture starts at most one
     * load.
     */
    public boolean loading;

    /**
     * The episode goes in as Serializable and the style as an int. Arguments survive recreation of
     * the fragment, unlike fields.
     */
    public static AlbumPopFragment newInstance(MediaInfo current, int style) {
        Bundle args = new Bundle();
        args.putSerializable("current_media", current);
        args.putInt("style", style);
        AlbumPopFragment fragment = new AlbumPopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView runs, so the adapter, the scroll listener and initData
        // always find a presenter.
        presenter = new AlbumPopPresenter();
        presenter.attachView(this);
        presenter.initIntentData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_pop, container, false);
        loadUp = view.findViewById(R.id.tv_load_up);
        loadDown = view.findViewById(R.id.tv_load_down);
        recyclerView = view.findViewById(R.id.rv_album);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new EpisodeAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (loading) return;
                // A negative dy with canScrollVertically(-1) false means an upward scroll has
                // reached the first row. A request is made only if the presenter reports more data
                // above. The next branch mirrors this at the last row.
                if (dy < 0 && !rv.canScrollVertically(-1) && presenter.upHasMore()) {
                    loading = true;
                    presenter.loadPrePageData();
                } else if (dy > 0 && !rv.canScrollVertically(1) && presenter.downHasMore()) {
                    loading = true;
                    presenter.loadNextPageData();
                }
            }
        });
        // Marked before the first request so that edge scrolls during the initial load request
        // nothing.
        loading = true;
        presenter.initData();
        // recyclerView is already assigned, so this refreshes the rows and jumps to the current
        // episode at once.
        fixScrollPosition();
        return view;
    }

    /**
     * Rebinds every row and scrolls to getCurrentPosition. Before onCreateView has set
     * recyclerView, it does nothing.
     */
    public void fixScrollPosition() {
        if (recyclerView == null) return;
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scrollToPosition(presenter.getCurrentPosition());
    }

    public void updateLoadingState() {
        // Cleared before the view check, so the flag resets even when no view exists yet.
        loading = false;
        if (loadUp == null) return;
        // Each load hint is visible only while its direction still has more pages.
        loadUp.setVisibility(presenter.upHasMore() ? View.VISIBLE : View.GONE);
        loadDown.setVisibility(presenter.downHasMore() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports offset new rows starting at position at. For example, at 0 with offset 10 shifts the
     * existing rows down by 10 without rebinding them. Skipped before the view exists.
     */
    public void notifyDataChanged(int at, int offset) {
        if (recyclerView != null) recyclerView.getAdapter().notifyItemRangeInserted(at, offset);
    }

    /**
     * Clears the flag without touching the hints, so the next edge scroll can request again.
     */
    public void resetLoadingState() {
        loading = false;
    }

    public void showError(String msg) {
        // requireContext throws IllegalStateException once the fragment is no longer attached.
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // Rows are plain TextViews with 12dp padding on every side: at density 3.0 that is 36
            // px.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Count and binding both read the presenter's list directly, so they always agree with
            // it.
            final MediaInfo item = presenter.getMediaList().get(position);
            TextView text = (TextView) holder.itemView;
            text.setText(item.getTitle());
            // The highlight depends on MediaInfo.equals matching the presenter's current episode.
            boolean current = item.equals(presenter.getCurrentMediaInfo());
            text.setTextColor(ContextCompat.getColor(text.getContext(), current ? R.color.sdk_album_current : R.color.sdk_album_text));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item captured at bind time is handed over; this row is not recolored
                    // here.
                    presenter.setCurrentMediaAndNotify(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getMediaList().size();
        }
    }
}
