/*
 * Draws a ring-shaped progress indicator with a title and a smaller subtitle centred inside it.
 * Each setter stores its value and calls invalidate, so onDraw repaints from the fields progress,
 * title and subTitle and from the text size kept in the yazi paint. animateProgressTo steps the
 * progress from one whole number to another through setProgress and reports each step to a
 * listener.
 */
package obnefen.com.ColicBaby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {

    /**
     * A listener gets one start call, then one progress call per animation frame with the value
     * just stored, then one finish call.
     */
    public interface ProgressAnimationListener {
        void onAnimationStart();

        void onAnimationProgress(int progress);

        void onAnimationFinish();
    }

    private final Paint cizgi = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint yazi = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF daire = new RectF();
    /**
     * Read as a percentage: onDraw turns it into a sweep of progress × 3.6 degrees and uses the
     * value as given.
     */
    private int progress = 0;
    private String title = "";
    private String subTitle = "";

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        cizgi.setStyle(Paint.Style.STROKE);
        // Stroke width in pixels; onDraw also insets the oval by this value.
        cizgi.setStrokeWidth(12);
        yazi.setTextAlign(Paint.Align.CENTER);
        setboy(50);
    }

    // boy: the title's text size in pixels, the subtitle's is half of it
    public void setboy(int boy) {
        yazi.setTextSize(boy);
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void animateProgressTo(int from, int to, final ProgressAnimationListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1500);
        // The value passes through setProgress first, so the listener receives the progress
        // already stored and queued for redraw.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
                // The listener is called with no null check, so animateProgressTo needs a non-null
                // listener.
                listener.onAnimationProgress(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationFinish();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float kenar = cizgi.getStrokeWidth();
        // The stroke is centred on the oval's edge, so insetting every side by the stroke width
        // keeps the whole ring inside the view.
        daire.set(kenar, kenar, getWidth() - kenar, getHeight() - kenar);
        cizgi.setColor(Color.LTGRAY);
        canvas.drawOval(daire, cizgi);
        cizgi.setColor(Color.BLUE);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 6 gives 6 ×
        // 360 / 100f = 21.6 degrees, and the float divisor keeps progress 1 at 3.6 rather than 3.
        canvas.drawArc(daire, -90, progress * 360 / 100f, false, cizgi);

        float boy = yazi.getTextSize();
        canvas.drawText(title, getWidth() / 2f, getHeight() / 2f, yazi);
        // The subtitle is drawn at half the title's size, with its baseline one full title size
        // below the centre; a 50 px title gives a 25 px subtitle 50 px lower.
        yazi.setTextSize(boy / 2);
        canvas.drawText(subTitle, getWidth() / 2f, getHeight() / 2f + boy, yazi);
        // The paint is the only place the title size is kept, so without this restore each redraw
        // would halve it again.
        yazi.setTextSize(boy);
    }
}
