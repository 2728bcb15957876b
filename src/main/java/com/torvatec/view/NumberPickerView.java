/*
 * Subclass of NumberPicker that restyles any EditText child when it is added and can replace the
 * selection divider through reflection. Each of the three addView overrides calls the superclass
 * first and then passes the new child to updateView, so styling applies only to children added
 * through these overloads. setNumberPickerDividerColor searches NumberPicker's own declared fields
 * for mSelectionDivider and stores a ColorDrawable there; if no field has that name, the call has
 * no effect.
 */
package com.torvatec.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * 修改androidNumberPicker控件滑动时输入框颜色
 */
public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Styling runs only after the superclass has attached the child, so the child is already
        // part of the picker when it is recolored.
        updateView(child);
    }

    @Override
    public void addView(View child, int index,
                        android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    /**
     * 修改字体颜色
     *
     * @param child
     */
    public void updateView(View child) {
        // Only EditText children are changed, to opaque black text at 16 scaled pixels, which is
        // the unit setTextSize(float) uses; all other children keep their look.
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(Color.parseColor("#000000"));
            ((EditText) child).setTextSize(16);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置数字选择器的分割线颜色。(利用反射机制，修改mSelectionDivider的值来实现)颜色以int(0xaarrggbb)来设置，color为0就相当于无色，
     * 也就相当于透明色，所以如果需要透明线的话，那就直接setNumberPickerDividerColor(0);
     *
     * @param color 颜色
     */
    public void setNumberPickerDividerColor(int color) {
        // The lookup uses NumberPicker.class rather than getClass(), because getDeclaredFields
        // never returns inherited fields and the divider field belongs to the superclass.
        Field[] fields = NumberPicker.class.getDeclaredFields();
        for (Field f : fields) {
            if (f.getName().equals("mSelectionDivider")) {
                // setAccessible lets the following set succeed whatever the field's declared
                // access is.
                f.setAccessible(true);
                try {
                    f.set(this, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // The search stops at the first field whose name matches.
                break;
            }
        }
    }

}
