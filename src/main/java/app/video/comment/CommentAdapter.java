/*
 * Binds a list of comment beans to rows of a vertical list. Each row is inflated from one layout,
 * and its child views are looked up once in the holder. onBindViewHolder then fills the avatar,
 * nickname, text and like count from the comment at that position. The list is a public field that
 * the owner assigns and then signals a refresh, and the adapter holds that same list reference, so
 * the owner's later edits to it show up on the next notify.
 */
package app.video.comment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.VideoCommentBean;

import app.download.util.AdHelper;
import app.core.AppContext;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    public List<VideoCommentBean> comments;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_layout_video_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        // getItemCount already returns 0 for a null list, so this guard only matters if the list
        // is emptied without a notify; the holder then keeps whatever it showed before.
        if (comments == null || comments.size() <= 0) return;

        VideoCommentBean comment = this.comments.get(position);
        // The avatar is loaded with the app-wide context rather than the parent view's context,
        // and cropped to a circle.
        AdHelper.glideWith(AppContext.get())
                .load(comment.headimg)
                .circleCrop()
                .into(viewHolder.avatarView);

        // Concatenating with an empty string turns a null nickname into the text "null" instead of
        // passing null to setText.
        viewHolder.nicknameView.setText("" + comment.nickname);
        viewHolder.contentView.setText(comment.commentinfo);
        // The raw like number is not shown directly; it goes through AdHelper.formatCount first.
        viewHolder.likeView.setText(AdHelper.formatCount(comment.likenum));
    }

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatarView;
        public final ImageView badgeView;
        public final TextView nicknameView;
        public final TextView contentView;
        public final TextView likeView;

        public CommentViewHolder(@NonNull View itemView) {

            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_comment_avatar);
            badgeView = itemView.findViewById(R.id.iv_comment_badge);
            nicknameView = itemView.findViewById(R.id.tv_comment_author);
            contentView = itemView.findViewById(R.id.tv_comment_content);
            likeView = itemView.findViewById(R.id.tv_video_like);
        }
    }
}
