package com.selmebex.app.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a 6-digit SMS code.
 */
public class PwdEditText extends AppCompatEditText {

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor after the XML attributes are applied, so these override any input
        // type or filters from the layout.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces every earlier filter, so this length limit is the only one.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    /**
     * Clears through the Editable, so text watchers hear the change.
     */
    public void clearText() {
        if (getText() != null) {
            getText().clear();
        }
    }
}
