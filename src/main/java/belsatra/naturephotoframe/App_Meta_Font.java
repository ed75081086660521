/*
 * A text view that switches to the Aileron-Light.otf font from the app's assets. Each constructor
 * hands its attributes to applyFont. Only a non-null AttributeSet, as given during layout
 * inflation, changes the font, so the context-only constructor keeps the default typeface.
 */
package belsatra.naturephotoframe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class App_Meta_Font extends AppCompatTextView {

	private static final int[] fontAttributes = new int[] {
		android.R.attr.textSize,
		android.R.attr.text,
		android.R.attr.textColor
	};
	
	public App_Meta_Font(Context context) {
		super(context);
		applyFont(null);
	}

	public App_Meta_Font(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(attrs);
	}

	public App_Meta_Font(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(attrs);
	}

	private void applyFont(final AttributeSet attrs) {
		if (attrs != null) {
			final TypedArray arr = getContext().obtainStyledAttributes(attrs, fontAttributes);

			// The font is loaded from assets again for each instance created with attributes.
			final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Aileron-Light.otf");
			setTypeface(typeface);

			arr.recycle();
		}
	}

}
