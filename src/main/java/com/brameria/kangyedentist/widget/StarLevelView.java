/*
 * A row of five star images showing a rating from 0 to 5: the first N stars get the checked
 * drawable and the rest the unchecked one. The level comes from the first StarLevel attribute at
 * construction and can be changed with setGrade, which redraws at once. The constructor inflates
 * the layout, and init finds the five image views that setValue needs.
 */
package com.brameria.kangyedentist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.kangyedentist.R;

public class StarLevelView extends LinearLayout {

	/**
	 * Expected range is 0 to 5. Any other value makes setValue leave the images as they were, e.g.
	 * 7 keeps whatever the previous level or the layout showed.
	 */
	private int starLevel;// 星级

	private ImageView iv_starlevel_1;
	private ImageView iv_starlevel_2;
	private ImageView iv_starlevel_3;
	private ImageView iv_starlevel_4;
	private ImageView iv_starlevel_5;

	public StarLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.k_widget_starlevel, this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarLevel);
		// A missing attribute gives 0, which shows all stars unchecked.
		starLevel=typedArray.getInteger(0, 0);
		init();
		setValue();
		typedArray.recycle();
	}

	public void init() {
		iv_starlevel_1= (ImageView) findViewById(R.id.iv_starlevel_1);
		iv_starlevel_2= (ImageView) findViewById(R.id.iv_starlevel_2);
		iv_starlevel_3= (ImageView) findViewById(R.id.iv_starlevel_3);
		iv_starlevel_4= (ImageView) findViewById(R.id.iv_starlevel_4);
		iv_starlevel_5= (ImageView) findViewById(R.id.iv_starlevel_5);
	}

	public void setValue() {
		// Each branch sets all five images, so moving from a higher level to a lower one also
		// clears the upper stars.
		if(starLevel == 0){
			iv_starlevel_1.setImageResource(R.drawable.k_star_unchecked);
			iv_starlevel_2.setImageResource(R.drawable.k_star_unchecked);
			iv_starlevel_3.setImageResource(R.drawable.k_star_unchecked);
			iv_starlevel_4.setImageResource(R.drawable.k_star_unchecked);
			iv_starlevel_5.setImageResource(R.drawable.k_star_unchecked);
		}else if(starLevel == 1){
			iv_starlevel_1.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_2.setImageResource(R.drawable.k_star_unchecked);
			iv_starlevel_3.setImageResource(R.drawable.k_star_unchecked);
			iv_starlevel_4.setImageResource(R.drawable.k_star_unchecked);
			iv_starlevel_5.setImageResource(R.drawable.k_star_unchecked);
		}else if(starLevel == 2){
			iv_starlevel_1.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_2.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_3.setImageResource(R.drawable.k_star_unchecked);
			iv_starlevel_4.setImageResource(R.drawable.k_star_unchecked);
			iv_starlevel_5.setImageResource(R.drawable.k_star_unchecked);
		}else if(starLevel == 3){
			iv_starlevel_1.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_2.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_3.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_4.setImageResource(R.drawable.k_star_unchecked);
			iv_starlevel_5.setImageResource(R.drawable.k_star_unchecked);
		}else if(starLevel == 4){
			iv_starlevel_1.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_2.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_3.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_4.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_5.setImageResource(R.drawable.k_star_unchecked);
		}else if(starLevel == 5){
			iv_starlevel_1.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_2.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_3.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_4.setImageResource(R.drawable.k_star_checked);
			iv_starlevel_5.setImageResource(R.drawable.k_star_checked);
		}
	}
	
	/**
	 * Stores the level and redraws. There is no range check, so the same rules apply as for the
	 * attribute.
	 */
	public void setGrade(int Value) {
		this.starLevel = Value;
		setValue();
	}
}
