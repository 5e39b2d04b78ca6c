package com.galratix.u_world.base;

import com.galratix.u_world.framelibrary.base.FrameBaseFragment;
import com.galratix.u_world.statistics.share.ShareBuilder;

/**
 * Records page start and end under the class name; unlike AppBaseActivity, there is no switch to
 * turn this off.
 */
public abstract class AppBaseFragment extends FrameBaseFragment {
    @Override
    public void T() {
        super.T();
        ShareBuilder.from(v()).pageStart(getClass().getName());
    }

    @Override
    public void U() {
        super.U();
        ShareBuilder.from(v()).pageEnd(getClass().getName());
    }
}
