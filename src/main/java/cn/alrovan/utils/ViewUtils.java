package cn.alrovan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

public class ViewUtils {
	/**
	 * Sums each row measured with no size limit. Divider heights are not added, and a missing
	 * adapter gives 0.
	 */
	public static int measureListViewHeight(ListView listView) {
		int totalHeight = 0;
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}

		for (int i = 0; i < adapter.getCount(); i++){
		    View listItem = adapter.getView(i, null, listView);
		    listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		    		  View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
		    totalHeight+=listItem.getMeasuredHeight();
		}
		return totalHeight;
	}
	
	public static LayoutInflater getInflater(Context context) {
		if ((context instanceof Activity)) {
			return ((Activity) context).getLayoutInflater();
		}
		return (LayoutInflater) context
				.getSystemService("layout_inflater");
	}

	/**
	 * Height becomes the first row's height × the count in the view's tag, or 3 without a tag.
	 * Example: a 48px row with tag "5" gives 240. The adapter must be non-null, and the tag must
	 * parse as an int.
	 */
	public static void fitListViewHeight(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		if (adapter.getCount() == 0) {
			return;
		}
		View item = adapter.getView(0, null, lv);
		item.measure(0, 0);
		int baseH = item.getMeasuredHeight();
		Object visibleItem = lv.getTag();
		int cnt = Integer.parseInt(visibleItem != null ? visibleItem.toString() : "3");
		baseH *= cnt;
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		if (params == null) {
			return;
		}
		params.height = baseH;
		lv.setLayoutParams(params);
	}
	
	public static AlertDialog.Builder createMessageDialog(Context context, String message) {
		return createTitledDialog(context, null, message);
	}
	
	public static AlertDialog.Builder createTitledDialog(Context context, String title,
			String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
	}
	
	public static void resetView(View v) {
		if ((v instanceof Spinner)) {
			((Spinner) v).setSelection(0);
		} else if ((v instanceof EditText)) {
			((EditText) v).setText(null);
		} else if ((v instanceof Checkable))
			((Checkable) v).setChecked(false);
	}

	public static void resetViewGroup(ViewGroup parent) {
		int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View v = parent.getChildAt(i);

			// Date and time pickers are not descended into.
			if (!(v instanceof DatePicker) && !(v instanceof TimePicker)) {
				if ((v instanceof ViewGroup)) {
					resetViewGroup((ViewGroup) v);
				}
			}

			// Applied to every child, including groups just recursed into. Spinners go back to
			// position 0.
			resetView(v);
		}
	}
	
	public static void hideKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService("input_method");
		imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * start and end must lie within text, or setSpan throws.
	 */
	public static SpannableStringBuilder createColoredText(String text,
			int start, int end, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * context is not used; this only reorders arguments for createColoredText.
	 */
	public static SpannableStringBuilder createColoredTextWithContext(
			Context context, int start, int end, String text, int color) {
		return createColoredText(text, start, end, color);
	}
	
	/**
	 * Draws "¥" plus the price in white 50px text, with its baseline at (w − w/7, h − h/15).
	 * Example: a 700×300 bitmap gives (600, 280). Text wider than w/7 runs past the right edge.
	 */
	public static Bitmap drawPriceOnBitmap(int backGw,int backGh, Bitmap backG, String price){
		Paint paintScreen = new Paint();
		Bitmap replaceImg = Bitmap.createBitmap(backGw, backGh, Bitmap.Config.ARGB_8888);

		Canvas rcanvas = new Canvas(replaceImg);
		
		rcanvas.drawBitmap(backG, 0, 0, paintScreen);
		// 创建画笔,用于在背景的图片上写上文字
		Paint paint = new Paint();
		// 设置绘制文字的字号
		paint.setTextSize(50);
		// 设置文字的颜色
		paint.setColor(Color.WHITE);
	    price="¥"+price;
	    Paint mPaint = new Paint();
	    Rect mBounds = new Rect();
	    mPaint.getTextBounds(price, 0, 1, mBounds);
        final int mWidth = mBounds.width();
        final int mHeight = mBounds.height();
		rcanvas.drawText(price, backGw - backGw / 7, backGh - backGh/15, paint);
		return replaceImg;
	}
	/**
	 * Measured with no size limit, so the bitmap has the layout's natural size. The returned
	 * bitmap is the view's own drawing cache, not a copy.
	 */
	public static Bitmap inflateViewToBitmap(Context context, int resourceId) {
	    LayoutInflater inflater = 
	              (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(resourceId, null);
	    view.setDrawingCacheEnabled(true);
	    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
	    		  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
	    view.layout(0, 0, view.getMeasuredWidth(),view.getMeasuredHeight());  //根据每层的嵌套结构计算
	     
	    view.buildDrawingCache();  
	    return view.getDrawingCache();
	}
	
	 public static Bitmap captureViewBitmap(View view){ 

	        int w = view.getWidth(); 

	        view.clearFocus(); 
	        view.setPressed(false); 

	        // Build the cache bitmap for the whole view hierarchy 
	        boolean willNotCache = view.willNotCacheDrawing(); 
	        view.setWillNotCacheDrawing(false); 
	        int color = view.getDrawingCacheBackgroundColor(); 
	        // The cache background is set to transparent; the old cache is destroyed if its
	        // background differed, so the rebuild uses the new one.
	        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT); 
	        if (color != Color.TRANSPARENT) { 
	            view.destroyDrawingCache();         
	        } 
	        view.buildDrawingCache(); 
	        Bitmap cacheBmp = view.getDrawingCache(); 
	        // A null cache restores the view's caching settings and returns null.
	        if(cacheBmp==null){ 
	            view.setWillNotCacheDrawing(willNotCache);
	            view.setDrawingCacheBackgroundColor(color);
	            return null; 
	        } 


	        // Copied so the screenshot survives destroyDrawingCache. The view's caching flags are
	        // restored afterwards.
	        Bitmap screenshot = Bitmap.createBitmap(cacheBmp);   
	        view.destroyDrawingCache();   
	        view.setWillNotCacheDrawing(willNotCache);   
	        view.setDrawingCacheBackgroundColor(color);  

	        return screenshot;  

	    }
	 
	 /**
	  * Argument order swaps here: bigView becomes the delegate target, and smallView's width
	  * widens it further left. Posting to the parent defers the work until layout has set the hit
	  * rect.
	  */
	 public static void expandTouchArea(final View bigView, final View smallView,
			final int top, final int bottom, final int left, final int right) {
		final View parent = (View) bigView.getParent();
		parent.post(new TouchAreaExpander(smallView, bigView, top, bottom, left, right));
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}
}
