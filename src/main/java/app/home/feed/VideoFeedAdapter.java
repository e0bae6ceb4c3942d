/*
 * Binds the home feed list. Type 1 items are shown as video rows with a player, cover, author and
 * like, share and comment controls, and type 2 items show an express ad view. Every view type uses
 * the same row layout and holder, so binding switches which parts are visible. Tap handlers are
 * created fresh on each bind from the row's current video, and share and comment taps go through
 * the single listener set on the adapter.
 */
package app.home.feed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppContext;
import app.download.util.AdHelper;
import app.image.CoverTarget;
import app.util.ToastHelper;
import app.util.UrlUtils;
import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.VideoBean;
import com.fentario.pgg.module.index.ItemBean;
import com.fentario.pgg.player.EmptyVideoPlayer;
import com.fentario.pgg.widget.LikeView;

import java.util.List;

public class VideoFeedAdapter extends RecyclerView.Adapter {
    /**
     * May be null before data arrives; the item count is then 0 and binding returns early.
     */
    public List<ItemBean> items = null;

    public interface OnVideoClickListener {
        void onVideoClick(int videoId);
    }

    /**
     * Read by the share and comment handlers when a tap happens, not when the row is bound.
     */
    public OnVideoClickListener listener;

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type field, so only 1 (video) and 2 (ad) produce content; other
        // values bind nothing.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast always succeeds because onCreateViewHolder builds a VideoViewHolder for every
        // view type.
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        if (items == null) {
            return;
        }
        ItemBean bean = items.get(position);
        if (getItemViewType(position) == 1) {
            // Holders are reused across types, so a row that last showed an ad must have its ad
            // container hidden again.
            holder.adContainer.setVisibility(View.GONE); // 确保广告容器被隐藏

            VideoBean video = bean.video;
            int like = video.like;
            // The liked flag and the drawable are set together from the same value, so the like
            // handlers later toggle from the state shown.
            holder.likeView.liked = like == 1;
            holder.likeView.setImageDrawable(AppContext.getContext().getResources().getDrawable(like == 1 ? R.mipmap.life_badge_like2_2x : R.mipmap.life_badge_like_2x));
            String videocover = video.videocover;
            // When isenc is 1 the stored URL is decrypted before use; any other value uses it as
            // is.
            String fileurl = video.isenc == 1 ? UrlUtils.decrypt(video.fileurl) : video.fileurl;

            // load the cover into the player
            EmptyVideoPlayer player = holder.player;
            // The cover is loaded only when the player has a cover image view for the target to
            // draw into.
            if (player.coverImage != null) {
                AdHelper.glideWith(player.getContext()).asDrawable().load(videocover).into(new CoverTarget(player));
            }
            holder.player.setSource(fileurl);
            holder.nicknameView.setText("" + video.nickname);
            holder.descriptionView.setText(video.videodesc);
            holder.likeCount.setText(AdHelper.formatCount(video.likenum));
            // Outside display mode 1 the avatar, share button and comment count are hidden. In
            // mode 1 the comment count and a circle-cropped avatar are loaded instead.
            if (ToastHelper.getDisplayMode() != 1) {
                holder.avatar.setVisibility(View.INVISIBLE);
                holder.shareButton.setVisibility(View.INVISIBLE);
                holder.commentCount.setVisibility(View.INVISIBLE);
            } else {
                holder.commentCount.setText(AdHelper.formatCount(video.commentnum));
                AdHelper.glideWith(AppContext.getContext()).load(video.headimg).circleCrop().into(holder.avatar);
            }
            // New handlers are made on each bind so a recycled holder acts on the video now bound,
            // not the one bound before.
            holder.shareButton.setOnClickListener(new ShareClickListener(this, video));
            holder.commentCount.setOnClickListener(new CommentClickListener(this, video));
            holder.likeView.setOnClickListener(new LikeClickListener(this, holder, video));
            holder.likeCount.setOnClickListener(new LikeToggleClickListener(this, holder, video));
            holder.avatar.setOnClickListener(new NoOpClickListener(this));
        } else if (getItemViewType(position) == 2) {
            try {
                // The ad view is fetched before the container is touched, so if this throws, the
                // exception is swallowed and the container keeps its earlier state.
                View expressAdView = bean.ttVideoAd.getExpressAdView();
                holder.adContainer.setVisibility(View.VISIBLE); // 确保广告容器被显示
                // Clearing first keeps a reused holder from stacking an old ad view under the new
                // one.
                holder.adContainer.removeAllViews();
                holder.adContainer.addView(expressAdView); // 将广告视图添加到广告容器中
            } catch (Exception ignored) {
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // One layout is inflated whatever the view type; binding decides which parts show.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false);
        return new VideoViewHolder(view);
    }

    /**
     * Caches the row's child views once per inflated layout so binding does no lookups. All fields
     * are final and set in the constructor.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final EmptyVideoPlayer player;
        public final ImageView avatar;
        public final LikeView likeView;
        public final ImageView shareButton;
        public final TextView commentCount;
        public final TextView likeCount;
        public final TextView nicknameView;
        public final TextView descriptionView;
        public final FrameLayout adContainer;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            player = itemView.findViewById(R.id.video_player);
            avatar = itemView.findViewById(R.id.avatar);
            likeView = itemView.findViewById(R.id.likeView);
            shareButton = itemView.findViewById(R.id.shareButton);
            commentCount = itemView.findViewById(R.id.commentCount);
            likeCount = itemView.findViewById(R.id.likeCount);
            nicknameView = itemView.findViewById(R.id.nicknameView);
            descriptionView = itemView.findViewById(R.id.descriptionView);
            adContainer = itemView.findViewById(R.id.ad_container);
        }
    }

    /**
     * Replaces any earlier listener; because handlers read it on tap, rows already bound use the
     * new one.
     */
    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }
}
