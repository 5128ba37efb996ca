package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

public abstract class DelayedProgressTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
    private static final String TAG = DelayedProgressTask.class.getName();

    private final View view;
    private long delayMillis = 500;
    private boolean hidden = false;

    public DelayedProgressTask(@SuppressWarnings("unused") final Context context, final View view)
    {
        this.view = view;
    }
    private void hideView()
    {
        hidden = true;
        view.setVisibility(View.GONE);
    }
    public long getDelay()
    {
        return delayMillis;
    }
    @Override
    protected void onCancelled()
    {
        hideView();
        super.onCancelled();
    }
    @Override
    protected void onPostExecute(Result result)
    {
        hideView();
    }
    @Override
    protected void onPreExecute()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!hidden)
                {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }, getDelay());
    }
}
