/*
 * Has only the (Context, AttributeSet) constructor, so it is made by layout inflation. Which line
 * is last depends on maxLines, which this class does not set.
 */
package com.evneza.Utilities;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that cuts its text with "..." at the end of its last allowed line.
 */
public class EllipsizedTextView extends TextView {

	public EllipsizedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
