package unnamed;

import android.os.Handler;

import java.util.List;

public class ProgressAnimator
{
    private final float startValue;
    private final float endValue;
    private final long duration;

    private float currentValue;
    private Handler handler;
    private long startTime;
    private List<Listener> listeners;

    public ProgressAnimator(float startValue, float endValue, long duration)
    {
        this.startValue = startValue;
        this.endValue = endValue;
        this.duration = duration;

        this.currentValue = this.startValue;
    }

    public float getCurrentValue()
    {
        return currentValue;
    }

    public void addListener(Listener listener)
    {
        if (this.listeners == null)
        {
            listeners = ListUtils.newArrayList();
        }
        listeners.add(listener);
    }

    public void start()
    {
        if (this.handler == null)
        {
            this.notifyStart();

            startTime = System.currentTimeMillis();
            handler = new Handler();

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Handler handler = ProgressAnimator.this.handler;
                    if (handler != null)
                    {
                        final long now = System.currentTimeMillis();
                        final long runtime = now - ProgressAnimator.this.startTime;

                        if (runtime > duration)
                        {
                            ProgressAnimator.this.handler = null;
                            ProgressAnimator.this.notifyEnd();
                        }
                        else
                        {
                            final float timePercent =  (duration > 0) ? (float)runtime / duration : 1.0f;
                            currentValue = startValue + timePercent * (endValue - startValue);
                            ProgressAnimator.this.notifyUpdate();

                            handler.postDelayed(this, 1);
                        }
                    }
                }
            });
        }
    }

    protected void notifyStart()
    {
        if (listeners != null)
        {
            for (Listener l: listeners)
            {
                l.onStart(this);
            }
        }
    }

    protected void notifyUpdate()
    {
        if (listeners != null)
        {
            for (Listener l: listeners)
            {
                l.onUpdate(this);
            }
        }
    }

    protected void notifyEnd()
    {
        if (listeners != null)
        {
            for (Listener l: listeners)
            {
                l.onEnd(this);
            }
        }
    }

    public static class ListenerAdapter implements Listener
    {
        @Override
        public void onStart(ProgressAnimator animator)
        {
        }

        @Override
        public void onUpdate(ProgressAnimator animator)
        {

        }

        @Override
        public void onEnd(ProgressAnimator animator)
        {
        }
    }

    public interface Listener
    {
        /**
         * Called when animation starts
         */
        public void onStart(ProgressAnimator animator);

        /**
         * Called when progress changes.
         */
        public void onUpdate(ProgressAnimator animator);

        /**
         * Called when animation ends.
         */
        public void onEnd(ProgressAnimator animator);
    }
}
