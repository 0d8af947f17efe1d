/*
 * Turns a small drawable XML file into a one-layer LayerDrawable whose only layer paints a
 * top-to-bottom two-colour gradient with a stroke and rounded corners. fromXMLFilePath opens the
 * file and hands the stream to fromXMLInputStream, which first calls parse to fill a
 * ShapeAttributes record and then builds the drawable from it. Padding on the item tag becomes the
 * layer inset, and padding on the padding tag becomes the ShapeDrawable's padding. In both cases
 * the four sides fold into one value, which is applied to all sides. Parse failures reach the
 * caller unchanged.
 */
package com.obdevan.keyboard.keyboard.theme.brainpub;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLDrawable extends LayerDrawable {
	
	public XMLDrawable(Drawable[] layers) {
		super(layers);
	}

	/**
	 * Flat record filled by parse and read by fromXMLInputStream; every number starts at zero, and
	 * type stays null unless a shape tag carries a shape attribute.
	 */
	static public class ShapeAttributes {
		public String type;
		public double mCornersRadius = 0;
		public int mGradientEndColor = 0;
		public int mGradientStartColor = 0;
		public double mPadding = 0;
		public double mShapePadding = 0;
		public int mStrokeColor = 0;
		public double mStrokeWidth = 0;
	}

	public static class GradientShape extends Shape {
		public GradientDrawable gradient;

		/**
		 * The stroke width is in whole pixels, because callers truncate the parsed double to an
		 * int before passing it in.
		 */
		public GradientShape(int startColor, int endColor, int strokeWidth, int strokeColor, float corners) {
			gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{ startColor, endColor });
			gradient.setStroke(strokeWidth, strokeColor);
			gradient.setCornerRadius(corners);
		}
		@Override
		public void draw(Canvas canvas, Paint paint) {
			// Colours come from the wrapped gradient, not from the paint argument; the gradient is
			// placed at the origin at the shape's current size, so it follows every resize of the
			// shape.
			gradient.setBounds(0, 0, (int)getWidth(), (int)getHeight());
			gradient.draw(canvas);
		}
	}

	/**
	 * Visits every start tag in document order and ignores unknown tags and attributes. Because
	 * the parser is namespace-aware, attribute names are local names, so a prefixed left attribute
	 * still matches "left". A number such as "4dp" makes Double.valueOf throw, and a colour
	 * resource reference makes Color.parseColor throw.
	 */
	public static ShapeAttributes parse(InputStream inputStream) {
		try {
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			XmlPullParser xpp = parserFactory.newPullParser();
			xpp.setInput(inputStream, "UTF-8");
			
			ShapeAttributes attrs = new ShapeAttributes();
			
			// The first next() moves past the start of the document to the first real event.
			int eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = xpp.getName();
					if (tagName.equals("layer-list")) {
						// nothing is read from the root element
					} else if (tagName.equals("item")) {
						int len = xpp.getAttributeCount();
						for (int i = 0; i < len; i++) {
							String name = xpp.getAttributeName(i);
							String value = xpp.getAttributeValue(i);
							
							if (name.equals("left")) {
								// Every side keeps the largest value seen across all item tags, so
								// left=4 and top=10 give 10. Because the value starts at 0,
								// negative sides never lower it.
								attrs.mPadding = Math.max(attrs.mPadding, Double.valueOf(value));
								
							} else if (name.equals("right")) {
								attrs.mPadding = Math.max(attrs.mPadding, Double.valueOf(value));
								
							} else if (name.equals("top")) {
								attrs.mPadding = Math.max(attrs.mPadding, Double.valueOf(value));
								
							} else if (name.equals("bottom")) {
								attrs.mPadding = Math.max(attrs.mPadding, Double.valueOf(value));
								
							}
						}
						
					} else if (tagName.equals("shape")) {
						int len = xpp.getAttributeCount();
						for (int i = 0; i < len; i++) {
							String name = xpp.getAttributeName(i);
							String value = xpp.getAttributeValue(i);
							
							if (name.equals("shape")) {
								attrs.type = value;
								
							}
						}
					} else if (tagName.equals("padding")) {
						int len = xpp.getAttributeCount();
						for (int i = 0; i < len; i++) {
							String name = xpp.getAttributeName(i);
							String value = xpp.getAttributeValue(i);
							
							if (name.equals("left")) {
								// Folded the same way as item padding: the largest side wins, and
								// it is never below 0.
								attrs.mShapePadding = Math.max(attrs.mShapePadding, Double.valueOf(value));
								
							} else if (name.equals("right")) {
								attrs.mShapePadding = Math.max(attrs.mShapePadding, Double.valueOf(value));
								
							} else if (name.equals("top")) {
								attrs.mShapePadding = Math.max(attrs.mShapePadding, Double.valueOf(value));
								
							} else if (name.equals("bottom")) {
								attrs.mShapePadding = Math.max(attrs.mShapePadding, Double.valueOf(value));
								
							}
						}
						
					} else if (tagName.equals("stroke")) {
						int len = xpp.getAttributeCount();
						for (int i = 0; i < len; i++) {
							String name = xpp.getAttributeName(i);
							String value = xpp.getAttributeValue(i);
							if (name.equals("color")) {
								// Only literal colours such as #RRGGBB or #AARRGGBB parse here.
								attrs.mStrokeColor = Color.parseColor(value);
								
							} else if (name.equals("width")) {
								// Truncated to an int when the shape is built, so 2.7 becomes a
								// stroke of 2 pixels.
								attrs.mStrokeWidth = Double.valueOf(value);
								
							}
						}
					} else if (tagName.equals("corners")) {
						int len = xpp.getAttributeCount();
						for (int i = 0; i < len; i++) {
							String name = xpp.getAttributeName(i);
							String value = xpp.getAttributeValue(i);
							
							if (name.equals("radius")) {
								// Plain assignment, so if several corners tags appear the last one
								// wins, unlike the padding values, which keep the maximum.
								attrs.mCornersRadius = Double.valueOf(value);
							}
						}
					} else if (tagName.equals("gradient")) {
						int len = xpp.getAttributeCount();
						for (int i = 0; i < len; i++) {
							String name = xpp.getAttributeName(i);
							String value = xpp.getAttributeValue(i);
							
							if (name.equals("startColor")) {
								attrs.mGradientStartColor = Color.parseColor(value);
							} else if (name.equals("endColor")) {
								attrs.mGradientEndColor = Color.parseColor(value);
							}
						}
					}
				}
				eventType = xpp.next();
		    }
			return attrs;
		} catch (Throwable t) {
			// rethrow always throws the original throwable itself, so checked parser and I/O
			// exceptions pass through undeclared. The throw keyword only tells the compiler that
			// the method ends here.
			throw rethrow(t);
		}
	}

	/**
	 * The stream is closed whether or not reading succeeds, and any error from closing is dropped.
	 */
	public static XMLDrawable fromXMLFilePath(String filePath) throws Exception {
		Exception exception = null;
		XMLDrawable result = null;
		FileInputStream inputStream = null;
		try {
			File file = new File(filePath);
			inputStream = new FileInputStream(file);
			result = fromXMLInputStream(inputStream);
		} catch (Exception e) {
			exception = e;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e2) {
				}
			}
		}
		// The failure is held until after the close, so the caller gets the opening or parsing
		// error and not a close error.
		if (exception != null)
			throw exception;
		return result;
	}

	public static XMLDrawable fromXMLInputStream(InputStream inputStream) throws Exception {
			ShapeAttributes attrs = parse(inputStream);
			
			// Every double is cast to an int or float here, so fractional pixel values are
			// truncated toward zero.
			ShapeDrawable shape = new ShapeDrawable(new GradientShape(attrs.mGradientStartColor, attrs.mGradientEndColor, (int)attrs.mStrokeWidth, attrs.mStrokeColor, (float)attrs.mCornersRadius));
			shape.setPadding((int)attrs.mShapePadding, (int)attrs.mShapePadding, (int)attrs.mShapePadding, (int)attrs.mShapePadding);
			
			XMLDrawable result = new XMLDrawable(new Drawable[] { shape });
			// Insets layer 0 equally on all four sides; for example, item left=4 and right=8 give
			// an inset of 8 on every side.
			result.setLayerInset(0, (int)attrs.mPadding, (int)attrs.mPadding, (int)attrs.mPadding, (int)attrs.mPadding);
			return result;
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
