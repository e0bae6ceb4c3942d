/*
 * Shows a bottom-anchored, full-width sheet that fetches the comments for one video and lets the
 * user add comments to it on screen. onCreateView reads the video id from the arguments, wires the
 * list and adapter, then calls loadComments. loadComments runs the request on an IO thread and
 * switches among the list, the empty text and the retry text on the main thread. The dialog and
 * the adapter point at the same comments list, so the send path in onClick inserts into it and
 * only has to notify the adapter. Nothing in this class sends a new comment to the server.
 */
package app.video.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.VideoCommentBean;
import com.fentario.pgg.http.bean.VideoCommentList;

import app.http.BaseObserver;
import app.http.RetrofitFactory;
import app.http.api.VideoApi;
import app.util.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends DialogFragment implements View.OnClickListener {

    public CommentAdapter adapter;
    /**
     * This is the same list object the adapter holds once a load returns items or the first local
     * comment is added. It is null until then, and onClick uses that null to choose its branch.
     */
    public List<VideoCommentBean> comments;

    /**
     * Read from the "videoId" argument; getInt yields 0 when the key is absent, and that 0 is what
     * the request then sends.
     */
    public int videoId;

    public RecyclerView commentList;
    public TextView emptyView;
    public TextView retryView;
    public TextView sendView;
    public EditText commentInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for the theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title must happen before the dialog's content is attached, which is why it
        // is done while the view is being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with match-parent width pins the sheet to the bottom edge; onStart
        // applies the width again together with a wrap-content height.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        View rootView = inflater.inflate(R.layout.video_layout_comment_dialog, container, false);
        commentList = rootView.findViewById(R.id.rv_comment_list);
        commentList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CommentAdapter();
        commentList.setAdapter(adapter);

        emptyView = rootView.findViewById(R.id.tv_empty);
        retryView = rootView.findViewById(R.id.tv_retry);
        sendView = rootView.findViewById(R.id.tv_comment_send);
        commentInput = rootView.findViewById(R.id.et_comment_input);

        Bundle arguments = getArguments();
        if (arguments != null) videoId = arguments.getInt("videoId");

        // The first load starts here, after every view the callbacks touch has been found, so a
        // fast response cannot reach a null view.
        loadComments();

        retryView.setOnClickListener(this);
        sendView.setOnClickListener(this);

        return rootView;
    }

    public final void loadComments() {

        // Each call issues a fresh request; the retry text calls this again. Results are observed
        // on the main thread because the callbacks change view visibility.
        RetrofitFactory
                .createServiceWithToast(VideoApi.class, "")
                .getVideoComments(videoId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object result) {

                        // Only code 0 counts as success; any other code shows the server message
                        // and swaps the list for the retry text.
                        ResponseBaseBean<VideoCommentList> responseBean = (ResponseBaseBean<VideoCommentList>) result;
                        if (responseBean.getCode() == 0) {

                            VideoCommentList data = responseBean.getData();
                            List<VideoCommentBean> list = data.comments;

                            // A null or empty list shows the empty text and leaves the comments
                            // field as it was, so if no load ever returned items, a later send
                            // still takes the null branch in onClick.
                            if (list != null && list.size() > 0) {
                                comments = list;

                                // Whichever placeholder is showing is hidden and the list is
                                // brought back; if neither is visible, the list's visibility is
                                // left unchanged.
                                if (retryView.getVisibility() == View.VISIBLE) {
                                    retryView.setVisibility(View.GONE);
                                    commentList.setVisibility(View.VISIBLE);
                                } else if (emptyView.getVisibility() == View.VISIBLE) {
                                    emptyView.setVisibility(View.GONE);
                                    commentList.setVisibility(View.VISIBLE);
                                }

                                // Handing the adapter the very same list is what lets onClick
                                // insert into comments and only call notify.
                                adapter.comments = list;
                                adapter.notifyDataSetChanged();
                            } else {
                                commentList.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastHelper.showToast(responseBean.getMessage());
                            commentList.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onMessage(String msg) {
                        // When BaseObserver reports a message instead of a result, the list gives
                        // way to the retry text, with no toast raised here.
                        commentList.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_retry:
                loadComments();
                break;
            case R.id.tv_comment_send:
                // The text is trimmed first, so input made only of spaces counts as empty and
                // triggers the toast.
                String commentContent = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastHelper.showToast("评论不能为空");
                } else {
                    // The comment is built from the locally stored nickname and avatar, with zero
                    // likes.
                    VideoCommentBean comment = new VideoCommentBean();
                    comment.nickname = ToastHelper.getNickname();
                    comment.commentinfo = commentContent;
                    comment.headimg = ToastHelper.getHeadImage();
                    comment.likenum = 0;

                    if (comments != null) {
                        // Index 0 puts the newest comment at the top, and because the adapter
                        // shares this list, a notify is enough.
                        comments.add(0, comment);
                        adapter.notifyDataSetChanged();
                    } else {
                        // With no list yet (the load was empty or failed), every placeholder is
                        // cleared and a new list is shared with the adapter, so later sends take
                        // the branch above.
                        commentList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        retryView.setVisibility(View.GONE);

                        comments = new ArrayList<>();
                        comments.add(comment);
                        adapter.comments = comments;
                        adapter.notifyDataSetChanged();
                    }

                    // Input is cleared and loses focus only after an add; after the empty-input
                    // toast, the typed text stays.
                    commentInput.setText("");
                    commentInput.clearFocus();
                }
                break;
        }
    }

    /* 宽度铺满，去掉窗口背景 */
    @Override
    public void onStart() {
        super.onStart();
        // This runs once the window is showing, so this size is the one that sticks.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(null);
    }
}
