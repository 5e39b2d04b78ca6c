package com.galratix.u_world.framelibrary.base;

import com.galratix.u_world.baselibrary.base.BaseFragment;

/**
 * baseFragment
 */
public abstract class FrameBaseFragment extends BaseFragment {
}
