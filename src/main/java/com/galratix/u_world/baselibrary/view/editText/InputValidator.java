package com.galratix.u_world.baselibrary.view.editText;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a button enabled only while every registered EditText holds text.
 */
public class InputValidator {

    private View button;
    private List<EditText> inputs = new ArrayList<>();

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    /**
     * The button to enable.
     */
    public void addInputView(View button) {
        this.button = button;
        updateButton();
    }

    /**
     * Fields that must all be non-empty.
     */
    public void addInputView(List<EditText> editTexts) {
        for (EditText editText : editTexts) {
            inputs.add(editText);
            editText.addTextChangedListener(watcher);
        }
        updateButton();
    }

    private void updateButton() {
        if (button == null) {
            return;
        }
        boolean allFilled = true;
        for (EditText editText : inputs) {
            if (editText.length() == 0) {
                allFilled = false;
                break;
            }
        }
        button.setEnabled(allFilled);
    }
}
