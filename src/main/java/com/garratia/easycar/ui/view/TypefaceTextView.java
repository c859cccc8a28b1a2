/*
 * A TextView that applies a font from the assets folder, caching each Typeface by path in a static
 * map that every instance shares. The constructor loads through the synchronized loadTypeface and
 * keeps the style of the typeface already set on the view.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用 assets 中字体的 TextView。每个字体文件只加载一次，之后复用缓存的 Typeface。
 */
public class TypefaceTextView extends TextView {

	/* 未指定字体时使用的字体 */
	private static final String DEFAULT_FONT = "fonts/Helvetica CE Regular.ttf";

	private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

	public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, DEFAULT_FONT);
	}

	public TypefaceTextView(Context context, AttributeSet attrs, int defStyle, String assetFont) {
		super(context, attrs, defStyle);
		Typeface typeface = loadTypeface(context, assetFont);
		if (typeface != null) {
			// 保留布局中 textStyle 指定的粗体/斜体
			Typeface old = getTypeface();
			// The current style, for example bold, is passed so that setTypeface can produce the
			// matching styled variant.
			setTypeface(typeface, old != null ? old.getStyle() : Typeface.NORMAL);
		}
	}

	private static synchronized Typeface loadTypeface(Context context, String assetFont) {
		// A failed load also caches null, so a missing file is never retried and those views keep
		// their current typeface.
		if (!TYPEFACES.containsKey(assetFont)) {
			Typeface typeface = null;
			try {
				typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetFont);
			} catch (RuntimeException e) {
				// 字体文件缺失时保留系统字体
			}
			TYPEFACES.put(assetFont, typeface);
		}
		return TYPEFACES.get(assetFont);
	}
}
