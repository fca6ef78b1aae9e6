/*
 * Builds a keyboard from a JSON array of rows of key labels: each row becomes a RelativeLayout of
 * Buttons, stacked in this vertical LinearLayout. The grid is built once, on the first onMeasure,
 * because key width comes from the measured width, the padding, the gaps and the column count.
 * Every key uses this view as its touch listener, and onTouch swaps between pressed and normal
 * backgrounds. A lift that isn't preceded by a cancel or a move that buttonAt doesn't match passes
 * the key's label to the KeyTextListener given to setListener. applyButtonStyle restores every
 * key's normal style and needs the rows built first.
 */
package com.example.xododo.apicloud.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZCoreUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 键盘布局
 */

public final class KeyboardLayout extends LinearLayout implements View.OnTouchListener {
    /**
     * Receives the label of each tapped key; while it is null, taps only change colors.
     */
    private KeyTextListener listener;
    /**
     * Every key in row-major order, filled during the first measure and searched by buttonAt.
     */
    private List<Button> buttons;
    /**
     * One flag shared by all keys: it is cleared on each press, set by cancel or by a move that
     * buttonAt doesn't match, and read on lift to decide whether the listener is called.
     */
    private boolean moved = false;
    private JSONArray rowsData;
    /**
     * Null until the first onMeasure, which treats null as the sign that the grid still has to be
     * built.
     */
    private RelativeLayout[] rows;
    private String backgroundColor, buttonColor, textColor, strokeColor, pressedColor, pressedTextColor;
    /**
     * width is refreshed on every measure pass, but key sizes are computed only from its value at
     * the first pass.
     */
    private int columns, padding, cornerRadius, textSize, strokeWidth, horizontalGap, verticalGap, width;
    /**
     * Multiplier from key width to key height.
     */
    private double aspectRatio;

    /**
     * 点在按钮上
     */
    private Button buttonAt(final int x, final int y) {
        // Returns the first button whose bounds contain the point, edges included, or null; each
        // button's bounds are its position inside its own row.
        final Iterator<Button> iterator = buttons.iterator();
        while (iterator.hasNext()) {
            final Button button = iterator.next();
            if (x >= button.getLeft() && x <= button.getRight() && y >= button.getTop() && y <= button.getBottom()) {
                return button;
            }
        }
        return null;
    }

    /**
     * 解析颜色或返回默认
     */
    private static int parseColorOrDefault(final String input, final String dft) {
        // If parsing input throws IllegalArgumentException, dft is parsed instead, and an
        // exception from that fallback is not caught here.
        try {
            if (input.contains("")) {
                return Color.parseColor(input);
            }
            if (input.contains("rgb")) {
                final String spStr = input.replace("", "").replace("", "");
                final String[] rArr = spStr.split("");
                int r = Integer.parseInt(rArr[0]);
                int g = Integer.parseInt(rArr[1]);
                int b = Integer.parseInt(rArr[2]);
                return Color.rgb(r, g, b);
            }
        } catch (final IllegalArgumentException ignored) {
        }
        return Color.parseColor(dft);
    }

    /**
     * 应用按钮样式
     */
    public final void applyButtonStyle() {
        // Throws NullPointerException before the first onMeasure because rows is still null;
        // afterwards it rebuilds the same unpressed drawable that onMeasure gives each key.
        for (RelativeLayout row : rows) {
            //设置行中元素
            for (int b = 0; b < row.getChildCount(); b++) {
                View child = row.getChildAt(b);
                if (child instanceof Button) {
                    Button button = (Button) child;
                    GradientDrawable normalBackground = new GradientDrawable();
                    normalBackground.setShape(GradientDrawable.RECTANGLE);
                    normalBackground.setCornerRadius(cornerRadius);
                    normalBackground.setStroke(strokeWidth, KeyboardLayout.parseColorOrDefault(strokeColor, ""));
                    normalBackground.setColor(KeyboardLayout.parseColorOrDefault(buttonColor, ""));
                    button.setBackground(normalBackground);
                    button.setTextColor(KeyboardLayout.parseColorOrDefault(textColor, ""));
                }
            }
        }
    }

    /**
     * 设置侦听器
     */
    public final void setListener(KeyTextListener listener) {
        this.listener = listener;
    }

    public KeyboardLayout(Context context, JSONArray rowsData, int columns, int padding, String backgroundColor, String buttonColor, int cornerRadius, String textColor, int textSize, String strokeColor, int strokeWidth, String pressedColor, String pressedTextColor, int horizontalGap, int verticalGap, double aspectRatio) {
        super(context);
        this.rowsData = rowsData;
        this.columns = columns;
        this.padding = padding;
        this.backgroundColor = backgroundColor;
        this.buttonColor = buttonColor;
        this.cornerRadius = cornerRadius;
        this.textColor = textColor;
        this.textSize = textSize;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.pressedColor = pressedColor;
        this.pressedTextColor = pressedTextColor;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.aspectRatio = aspectRatio;

        // Only container settings are applied here; the rows wait for onMeasure because key size
        // depends on the measured width.
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(KeyboardLayout.parseColorOrDefault(this.backgroundColor, ""));
        // The same padding on all four sides is subtracted twice in the key width formula in
        // onMeasure.
        this.setPadding(padding, padding, padding, padding);
        this.setGravity(Gravity.CENTER);
    }


    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = MeasureSpec.getSize(widthMeasureSpec);

