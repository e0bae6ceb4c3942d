package app.ui.channel;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.category.ChannelFragment;
import com.fentario.pgg.R;

import app.ui.base.BaseFragment;

public class ChannelPageFragment extends BaseFragment {

    public ViewGroup container;
    public ChannelFragment channelFragment;

    @Override
    public void initData() {
        FragmentManager fragmentManager = getChildFragmentManager();
        channelFragment = (ChannelFragment) fragmentManager.findFragmentById(R.id.channel_container);
        // initData runs after initView, so the container with this id is already inflated. A child
        // fragment is added with an empty tag only when none is kept or restored in it.
        // commitAllowingStateLoss lets the commit go through even after state is saved.
        if (channelFragment == null) {
            channelFragment = new ChannelFragment();
            fragmentManager.beginTransaction().add(R.id.channel_container, channelFragment, "").commitAllowingStateLoss();
        }
    }

    @Override
    public void initView(View view) {
        container = view.findViewById(R.id.channel_container);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (channelFragment != null) channelFragment.setUserVisibleHint(visible);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel_page;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {

    }
}
