package velvovex.applock.locksystem.pin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

/**
 * A PIN keypad built in code: a row of dots for the digits typed so far above a 4x3 grid of keys
 * (1-9, then an empty cell, 0 and delete). The PIN typed so far is reported after every key.
 */
public class PinView extends LinearLayout {

    private static final String DELETE = "\u232B";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    public interface OnPINEnteredListener {
        void onPINEntered(String pin);
    }

    private final StringBuilder pin = new StringBuilder();
    private TextView dotsText;
    private OnPINEnteredListener listener;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dotsText = new TextView(context);
        dotsText.setGravity(Gravity.CENTER);
        dotsText.setTextSize(28);
        addView(dotsText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        OnClickListener keyListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = ((Button) view).getText().toString();
                if (!key.equals(DELETE)) {
                    pin.append(key);
                } else if (pin.length() > 0) {
                    pin.deleteCharAt(pin.length() - 1);
                }
                update();
            }
        };
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (KEYS[i].isEmpty()) {
                row.addView(new Space(context), params);
                continue;
            }
            Button key = new Button(context);
            key.setText(KEYS[i]);
            key.setOnClickListener(keyListener);
            if (KEYS[i].equals(DELETE)) {
                key.setContentDescription("delete");
            }
            row.addView(key, params);
        }
    }

    public void setOnPINEnteredListener(OnPINEnteredListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the PIN and its dots and reports "" to the listener, so a caller that keeps the
     * last reported PIN does not still hold the old entry.
     */
    public void clearPin() {
        pin.setLength(0);
        update();
    }

    private void update() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pin.length(); i++) {
            dots.append('\u25CF');
        }
        dotsText.setText(dots);
        if (listener != null) {
            listener.onPINEntered(pin.toString());
        }
    }
}