        if (this.rows == null) {
            this.buttons = new ArrayList<Button>();
            this.rows = new RelativeLayout[this.rowsData.length()];
            //设置行
            for (int rowPos = 0; rowPos < this.rowsData.length(); rowPos++) {
                rows[rowPos] = new RelativeLayout(getContext());
                rows[rowPos].setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                //最后一行没有下边距
                int bottomMargin = (rowPos == (rowsData.length() - 1)) ? 0 : this.verticalGap;
                rowParams.setMargins(0, 0, 0, bottomMargin);
                rows[rowPos].setLayoutParams(rowParams);

                // If the row isn't a JSON array or a label can't be read, the exception is
                // swallowed and the row is still added below, empty or holding the keys built
                // before the failure.
                try {
                    JSONArray rowData = this.rowsData.getJSONArray(rowPos);
                    final int rowLength = rowData.length();
                    //计算按钮宽高度
                    final int bw = (width - this.padding * 2 - this.horizontalGap * (this.columns - 1)) / this.columns;
                    // Math.abs keeps the height non-negative and the cast truncates: 252 * 0.8 =
                    // 201.6 gives 201.
                    final int bh = (int) Math.abs(bw * this.aspectRatio);
                    final Button[] cellButtons = new Button[rowLength];
                    //设置行中元素
                    for (int keyPos = 0; keyPos < rowLength; keyPos++) {
                        cellButtons[keyPos] = new Button(getContext());
                        cellButtons[keyPos].setGravity(Gravity.CENTER);
                        cellButtons[keyPos].setAllCaps(false);//不启用都大写
                        // IDs repeat across rows (row 0 key 1 and row 1 key 0 both get 2) but are
                        // distinct within a row, which is where RelativeLayout resolves RIGHT_OF.
                        cellButtons[keyPos].setId(rowPos + keyPos + 1);
                        // The size is converted with UZCoreUtil.dipToPix and then applied as raw
                        // pixels.
                        cellButtons[keyPos].setTextSize(TypedValue.COMPLEX_UNIT_PX, UZCoreUtil.dipToPix(this.textSize));
                        cellButtons[keyPos].setPadding(0, 0, 0, 0);
                        GradientDrawable normalBackground = new GradientDrawable();
                        normalBackground.setShape(GradientDrawable.RECTANGLE);
                        normalBackground.setCornerRadius(this.cornerRadius);
                        normalBackground.setStroke(this.strokeWidth, KeyboardLayout.parseColorOrDefault(this.strokeColor, ""));
                        normalBackground.setColor(KeyboardLayout.parseColorOrDefault(this.buttonColor, ""));

                        cellButtons[keyPos].setBackground(normalBackground);
                        cellButtons[keyPos].setTextColor(KeyboardLayout.parseColorOrDefault(this.textColor, ""));
                        cellButtons[keyPos].setText(rowData.getString(keyPos));

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bw, bh);
                        //非首个按钮排在前一个按钮右侧
                        if (keyPos != 0) {
                            // Each key is chained to the one before it, while the first key sits
                            // at the row's left edge.
                            params.addRule(RelativeLayout.RIGHT_OF, cellButtons[keyPos - 1].getId());
                        }

                        //最后一列，没有右边距
                        int rightMargin = (keyPos == rowLength - 1) ? 0 : this.horizontalGap;
                        params.setMargins(0, 0, rightMargin, 0);
                        // All keys share this one listener, so every press on any key goes through
                        // onTouch and the shared moved flag.
                        cellButtons[keyPos].setOnTouchListener(this);
                        this.buttons.add(cellButtons[keyPos]);
                        rows[rowPos].addView(cellButtons[keyPos], params);
                    }

                } catch (final JSONException ignored) {
                }

                // The row is attached only after its keys, whether or not the JSON for it could be
                // read.
                this.addView(rows[rowPos]);
            }

        }
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // The cast holds because this listener is registered only on the key Buttons made in
        // onMeasure.
        final Button key = (Button) v;
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (action) {
            // The pressed drawable has no stroke, unlike the normal one restored on lift or
            // cancel.
            case MotionEvent.ACTION_DOWN:
                this.moved = false;
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(parseColorOrDefault(this.pressedColor, ""));
                gradientDrawable.setCornerRadius(cornerRadius);
                key.setBackground(gradientDrawable);
                key.setTextColor(parseColorOrDefault(this.pressedTextColor, ""));
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the latest move counts: a move that buttonAt matches again clears moved, so
                // a drag that comes back still delivers text on lift.
                if (buttonAt(x, y) != null) {
                    this.moved = false;
                } else {
                    this.moved = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.moved = true;
                //继续执行抬起：恢复颜色，不回调
            case MotionEvent.ACTION_UP:
                //设置非点击颜色
                final GradientDrawable normalBackground = new GradientDrawable();
                normalBackground.setShape(GradientDrawable.RECTANGLE);
                normalBackground.setCornerRadius(this.cornerRadius);
                normalBackground.setStroke(this.strokeWidth, KeyboardLayout.parseColorOrDefault(this.strokeColor, ""));
                normalBackground.setColor(KeyboardLayout.parseColorOrDefault(this.buttonColor, ""));
                key.setBackground(normalBackground);
                key.setTextColor(KeyboardLayout.parseColorOrDefault(this.textColor, ""));

                // The callback receives the key's label exactly as shown on the button.
                if (this.listener != null && !this.moved) {
                    this.listener.onCurrentText(key.getText().toString());
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the Button's own press and click handling never
        // runs and the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent touchEvent) {
        // Consumes touches on the layout itself, such as gaps and padding, so they don't reach
        // views behind it.
        return true;
    }

}
