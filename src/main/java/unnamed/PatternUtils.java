package unnamed;

import java.util.List;

import velvovex.applock.locksystem.lockpattern.widget.LockPatternView;

public class PatternUtils {

    /**
     * The one text form of a pattern: each cell as the digit row * 3 + column + 1, so the top row
     * drawn left to right is "123". Returns "" for a null or empty pattern.
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder text = new StringBuilder();
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                text.append(cell.getRow() * 3 + cell.getColumn() + 1);
            }
        }
        return text.toString();
    }
}
