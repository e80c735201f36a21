/*
 * Draws a rounded download progress bar with a moving highlight and a centred status label.
 * onMeasure fixes the size and, when it changes, initDrawing builds the paints, the flicker image
 * and the offscreen bitmap. onDraw paints the background and fill into that bitmap, stamps it
 * through a shader into a rounded rect, and draws the label twice: once in the fill colour and
 * once in white, clipped to the filled part. setProgress, setPaused and markFinished change the
 * shared progress, paused and finished state and request a redraw. Progress runs from 0 to
 * maxProgress.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.ysdk.shell.ResourceUtil;
import com.tencent.ysdk.shell.YSDKLog;

/**
 * Progress bar drawn through an offscreen bitmap. The fill and the flicker image are painted
 * there, then stamped into a rounded rect with a bitmap shader. Paints and buffers are built on
 * the first onMeasure, and again when the measured size changes.
 */
public class FlikerProgressBar extends View {
    private int normalColor;
    private int highlightColor;
    /**
     * Set from normalColor or highlightColor according to paused, in both setPaused and
     * initDrawing; the fill and the unclipped label read it.
     */
    private int currentColor;
    private int radius;
    private boolean paused;
    private Paint borderPaint;
    private Paint fillPaint;
    private Paint textPaint;
    private int textSize;
    private float progress;
    private boolean finished;
    private Rect textBounds;
    private RectF progressRect;
    private String progressText;
    private Bitmap flickerBitmap;
    /**
     * Left edge of the flicker image inside the buffer, in pixels. It starts at minus the image
     * width so the image enters from off the left.
     */
    private float flickerX;
    private Canvas progressCanvas;
    private Canvas backgroundCanvas;
    private Bitmap offscreenBitmap;

    /**
     * SRC_ATOP keeps the buffer's own alpha, so the flicker image only paints over pixels already
     * drawn instead of adding coverage.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    BitmapShader shader;

    private int defaultHeight = 48;
    private int borderWidth = 0;
    private float maxProgress = 100.0f;

    public FlikerProgressBar(Context context) {
        this(context, null, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private float dipToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Truncates toward zero: 48 dp gives 96 px at density 2.0 and 72 px at density 1.5.
     */
    private int dipToPxInt(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Fills the whole shared buffer, which erases the previous frame's fill and flicker before
     * drawProgress paints again.
     */
    private void drawBackground(Canvas canvas) {
        backgroundCanvas.save();
        backgroundCanvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int bgColor = 0xFFEAF5FF;
        backgroundCanvas.drawColor(bgColor);
        backgroundCanvas.restore();
    }


    private void initAttrs(AttributeSet attrs) {
        // These values are in pixels for the current display. With borderWidth 0 no stroke width
        // is set, and the fill spans the whole view.
        textSize = (int) spToPx(16);
        normalColor = 0xFF0080FF;
        highlightColor = 0xFF0080FF;
        radius = (int) dipToPx(24);
        borderWidth = 0;
        YSDKLog.d("FlikerProgressBar", "initAttrs textSize:" + textSize + ", radius:" + radius);
    }


    @SuppressLint("DefaultLocale")
    private String getStatusText() {
        // finished is checked before paused because markFinished sets both, so a finished bar
        // shows the done label rather than the resume label.
        if (finished) {
            return "下载完成";
        }
        if (paused) {
            return "继续";
        }
        // Formats one decimal in the default locale; for example, progress 42.36 gives 42.4
        // followed by a percent sign.
        return "下载中" + String.format("%.1f", progress) + "%";
    }

    private void drawClippedText(Canvas canvas) {
        textPaint.setColor(Color.WHITE);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        // The subtraction is integer division before widening to float. For example, width 601 and
        // text width 200 give an offset of 200.
        float textOffsetX = (getMeasuredWidth() - textWidth) / 2;
        float textOffsetY = (getMeasuredHeight() + textHeight) / 2;

        float progressWidth = progress / maxProgress * getMeasuredWidth();
        // Worked case: on a 600 px view with a 200 px label, the label starts at 200. At 50% the
        // fill ends at 300, so the clip runs from 200 to min(300, 420) = 300 and the left half of
        // the label turns white. With 200 px of fill or less, nothing is drawn.
        if (progressWidth > textOffsetX) {
            canvas.save();
            canvas.clipRect(textOffsetX, 0, Math.min(progressWidth, textOffsetX + 1.1f * textWidth), getMeasuredHeight());
            canvas.drawText(progressText, textOffsetX, textOffsetY, textPaint);
            canvas.restore();
        }
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }


    /**
     * Reads the measured size, so onMeasure must call setMeasuredDimension first. Each run decodes
     * the flicker drawable again and ends by creating a new buffer.
     */
    private void initDrawing() {
        //Border
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
        }

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textBounds = new Rect();
        progressRect = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);

