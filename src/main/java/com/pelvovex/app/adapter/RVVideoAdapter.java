/*
 * Shows video entries as rows with the publisher avatar, publisher name, play count and title, and
 * opens VideoDetailActivity when a row is tapped. The list is passed in once through the
 * constructor and kept by reference. There is no setter, so changes to the list appear only after
 * the owner notifies the adapter. The context comes from the first parent that creates a holder
 * and must be a MainActivity, since the tap handler casts it to set the transition.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvovex.app.R;
import com.pelvovex.app.bean.VideoListDetailBO;
import com.pelvovex.app.ui.launch.MainActivity;
import com.pelvovex.app.ui.video.VideoDetailActivity;

import java.util.List;

public class RVVideoAdapter extends  RecyclerView.Adapter {

    private List<VideoListDetailBO> videoListBOS;
    private Context mContext;

    public RVVideoAdapter( List<VideoListDetailBO>videoListBOS) {
        this.videoListBOS = videoListBOS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_video_item, parent, false);
        return new HomeViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The play count is followed by the text " 次播放", so a count of 120 reads "120 次播放".
        final VideoListDetailBO detailBO = videoListBOS.get(position);
        ((HomeViewHolder) holder).imageView.setImageURI(detailBO.getHeadImgUrl());

        ((HomeViewHolder) holder).title.setText(detailBO.getPublisher());
        ((HomeViewHolder) holder).playTime.setText(detailBO.getClickCount()+" 次播放");

        ((HomeViewHolder) holder).titleTop.setText(detailBO.getTitle());

        ((HomeViewHolder) holder).rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole bean is passed as an extra under VideoDetailActivity.VIEDOID rather
                // than an id. The slide transition is applied right after startActivity, which is
                // when Android applies a pending transition.
                Intent intent=new Intent(mContext,VideoDetailActivity.class);
                intent.putExtra(VideoDetailActivity.VIEDOID,detailBO);
                mContext.startActivity(intent);
                ((MainActivity)mContext).overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
            }
        }) ;
    }



    @Override
    public int getItemCount() {
        return videoListBOS != null ? videoListBOS.size() : 0;
    }

    class HomeViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        TextView title;
        TextView playTime;
        TextView titleTop;
        RelativeLayout rl_video;

        /**
         * Looks up the five child views once per inflated row, so later binds only set their
         * contents.
         */
        HomeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mSimpleDraweeView);
            title = itemView.findViewById(R.id.tv_title);
            playTime = itemView.findViewById(R.id.tv_playtime);
            titleTop = itemView.findViewById(R.id.tv_top_title);
            rl_video=itemView.findViewById(R.id.rl_video);
        }
    }

}
