/*
 * Renders the headline-news tab as one TextView reading 头条新闻, created in code instead of from a
 * layout; there are no views to bind and no data to load.
 */
package cn.melvirio.shengshiwang.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.shengshiwang.base.SSWBaseFragment;

public class HeadlinesNewsFragment extends SSWBaseFragment{

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        TextView textView=new TextView(getActivity());
        textView.setText("头条新闻");
        return textView;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData() {

    }
}
