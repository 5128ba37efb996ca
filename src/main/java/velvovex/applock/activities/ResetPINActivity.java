/*
 * Lets the user set a new PIN in two steps: enter it, then confirm it. The PinView listener keeps
 * the latest entered value in pin. Continue requires at least four characters, then copies that
 * value to confirmPin and switches the same button to a confirm action. Confirm saves through
 * LockSettings only when the two values match. Reset returns to the entry step from either step.
 */
package velvovex.applock.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import velvovex.applock.R;
import velvovex.applock.locksystem.pin.PinView;

import unnamed.LockSettings;

public class ResetPINActivity extends AppCompatActivity {

    PinView pinView;
    Button resetButton;
    Button continueButton;
    TextView titleText;
    /**
     * Latest value reported by PinView; null until the user first enters a PIN.
     */
    String pin;
    /**
     * Copy of the PIN accepted in the entry step, used for the comparison in the confirm step.
     */
    String confirmPin;
    private Activity activity;
    /**
     * 0 during entry, 1 during confirmation.
     */
    int step = 0;

    private void setupPinListener() {
        pinView.setOnPINEnteredListener(new PinView.OnPINEnteredListener() {
            @Override
            public void onPINEntered(String pin) {
                ResetPINActivity.this.pin = pin;
            }
        });
    }
    private void setupButtons() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEnterStep();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing PIN and one shorter than four characters are rejected with different
                // messages; for example "123" is refused and "1234" moves on.
                if (pin == null) {
                    Toast.makeText(activity, R.string.please_enter_a_valid_pin, Toast.LENGTH_SHORT).show();
                } else if (pin.length() < 4) {
                    Toast.makeText(activity, R.string.minimum_four_digits, Toast.LENGTH_SHORT).show();
                } else {
                    moveToConfirmStep();
                }
            }
        });
    }
    private void bindViews() {
        pinView = (PinView) findViewById(R.id.create_pin_pinview);
        resetButton = (Button) findViewById(R.id.create_pin_reset_button);
        continueButton = (Button) findViewById(R.id.create_pin_continue_button);
        titleText = (TextView) findViewById(R.id.create_pin_title_text);
    }
    private void moveToConfirmStep() {
        confirmPin = pin;
        showConfirmStep();
    }
    private void showConfirmStep() {
        pinView.clearPin();
        step = 1;
        titleText.setText(R.string.confirm_your_pin);
        continueButton.setText(R.string.confirm);
        // Replaces the continue button's listener, so the same button now checks for a match.
        // showEnterStep calls setupButtons to put the length-checking listener back.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a mismatch the screen stays in the confirm step so the user can try again.
                if (confirmPin.equals(pin)) {
                    LockSettings.setPinCode(pin);
                    Toast.makeText(activity, R.string.pin_configured_succesfully, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(activity, R.string.does_not_match, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void showEnterStep() {
        step = 0;
        pinView.clearPin();
        titleText.setText(R.string.enter_your_pin);
        continueButton.setText(R.string.continue_text);
        setupButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.create_pin_activity_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        bindViews();
        setupPinListener();
        setupButtons();
    }
}
