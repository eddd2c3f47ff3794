/*
 * Binds each comment record to a comment row showing the avatar image, author name, comment text
 * and a formatted time. The list is held by reference and replaced through setData, which redraws
 * every row; a null list counts as zero rows. The context comes from the first parent that creates
 * a holder and is reused for all later inflation.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvovex.app.R;
import com.pelvovex.app.bean.CommentListBO;
import com.pelvovex.app.util.CommonUtils;

import java.util.List;

public class RVCommentAdapter extends  RecyclerView.Adapter {

    private List<CommentListBO> commentList;
    /**
     * Set lazily from the parent view in onCreateViewHolder, so it stays null until the first row
     * is created.
     */
    private Context mContext;

    public RVCommentAdapter(List<CommentListBO> commentList) {
        this.commentList = commentList;
    }


    public void setData(List<CommentListBO> listBOS) {
        commentList = listBOS;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_comment_item, parent, false);
        return new HomeViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw comment time string is parsed by CommonUtils into a long, and
        // getTimeDetailDiscript formats that long rather than the string for the time view.
        final CommentListBO item = commentList.get(position);
        ((HomeViewHolder) holder).imageView.setImageURI(item.getUserHeadImg());
        //时间格式化
        long commentTime =  CommonUtils.getStringToDate(item.getCommentTime());

        ((HomeViewHolder) holder).time.setText(CommonUtils.getTimeDetailDiscript(commentTime));

        ((HomeViewHolder) holder).name.setText(item.getUserName());
        ((HomeViewHolder) holder).comment.setText(item.getComment());


    }

    @Override
    public int getItemCount() {
        return commentList != null ? commentList.size() : 0;
    }

    class HomeViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        TextView name;
        TextView comment;
        TextView time;

        /**
         * Finds the four child views once per inflated row, so later binds only set their
         * contents.
         */
        HomeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mSimpleDraweeView);
            time = itemView.findViewById(R.id.tv_time);
            name = itemView.findViewById(R.id.tv_name);
            comment = itemView.findViewById(R.id.tv_comment);
        }
    }

}
