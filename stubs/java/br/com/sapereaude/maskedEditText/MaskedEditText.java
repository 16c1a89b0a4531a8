// Stand-in for br.com.sapereaude.maskedEditText.MaskedEditText, written from this app's callers: an
// EditText whose mask has '#' digit slots and literal characters. Typed digits fill the slots in
// order, the literals up to the last filled slot are inserted automatically, the cursor stays at
// the end, and getText() is the formatted text. Without a mask it is a plain EditText.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {
    private String mask = "";
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || mask.isEmpty()) return;
                String formatted = format(s.toString());
                formatting = true;
                if (!formatted.equals(s.toString())) s.replace(0, s.length(), formatted);
                formatting = false;
                setSelection(s.length());
            }
        });
    }

    /** Sets the mask ('#' = a digit) and empties the field. */
    public void setMask(String mask) {
        this.mask = mask == null ? "" : mask;
        setText("");
    }

    private String format(String text) {
        StringBuilder digits = new StringBuilder();
        int m = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (m < mask.length() && mask.charAt(m) != '#' && c == mask.charAt(m)) {
                m++; // a literal already in place
                continue;
            }
            while (m < mask.length() && mask.charAt(m) != '#') m++;
            if (m == mask.length()) break; // the mask is full
            if (Character.isDigit(c)) {
                digits.append(c);
                m++;
            }
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0, d = 0; i < mask.length() && d < digits.length(); i++)
            out.append(mask.charAt(i) == '#' ? digits.charAt(d++) : mask.charAt(i));
        return out.toString();
    }
}
