package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    /**
     * Shows or hides the fragment's root view; does nothing before the view exists.
     */
    public void setContentShown(boolean shown) {
        View view = getView();
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
