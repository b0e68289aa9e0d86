/*
 * Draws a stretch of text as a colored rounded tag: the constructor picks a fill color from the
 * type, getSize reports the text width plus padding, and draw paints the rounded background and
 * then white text centered on it. getSize stores the width in textWidth, which both drawing steps
 * reuse, so the span must be measured before it draws. The paint passed in is changed in place
 * while drawing.
 */
package com.talvifen.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

import com.zenderen.android.util.C;

public class TagSpan extends ReplacementSpan {
		private int color;
		private int textSize;
		private int cornerRadius;
		private int padding;
		private int textWidth;

		public TagSpan(int type, int textSize, int cornerRadius, int padding) {
				// Any type other than the two named cases gets the default color.
				switch (type){
					case C.auctionType_free:
						color = Color.parseColor("#3023ae");
						break;
					case C.auctionType_dark:
						color = Color.parseColor("#f9b349");
						break;
									default:
										color = Color.parseColor("#f44336");
														break;
								}
				this.textSize = textSize;
				this.cornerRadius = cornerRadius;
				this.padding = padding;
		}

		@Override
		public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
				// Measured with the paint's current text size, not textSize, so the tag is sized
				// to the surrounding text: 40 measured pixels and padding 10 give 50.
				textWidth = (int) paint.measureText(text, start, end) + padding;
				return textWidth;
		}

		@Override
		public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
				drawBackground(canvas, x, y, paint);
				drawText(canvas, text, x, start, end, y, paint);
		}

		private void drawBackground(Canvas canvas, float x, int y, Paint paint) {
				paint.setColor(color);
				paint.setAntiAlias(true);
				Paint.FontMetricsInt fm = paint.getFontMetricsInt();
				float strokeWidth = paint.getStrokeWidth();
				// The rectangle spans the line's ascent to descent around baseline y and stops
				// padding short of the reported width, leaving that gap after the tag: x=0,
				// textWidth=50, padding=10 and no stroke give left 0.5 and right 40.5.
				RectF rect = new RectF(x + strokeWidth + 0.5f, fm.ascent + y, x + textWidth + strokeWidth + 0.5f - padding, y + fm.descent);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		}

		private void drawText(Canvas canvas, CharSequence text, float x, int start, int end, int y, Paint paint) {
				// The background's metrics, taken before the text size changes.
				Paint.FontMetricsInt bgFm = paint.getFontMetricsInt();
				paint.setTextSize(textSize);
				paint.setColor(Color.WHITE);
				paint.setAntiAlias(true);
				paint.setTextAlign(Paint.Align.CENTER);
				Paint.FontMetricsInt fm = paint.getFontMetricsInt();
				// Horizontal middle of the background: x=0, textWidth=50 and padding=10 give 20,
				// where CENTER alignment places the text's middle.
				int textCenterX = (int) x + (textWidth - padding) / 2;
				// The text's middle goes to the background's middle. Example: y=100, background
				// ascent=-30 and descent=8, text ascent=-20 and descent=6 give 100-11+7 = 96.
				int textCenterY = y + (bgFm.ascent + bgFm.descent) / 2 - (fm.ascent + fm.descent) / 2;
				String rawText = text.subSequence(start, end).toString();
				canvas.drawText(rawText, textCenterX, textCenterY, paint);
		}
}
