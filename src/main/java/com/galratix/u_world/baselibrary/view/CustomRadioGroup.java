/*
 * Acts as a radio group over a LinearLayout whose RadioButtons may sit directly in it or inside a
 * child layout, keeping one button checked and recording its id in checkedId (-1 for none). A
 * hierarchy listener installed at construction attaches one shared checked-change listener to each
 * added button and detaches it on removal. When a button changes, that listener unchecks the
 * previous button and records the new id. addView, check and onFinishInflate toggle buttons
 * themselves, so they raise suppressCheckChange around those toggles to keep the listener from
 * reacting, then report the id through setCheckedId, which notifies the callback.
 */
package com.galratix.u_world.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class CustomRadioGroup extends LinearLayout {

    /**
     * Id of the checked button, or -1 for none; changed through setCheckedId so that each change
     * reaches the callback.
     */
    private int checkedId = -1;
    /**
     * True while the group toggles buttons itself; the internal listener returns at once while it
     * is set.
     */
    private boolean suppressCheckChange = false;

    private OnCheckedChangeCallback checkedChangeCallback;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private HierarchyListenerDispatcher hierarchyListener;

    public interface OnCheckedChangeCallback {
        void onCheckedChanged(CustomRadioGroup cgView, int checkedId);
    }

    public CustomRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical; the XML constructors keep the orientation given
        // by attributes.
        setOrientation(VERTICAL);
        initListeners();
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public CustomRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void initListeners() {
        checkedChangeListener = new InternalCheckedChangeListener();
        hierarchyListener = new HierarchyListenerDispatcher();

        // Calls super so the dispatcher is the listener actually installed; the override below
        // only replaces the delegate it forwards to.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // A caller's listener is chained behind the dispatcher instead of replacing it, so buttons
        // keep being wired as they are added.
        hierarchyListener.delegate = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checkedId is set by addView when an inflated child was checked; the state is applied
        // again once all children exist.
        if (checkedId != -1) {
            suppressCheckChange = true;
            // 强制初始化checked状态
            setButtonChecked(checkedId, true);
            suppressCheckChange = false;
            // 高层处理回调
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView, so the new button is not yet a child and setButtonChecked
        // only unchecks the earlier button; a checked newcomer becomes the checked id.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                suppressCheckChange = true;
                if (checkedId != -1) {
                    setButtonChecked(checkedId, false);
                }
                suppressCheckChange = false;
                setCheckedId(button.getId());
            }
        } else if (child instanceof ViewGroup) {
            // For a child layout, only the button that findRadioButton returns is considered.
            final RadioButton button = findRadioButton((ViewGroup) child);
            if (button != null && button.isChecked()) {
                suppressCheckChange = true;
                if (checkedId != -1) {
                    setButtonChecked(checkedId, false);
                }
                suppressCheckChange = false;
                setCheckedId(button.getId());
            }
        }


        super.addView(child, index, params);
    }


    //递归查找RadioButton
    public RadioButton findRadioButton(ViewGroup group) {
        RadioButton radioButton = null;
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (group.getChildAt(i) instanceof RadioButton) {
                radioButton = (RadioButton) group.getChildAt(i);
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                RadioButton nested = findRadioButton((ViewGroup) group.getChildAt(i));
                if (nested != null) {
                    radioButton = nested;
                }
            }
        }
        return radioButton;
    }


    public void check(int id) {
        // -1 always passes, so clearCheck notifies the callback even when nothing was checked.
        // Other ids act only when they differ from the current one.
        // The toggles are the group's own, so they are suppressed and the callback fires once.
        if (id == -1 || (id != checkedId)) {
            suppressCheckChange = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }

            if (id != -1) {
                setButtonChecked(id, true);
            }
            suppressCheckChange = false;
            setCheckedId(id);
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedChangeCallback != null) {
            checkedChangeCallback.onCheckedChanged(this, checkedId);
        }
    }

    private void setButtonChecked(int viewId, boolean checked) {
        // findViewById searches all descendants, so nested buttons are reached; an id that matches
        // nothing, or matches a view that is not a RadioButton, is ignored.
        View checkedView = findViewById(viewId);
        if (checkedView != null && checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void clearCheck() {
        check(-1);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeCallback listener) {
        checkedChangeCallback = listener;
    }

    @Override
    public RadioLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When a child is added, params that fail this check are replaced through
        // generateLayoutParams.
        return p instanceof RadioLayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new RadioLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Runs for every change on a wired button not made by the group, without looking at isChecked;
     * it unchecks the previous button with suppression on, then records the button that changed.
     */
    private class InternalCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (suppressCheckChange) {
                return;
            }
            suppressCheckChange = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }

            suppressCheckChange = false;
            final int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    private class HierarchyListenerDispatcher implements OnHierarchyChangeListener {

        private OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct children are handled, and for a child layout only the one button
            // findRadioButton returns is wired. A button without an id gets its hashCode as id, so
            // check and findViewById can address it.
            if (parent == CustomRadioGroup.this && child instanceof RadioButton) {
                if (child.getId() == View.NO_ID) {
                    child.setId(child.hashCode());
                }

                ((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
            } else if (parent == CustomRadioGroup.this && child instanceof ViewGroup) {
                RadioButton radioButton = findRadioButton((ViewGroup) child);
                if (radioButton != null) {
                    if (radioButton.getId() == View.NO_ID) {
                        radioButton.setId(radioButton.hashCode());
                    }

                    radioButton.setOnCheckedChangeListener(checkedChangeListener);
                }
            }

            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Detaching the listener keeps a removed button from changing this group's state.
            if (parent == CustomRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            } else if (parent == CustomRadioGroup.this && child instanceof ViewGroup) {

                RadioButton radioButton = findRadioButton((ViewGroup) child);
                if (radioButton != null) {
                    radioButton.setOnCheckedChangeListener(null);
                }
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }


    public static class RadioLayoutParams extends LinearLayout.LayoutParams {

        public RadioLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RadioLayoutParams(int w, int h) {
            super(w, h);
        }

        public RadioLayoutParams(int w, int h, float initWeight) {
            super(w, h, initWeight);
        }

        public RadioLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public RadioLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * A missing layout_width or layout_height falls back to WRAP_CONTENT instead of failing,
         * so children in XML may omit them.
         */
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }
}
