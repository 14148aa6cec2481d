/*
 * Step marker in a progress row, made of an icon, a title, and connector bars to the left and
 * right. setStep picks the color and icon from the step level and its StepState, then applies that
 * one color to the title and both bars. The inflated layout must contain every view id looked up
 * in the constructor.
 */
package com.fentadex.logistics.widgets;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resources.AppResources;

public class StepView extends RelativeLayout {
    View stepIndicator;
    View leftIndicator;
    View rightIndicator;
    ImageView iconView;
    TextView titleView;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the child views below are found under it.
        View.inflate(context, AppResources.LayoutIds.layout_step_view, this);
        stepIndicator= findViewById(AppResources.Ids.step_view_indicator);
        leftIndicator= findViewById(AppResources.Ids.left_indicator);
        rightIndicator= findViewById(AppResources.Ids.right_indicator);
        iconView=(ImageView)findViewById(AppResources.Ids.icon_step);
        titleView=(TextView)findViewById(AppResources.Ids.tv_step_title);
    }

    /**
     * INVISIBLE keeps the bar's space, so neighbouring steps stay aligned.
     */
    public void setLeftIndicatorVisibility(boolean visible){
        leftIndicator.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

    public void setRightIndicatorVisibility(boolean visible){
        rightIndicator.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Takes a color resource id, not a color value; it is applied as the background resource.
     */
    public void setLeftIndicatorColor(@ColorRes int color){
        leftIndicator.setBackgroundResource(color);
    }

    public void setRightIndicatorColor(@ColorRes int color){
        rightIndicator.setBackgroundResource(color);
    }

    public void hideRightIndicator(){
        setRightIndicatorVisibility(false);
    }

    public void hideLeftIndicator(){
        setLeftIndicatorVisibility(false);
    }

    /**
     * level picks the icon set (1 to 3) and state picks the color. Example: level 2 with CURRENT
     * gives the current color and the step-2 current icon.
     */
    public void setStep(int level,String title,StepState state){
        // FORWARD color is the starting value, kept when state matches no case.
        int color= AppResources.Colors.stepViewColorForward;
        // Only level 1 hides the left bar, and setStep never shows it again.
        if(level==1){
            hideLeftIndicator();
        }
        switch (state){
            case PASSED:
                color= AppResources.Colors.stepViewColorPassed;
                break;
            case CURRENT:
                color= AppResources.Colors.stepViewColorCurrent;
                break;
            case FORWARD:
                color= AppResources.Colors.stepViewColorForward;
                break;
            default:
                break;
        }
        // Level and state combinations without a case leave the icon unchanged: level 1 FORWARD,
        // level 3 PASSED, and any level outside 1 to 3.
        switch (level){
            case 1:
                switch (state){
                    case PASSED:
                        iconView.setImageResource(AppResources.Drawables.pic_step1_passed);
                        break;
                    case CURRENT:
                        iconView.setImageResource(AppResources.Drawables.pic_step1_current);
                        break;
                    case FORWARD:
                        break;
                }
                break;
            case 2:
                switch (state){
                    case PASSED:
                        iconView.setImageResource(AppResources.Drawables.pic_step2_passed);
                        break;
                    case CURRENT:
                        iconView.setImageResource(AppResources.Drawables.pic_step2_current);
                        break;
                    case FORWARD:
                        iconView.setImageResource(AppResources.Drawables.pic_step2_forward);
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (state){
                    case PASSED:
                        break;
                    case CURRENT:
                        iconView.setImageResource(AppResources.Drawables.pic_step3_current);
                        break;
                    case FORWARD:
                        iconView.setImageResource(AppResources.Drawables.pic_step3_forward);
                        break;
                }
                break;
            default:
                break;
        }
        titleView.setText(title);
        // Resolves the color resource id into a color value before it is applied.
        titleView.setTextColor(ContextCompat.getColor(getContext(),color));
        // Both bars take the same color as the title, set through background resources.
        setLeftIndicatorColor(color);
        setRightIndicatorColor(color);
    }

    /**
     * Progress state of one step, which decides its color and icon.
     */
    public enum StepState{
        /**
         * 当前步骤
         */
        CURRENT,

        /**
         * 已完成步骤
         */
        PASSED,

        /**
         * 未达到步骤
         */
        FORWARD
    }
}
