package unnamed;

import android.content.Context;

import java.util.List;

import velvovex.applock.locksystem.lockpattern.widget.LockPatternView;

public interface PatternSerializer
{
	char[] serialize(Context context, List<LockPatternView.Cell> pattern);
	List<LockPatternView.Cell> deserialize(Context context, char[] serialized);
}
