/*
 * Builds the channel list from the extras and lets the user move rows up one place at a time. On a
 * choice it marks the chosen channel and compares the new id order with the one passed in. It
 * broadcasts only when that order changed, then returns the position.
 */
package cn.melvirio.shengshiwang.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.event.VideoCategoryEvent;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * Orders the channel tabs: extras type (2 = headline channels, absent = video channels), index
 * (the current tab), channels (JSON of the tabs) and video_category_ids (their ids in tab order).
 * Tapping a channel, or 完成 for the current one, answers RESULT_OK with its position; a changed
 * order is posted first as a VideoCategoryEvent (t 2 headlines, 3 videos) with that channel
 * isSelected.
 */
public class VideoCategoryActivity extends SSWBaseActivity {

    private int type;
    private ArrayList<HeadlinesTitle> channels = new ArrayList<>();
    private ArrayList<String> ids;
    private HeadlinesTitle current;
    private ChannelAdapter adapter;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_video_category);
    }

    @Override
    public void initViews() {
        // Any type other than 2 gets the video title and event code 3.
        type = getIntent().getIntExtra("type", 0);
        List<HeadlinesTitle> list = JSON.parseArray(getIntent().getStringExtra("channels"), HeadlinesTitle.class);
        // A null parse result, as for a missing extra, leaves the list empty.
        if (list != null) {
            channels.addAll(list);
        }
        ids = getIntent().getStringArrayListExtra("video_category_ids");
        int index = getIntent().getIntExtra("index", 0);
        // current holds the channel object, not its index, so it still points at the same channel
        // after rows move. An out-of-range index leaves it null.
        current = index >= 0 && index < channels.size() ? channels.get(index) : null;
        AtyUtils.initTitleBar(mActivity, true, type == 2 ? "头条频道" : "视频频道", "完成", true, new TitleBarInterface() {
            @Override
            public void clickMenu() {
                // When current is null, indexOf gives -1 and choose just finishes without a
                // result.
                choose(channels.indexOf(current));
            }
        });
        ListView lv_channels = (ListView) findViewById(R.id.lv_channels);
        adapter = new ChannelAdapter();
        lv_channels.setAdapter(adapter);
        lv_channels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
    }

    @Override
    public void initData() {
    }

    /** Moves a channel one place up. */
    private void moveUp(int position) {
        if (position > 0) {
            // remove returns the channel, which is then reinserted one slot earlier: moving
            // position 2 in [A,B,C] gives [A,C,B].
            channels.add(position - 1, channels.remove(position));
            adapter.notifyDataSetChanged();
        }
    }

    private void choose(int position) {
        // A -1 position comes from 完成 when there is no current channel.
        if (position < 0) {
            finish();
            return;
        }
        ArrayList<String> order = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            // Only the chosen channel ends up with isSelected true. Every other channel is reset
            // to false.
            channels.get(i).isSelected = i == position;
            // id + "" builds strings that can be compared with the video_category_ids extra.
            order.add(channels.get(i).id + "");
        }
        // Equal lists in the same order mean nothing moved, so no event is posted. A null ids list
        // never equals order, so in that case the event is always posted.
        if (!order.equals(ids)) {
            // The live channels list is passed, not a copy.
            BusProvider.getInstance().post(new VideoCategoryEvent(type == 2 ? 2 : 3, type, channels));
        }
        // The position sent back is the chosen channel's index after any moves.
        setResult(RESULT_OK, new Intent().putExtra("position", position));
        finish();
    }

    private class ChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Child views are looked up on every call, since no holder is kept.
                convertView = View.inflate(mActivity, R.layout.item_video_category, null);
            }
            HeadlinesTitle channel = channels.get(position);
            TextView tv_channel_name = (TextView) convertView.findViewById(R.id.tv_channel_name);
            tv_channel_name.setText(channel.name);
            // The comparison is by reference, so the current channel stays highlighted wherever it
            // has moved.
            tv_channel_name.setTextColor(getResources().getColor(channel == current ? R.color.themeColor : R.color.darkGray));
            View tv_channel_up = convertView.findViewById(R.id.tv_channel_up);
            // The top row hides its up arrow, which matches the position > 0 check in moveUp.
            tv_channel_up.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
            // A new listener on each bind captures this row's position, so a recycled row never
            // moves the position it showed before.
            tv_channel_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveUp(position);
                }
            });
            return convertView;
        }
    }
}