        // Keeps the colour in step with a pause that was set before the first measure.
        if (paused) currentColor = highlightColor;
        else currentColor = normalColor;

        flickerBitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableId("flicker"));
        flickerX = -flickerBitmap.getWidth();
        createBuffers();
    }

    private void drawProgress(Canvas canvas) {
        fillPaint.setColor(currentColor);
        // For example, 25 of 100 on an 800 px view fills 200 px; the same width limits the flicker
        // reset below.
        float progressWidth = progress / maxProgress * getMeasuredWidth();
        progressCanvas.save();
        progressCanvas.clipRect(0, 0, progressWidth, getMeasuredHeight());
        progressCanvas.drawColor(currentColor);
        progressCanvas.restore();
        //Flicker
        if (!paused) {
            // Each frame moves the flicker right; once past the fill it starts again on the left.
            flickerX += dipToPx(8);
            if (flickerX >= progressWidth) flickerX = -flickerBitmap.getWidth();
            fillPaint.setXfermode(xfermode);
            progressCanvas.drawBitmap(flickerBitmap, flickerX, 0, fillPaint);
            fillPaint.setXfermode(null);
        }

        // Rebuilt from the buffer on every frame and mapped at the view origin with CLAMP edges;
        // drawing progressRect with it trims the buffer to rounded corners of the given radius.
        shader = new BitmapShader(offscreenBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        canvas.drawRoundRect(progressRect, radius, radius, fillPaint);
    }

    /**
     * Both canvases wrap the same bitmap, so the order of drawBackground and drawProgress decides
     * what shows. Bitmap.createBitmap rejects a zero width or height, so each measure must give a
     * non-zero size.
     */
    private void createBuffers() {
        // Width and height minus borderWidth are the same sizes onMeasure compares against when it
        // decides whether to rebuild.
        offscreenBitmap = Bitmap.createBitmap(getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth, Bitmap.Config.ARGB_8888);
        progressCanvas = new Canvas(offscreenBitmap);
        backgroundCanvas = new Canvas(offscreenBitmap);
    }

    /**
     * Measures the label into textBounds and centres it, with the baseline half the text height
     * below the middle. drawClippedText reuses textBounds and progressText, so it must run after
     * this.
     */
    private void drawStatusText(Canvas canvas) {
        textPaint.setColor(currentColor);
        progressText = getStatusText();
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        float textOffsetX = (getMeasuredWidth() - textWidth) / 2;
        float textOffsetY = (getMeasuredHeight() + textHeight) / 2;
        canvas.drawText(progressText, textOffsetX, textOffsetY, textPaint);
    }

    public void markFinished() {
        // Set before pausing so the redraw requested by setPaused already shows the done label.
        // From then on, setProgress ignores new values.
        finished = true;
        setPaused(true);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) currentColor = highlightColor;
        else currentColor = normalColor;
        invalidate();
    }

    /**
     * While paused or finished, the value is dropped and nothing is redrawn. A value at or above
     * maxProgress, such as 100 or 120, is stored as 100 and finishes the bar.
     */
    public void setProgress(float progress) {
        if (!paused) {
            if (progress < maxProgress) {
                this.progress = progress;
            } else {
                this.progress = maxProgress;
                markFinished();
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The coloured label is drawn before its white clipped copy. Each draw advances the
        // flicker, so it only moves when something triggers a redraw.
        drawBackground(canvas);
        drawProgress(canvas);
        drawStatusText(canvas);
        drawClippedText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //height
        int height = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode) {
            // AT_MOST, as with wrap_content, and UNSPECIFIED, as in a scroll container, use the
            // 48 dp default. EXACTLY takes the given size as is.
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                height = dipToPxInt(defaultHeight);
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }
        setMeasuredDimension(width, height);

        // Drawing state is built on the first measure and again whenever the measured size
        // changes, so the buffer always matches the view.
        if (offscreenBitmap == null || offscreenBitmap.getWidth() != width - borderWidth
                || offscreenBitmap.getHeight() != height - borderWidth) {
            initDrawing();
        }
    }
}
