/*
 * Base fragment that reports pageStart on resume and pageEnd on pause through the host activity's
 * ShareBuilder, using the subclass's class name as the page name, with no opt-out hook.
 */
package com.galratix.u_world.base;

import com.galratix.u_world.framelibrary.base.FrameBaseFragment;
import com.galratix.u_world.statistics.share.ShareBuilder;

public abstract class AppBaseFragment extends FrameBaseFragment {
    @Override
    public void onResume() {
        super.onResume();
        ShareBuilder.from(getActivity()).pageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        ShareBuilder.from(getActivity()).pageEnd(getClass().getName());
    }
}
