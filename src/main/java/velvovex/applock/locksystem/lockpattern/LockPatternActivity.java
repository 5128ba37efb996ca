package velvovex.applock.locksystem.lockpattern;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import velvovex.applock.R;
import velvovex.applock.locksystem.lockpattern.widget.LockPatternView;

import unnamed.PatternUtils;

/**
 * Creates a pattern: draw it, then draw it again to confirm. A match returns RESULT_OK with the
 * pattern's text form as a char[] in EXTRA_PATTERN; a mismatch starts over.
 */
public class LockPatternActivity extends AppCompatActivity {

    public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".create_pattern";
    public static final String EXTRA_PATTERN = LockPatternActivity.class.getName() + ".pattern";

    private TextView promptText;
    private LockPatternView patternView;
    // The first drawing, null while on the first step.
    private String firstPattern;

    private final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
        }

        @Override
        public void onPatternCleared() {
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            String drawn = PatternUtils.patternToString(pattern);
            if (firstPattern == null) {
                firstPattern = drawn;
                promptText.setText(R.string.lockpattern_confirm_pattern);
            } else if (firstPattern.equals(drawn)) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, drawn.toCharArray()));
                finish();
            } else {
                firstPattern = null;
                promptText.setText(R.string.lockpattern_patterns_do_not_match);
            }
            patternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_pattern);
        promptText = (TextView) findViewById(R.id.lockpattern_prompt_text);
        promptText.setText(R.string.lockpattern_draw_pattern);
        patternView = (LockPatternView) findViewById(R.id.lockpattern_view);
        patternView.setOnPatternListener(patternListener);
        findViewById(R.id.lockpattern_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
