/*
 * Draws price series onto an Android Canvas as lines, per-bar histograms, candlesticks, OHLC bars,
 * a filled area and lines coloured segment by segment. Each method reads DataToPlotted entries
 * from a Vector, and its loop runs from f_nStartIndex up to, but not including, f_nEndIndex, using
 * each entry's precomputed pixel X and Y. Those Y values count upward from the bottom, so every
 * one is flipped with f_nHeight - y before drawing, because Canvas Y grows downward. In the line,
 * mountain and super-trend methods a negative X or Y makes a point be skipped, and in the
 * histogram a negative Y does. The class keeps no state and each call builds its own Paint, so the
 * methods can be called in any order.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.util.Vector;

public class ChartGenerator {
	public ChartGenerator(){
	
	}
	
	/**
	 * Strokes one white polyline, 2 pixels wide, through the entries from f_nStartIndex to
	 * f_nEndIndex - 1.
	 */
	public  void LineChartGenerator(Canvas f_objGraphics,		
			Vector f_objIntraDayTicks,
			int f_nWidth,
			int f_nHeight,
			int f_nStartIndex,
			int f_nEndIndex) {
		 
		//Create a paint object
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);

		// The start entry must exist, because elementAt throws for an index out of range; a null
		// entry ends the call with nothing drawn.
		DataToPlotted l_objStart = (DataToPlotted)f_objIntraDayTicks.elementAt(f_nStartIndex);
		if (l_objStart == null) {
			return;
		}

		float l_nTempX1, l_nTempY1, l_nTempX2, l_nTempY2;
		    l_nTempX1 = l_objStart.m_nXPoint;
			l_nTempY1 = l_objStart.m_nYPoint;
		Path path=new Path();
		// Example: with f_nHeight 200, a point with Y 50 lands at canvas y 150.
		path.moveTo(l_nTempX1, f_nHeight - l_nTempY1);

		// Each pass adds the point carried from the previous pass and then carries the current
		// one, so the first pass repeats the start point and the entry at f_nEndIndex - 1 is only
		// added after the loop.
		for (int i = f_nStartIndex; i < f_nEndIndex; i++) {
			 
		      
			l_nTempX2 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nXPoint;
			l_nTempY2 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nYPoint;

			// If either end of the segment is negative, the pen jumps to the current point instead
			// of drawing, which leaves a break in the line.
			if (l_nTempX1 < 0 || l_nTempY1 < 0 || l_nTempX2 < 0 || l_nTempY2 < 0) {
				/* Draw Nothing */
				l_nTempX1 = l_nTempX2;
				l_nTempY1 = l_nTempY2;
				path.moveTo(l_nTempX1, f_nHeight - l_nTempY1);
				continue;
			}

			path.lineTo(l_nTempX1,f_nHeight - l_nTempY1);
			l_nTempX1 = l_nTempX2;
			l_nTempY1 = l_nTempY2;

		} 
		// Adds the last carried point, which the loop body never reaches.
		path.lineTo(l_nTempX1,f_nHeight - l_nTempY1);
		f_objGraphics.drawPath(path, paint);
	}
	
	/**
	 * Draws a segment from the f_nStartIndex entry of f_objIntraDayTicks1 to the point where the
	 * line through the first entries of both vectors meets the left edge x = 0, then closes the
	 * path back to its start.
	 */
	public  void LineChartGenerator1(Canvas f_objGraphics,
			Vector f_objIntraDayTicks,
			Vector f_objIntraDayTicks1,
			int f_nWidth,
			int f_nHeight,
			int f_nStartIndex,
			int f_nEndIndex) {
		 
		//Create a paint object
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);

		float l_nTempX1, l_nTempY1, l_nTempX2, l_nTempY2;
		l_nTempX1 = ((DataToPlotted)f_objIntraDayTicks1.elementAt(f_nStartIndex)).m_nXPoint;
	    l_nTempY1 = ((DataToPlotted)f_objIntraDayTicks1.elementAt(f_nStartIndex)).m_nYPoint;
		Path path=new Path();
		path.moveTo(l_nTempX1, f_nHeight - l_nTempY1);
			float l_nTempX3 = ((DataToPlotted)f_objIntraDayTicks.elementAt(0)).m_nXPoint;
			float l_nTempY3 = ((DataToPlotted)f_objIntraDayTicks.elementAt(0)).m_nYPoint;
			DataToPlotted s1 = (DataToPlotted)f_objIntraDayTicks1.elementAt(0);
			DataToPlotted r1 = (DataToPlotted)f_objIntraDayTicks.elementAt(0);
			// Extend the line through s1 and r1 back to x = 0
			l_nTempX2 = (float) (0);
			int y1 = (r1.m_nYPoint - s1.m_nYPoint);
			int x1 = (r1.m_nXPoint - s1.m_nXPoint);
			// The 1.0 factor forces floating-point division, so the slope keeps its fraction even
			// though y1 and x1 are ints.
			float ratio1 = (float) (1.0 * y1 / x1);
			// Example: s1 at (10, 40) and r1 at (30, 80) give a slope of 2, so the Y at x = 0 is
			// 40 - 10 * 2 = 20.
			l_nTempY2 = -s1.m_nXPoint * ratio1 + s1.m_nYPoint;

			// A negative coordinate at either end moves the pen onto the extended point, so the
			// lineTo below draws no segment.
			if(l_nTempX1 < 0 || l_nTempY1< 0 || l_nTempX2< 0 || l_nTempY2< 0){
				l_nTempX1=l_nTempX2;
				l_nTempY1=l_nTempY2;
				path.moveTo(l_nTempX1, f_nHeight - l_nTempY1);
			}
				
				l_nTempX1=l_nTempX2;
				l_nTempY1=l_nTempY2;
				
		path.lineTo(l_nTempX1,f_nHeight - l_nTempY1);
		// Closing a two-point path adds the return edge along the same segment.
		path.close();
		f_objGraphics.drawPath(path, paint);
	}
	
	
	/**
	 * Works like LineChartGenerator1 but on the right side: it starts at the f_nEndIndex entry of
	 * f_objIntraDayTicks1, which must exist, and extends the line through it and the first entry
	 * of f_objIntraDayTicks out to the right edge x = f_nWidth.
	 */
	public  void LineChartGenerator2(Canvas f_objGraphics,
			Vector f_objIntraDayTicks,
			Vector f_objIntraDayTicks1,
			int f_nWidth,
			int f_nHeight,
			int f_nStartIndex,
			int f_nEndIndex) {
		 
		//Create a paint object
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);

		float l_nTempX1, l_nTempY1, l_nTempX2, l_nTempY2;
		l_nTempX1 = ((DataToPlotted)f_objIntraDayTicks1.elementAt(f_nEndIndex)).m_nXPoint;
	    l_nTempY1 = ((DataToPlotted)f_objIntraDayTicks1.elementAt(f_nEndIndex)).m_nYPoint;
		Path path=new Path();
		path.moveTo(l_nTempX1, f_nHeight - l_nTempY1);
			l_nTempX2 = ((DataToPlotted)f_objIntraDayTicks.elementAt(0)).m_nXPoint;
			l_nTempY2 = ((DataToPlotted)f_objIntraDayTicks.elementAt(0)).m_nYPoint;
			DataToPlotted s1 = (DataToPlotted)f_objIntraDayTicks1.elementAt(f_nEndIndex);
			DataToPlotted r1 = (DataToPlotted)f_objIntraDayTicks.elementAt(0);
			l_nTempX2 = f_nWidth;
			int y1 = (r1.m_nYPoint - s1.m_nYPoint);
			int x1 = (r1.m_nXPoint - s1.m_nXPoint);
			float x2= l_nTempX2 - s1.m_nXPoint;
			float ratio1 = (float) (1.0 * y1 / x1);
			// Example: s1 at (100, 50), r1 at (120, 60) and f_nWidth 200 give a slope of 0.5 and
			// x2 of 100, so ratio2 is 50 and the end Y is 100.
			float ratio2= ratio1*x2;
			// The end point takes the projected Y at the right edge
			l_nTempY2 = ratio2 + s1.m_nYPoint;
			if(l_nTempX1 < 0 || l_nTempY1< 0 || l_nTempX2< 0 || l_nTempY2< 0){
				l_nTempX1=l_nTempX2;
				l_nTempY1=l_nTempY2;
				path.moveTo(l_nTempX1, f_nHeight - l_nTempY1);
			}
				
				l_nTempX1=l_nTempX2;
				l_nTempY1=l_nTempY2;
				
		path.lineTo(l_nTempX1,f_nHeight - l_nTempY1);
		path.close();
		f_objGraphics.drawPath(path, paint);
	}
	
	/**
	 * Draws one bar per entry from a horizontal zero line at height f_nZeroPoint. Each bar is
	 * coloured from f_nColorArray at index i + f_nIndex, so the array must hold an entry for every
	 * index drawn.
	 */
	public  void HistogramChartGenerator(Canvas f_objGraphics,Vector f_objIntraDayTicks,int f_nWidth,int f_nHeight,int f_nStartIndex,int f_nEndIndex,int f_nPx,int[] f_nColorArray,int f_nZeroPoint,int f_nIndex)  {
		 
		 int l_nWidth;

		 l_nWidth=f_nPx;
		 // Bars wider than 3 pixels lose one pixel so that neighbours spaced f_nPx apart keep a
		 // gap. Example: f_nPx 5 gives a width of 4 and a half width of 2, so a bar at X 50 spans
		 // 48 to 52.
		 if (l_nWidth > 3) l_nWidth--;
		 
		 Paint paint = new Paint();
		 paint.setAntiAlias(true);
		 paint.setColor(Color.WHITE);
		
		 f_objGraphics.drawLine(0, f_nHeight - f_nZeroPoint, f_nWidth, f_nHeight - f_nZeroPoint, paint);
		 
		 for (int i = f_nStartIndex; i <f_nEndIndex; i++) {

			 int l_nTempY2;
			 int l_nTempX2;
			 
			 l_nTempX2 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nXPoint;
			 l_nTempY2 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nYPoint;
			 

			 // Only a negative Y skips an entry; X is not checked here.
			 if (l_nTempY2 < 0) {
				 /* Draw Nothing */
				 continue;
			 }

			 int rect_len=l_nTempY2 - f_nZeroPoint; 
			 paint.setColor(f_nColorArray[i+f_nIndex]);
			 // Above the zero line the bar runs from the point down to the line; below it, the bar
			 // runs from the line down by the same distance. A value equal to the zero point draws
			 // no bar.
			 if( rect_len > 0){
				 f_objGraphics.drawRect(l_nTempX2 - (l_nWidth>>1), f_nHeight - l_nTempY2,(l_nTempX2 - (l_nWidth>>1))+l_nWidth, (f_nHeight - l_nTempY2)+Math.abs(rect_len),paint);
			 }
			 else if(rect_len <0){
				 f_objGraphics.drawRect(l_nTempX2 - (l_nWidth>>1), f_nHeight - f_nZeroPoint,(l_nTempX2 - (l_nWidth>>1))+l_nWidth,( f_nHeight - f_nZeroPoint)+Math.abs(rect_len),paint);
			 }
		}
	}

	/**
	 * Draws one candle per entry: a white wick from low to high, and a body between open and close
	 * filled with a horizontal gradient. Heights come from the entry's m_objTick, mapped into
	 * f_nPy pixels over the range f_nMin to f_nMax, not from m_nYPoint.
	 */
	public void CandleStickChartGenretor(Canvas f_objGraphics, Vector f_objIntraDayTicks, int f_nWidth, int f_nHeight, int f_nStartIndex, int f_nEndIndex, int f_nPx, int f_nPy, int f_nMin, int f_nMax) {
		 

		int l_nWidth;

		l_nWidth = f_nPx;
		if (l_nWidth > 3)
			l_nWidth--;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		for (int i = f_nStartIndex; i < f_nEndIndex; i++) {
		       
			int l_nTempX1;
			int l_nTempY1, l_nOpenY, l_nHighY, l_nLowY, l_nCloseY;

			l_nTempX1 = ((DataToPlotted) f_objIntraDayTicks.elementAt(i)).m_nXPoint;
			l_nTempY1 = ((DataToPlotted) f_objIntraDayTicks.elementAt(i)).m_nYPoint;
			// The scale is pixel = f_nPy * (value - f_nMin) / (f_nMax - f_nMin), worked out in
			// double and truncated to int. Example: f_nMin 100, f_nMax 200, f_nPy 300 and an open
			// of 150 give 150.
			double d1 = 1.0*(f_nMax - f_nMin);
			double double1 = (1.0 * (((DataToPlotted) f_objIntraDayTicks.elementAt(i)).m_objTick.m_nOpen - f_nMin))/d1;
					
			l_nOpenY = (int)((f_nPy*double1));
			

			l_nHighY =(int) (f_nPy * ((1.0*(((DataToPlotted) f_objIntraDayTicks.elementAt(i)).m_objTick.m_nHigh - f_nMin))/(1.0*(f_nMax - f_nMin))));
			l_nLowY = (int)(f_nPy * ((1.0*(((DataToPlotted) f_objIntraDayTicks.elementAt(i)).m_objTick.m_nLow - f_nMin))/(1.0*(f_nMax - f_nMin))));
			l_nCloseY = (int)(f_nPy * ((1.0*(((DataToPlotted) f_objIntraDayTicks.elementAt(i)).m_objTick.m_nLTP - f_nMin))/(1.0*(f_nMax - f_nMin))));

			// reset clears the shader left by the previous candle, so the wick is drawn in plain
			// white.
			paint.reset();
			paint.setARGB(255, 255, 255, 255);
			f_objGraphics.drawLine(l_nTempX1, f_nHeight - l_nLowY,l_nTempX1, f_nHeight - l_nHighY,paint);

			// When the m_nLTP value, used as the close, is above open, the first gradient fills a
			// body from close down to open. When close is below open, the second gradient fills a
			// body from open down to close. Equal values draw a one-pixel body at open.
			if (l_nCloseY > l_nOpenY) {
			
				
				// The gradient spans the body from its left edge to its right edge, so its colours
				// run across the candle's width.
				Shader mShader = new LinearGradient( l_nTempX1-(l_nWidth >> 1), 0,
	                   l_nTempX1-(l_nWidth >> 1) + l_nWidth,  0,
	                    new int[]{0xff000088,0xff0000aa,0xff0000cc,0xff0000ff},null,Shader.TileMode.MIRROR);
				paint.setShader(mShader);
			
				f_objGraphics.drawRect(l_nTempX1 - (l_nWidth >> 1), f_nHeight - l_nCloseY,
						l_nTempX1 - (l_nWidth >> 1) + l_nWidth, f_nHeight - l_nCloseY+(l_nCloseY - l_nOpenY),paint);
			} else if (l_nCloseY < l_nOpenY) {
			
				
				Shader mShader = new LinearGradient( l_nTempX1-(l_nWidth >> 1), 0,
	                    l_nTempX1-(l_nWidth >> 1) + l_nWidth,  0,
	                    new int[]{-0x780000,-0x560000,-0x340000,-0x10000},null,Shader.TileMode.MIRROR);
				paint.setShader(mShader);
				
				f_objGraphics.drawRect(l_nTempX1 - (l_nWidth >> 1), f_nHeight - l_nOpenY,
						l_nTempX1 - (l_nWidth >> 1) + l_nWidth, f_nHeight - l_nOpenY+(l_nOpenY - l_nCloseY),paint);
			} else {
				
				Shader mShader = new LinearGradient( l_nTempX1-(l_nWidth >> 1), 0,
	                    l_nTempX1-(l_nWidth >> 1) + l_nWidth,  0,
	                    new int[]{0xff000088,0xff0000aa,0xff0000cc,0xff0000ff},null,Shader.TileMode.MIRROR);
				paint.setShader(mShader);
				f_objGraphics.drawRect(l_nTempX1 - (l_nWidth >> 1), f_nHeight - l_nOpenY,
						l_nTempX1 - (l_nWidth >> 1) + l_nWidth, (f_nHeight+1) - l_nOpenY,paint);
			}

		}
	}

	/**
	 * Draws OHLC bars: a vertical line from low to high, a left tick at open and a right tick at
	 * close (m_nLTP), red when close is below open and blue otherwise. Scaling matches
	 * CandleStickChartGenretor but uses integer arithmetic, so f_nMax must differ from f_nMin or
	 * the division throws ArithmeticException.
	 */
	public  void BarChartGenerator(Canvas f_objGraphics,
			Vector f_objIntraDayTicks,
			int f_nWidth,
			int f_nHeight,
			int f_nStartIndex,
			int f_nEndIndex,
			int f_nPx,
			int f_nPy,
			int f_nMin,
			int f_nMax) {
		int l_nTempX1, l_nTempY1, l_nOpenY, l_nHighY, l_nLowY, l_nCloseY;
		int l_nWidth;

		l_nWidth = f_nPx;
		if (l_nWidth > 3)
			l_nWidth--;
		//Create a paint object
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		for (int i = f_nStartIndex; i < f_nEndIndex; i++) {

			l_nTempX1 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nXPoint;
			l_nTempY1 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nYPoint;
			// Multiplying before dividing keeps precision under integer division. Example: f_nPy
			// 300, f_nMin 100, f_nMax 200 and an open of 133 give 9900 / 100 = 99.
			l_nOpenY = (f_nPy * (((DataToPlotted) f_objIntraDayTicks.elementAt(i)).m_objTick.m_nOpen - f_nMin)) / (f_nMax - f_nMin);
			l_nHighY = (f_nPy * (((DataToPlotted) f_objIntraDayTicks.elementAt(i)).m_objTick.m_nHigh - f_nMin)) / (f_nMax - f_nMin);
			l_nLowY = (f_nPy * (((DataToPlotted) f_objIntraDayTicks.elementAt(i)).m_objTick.m_nLow - f_nMin)) / (f_nMax - f_nMin);
			l_nCloseY = (f_nPy * (((DataToPlotted) f_objIntraDayTicks.elementAt(i)).m_objTick.m_nLTP - f_nMin)) / (f_nMax - f_nMin);

			if (l_nCloseY < l_nOpenY) {
				paint.setColor(Color.RED);
			}else{
				paint.setColor(Color.BLUE);
			}
			f_objGraphics.drawLine(l_nTempX1, f_nHeight - l_nLowY, l_nTempX1, f_nHeight - l_nHighY,paint);
			// The open and close ticks are each half the bar width long.
			f_objGraphics.drawLine(l_nTempX1 - (l_nWidth >> 1), f_nHeight - l_nOpenY,l_nTempX1, f_nHeight - l_nOpenY,paint);
			f_objGraphics.drawLine(l_nTempX1, f_nHeight - l_nCloseY,l_nTempX1 + (l_nWidth >> 1), f_nHeight - l_nCloseY,paint);
		}
	}

	/**
	 * Fills the area under the series down to the bottom edge. The path starts at the bottom below
	 * the first point, runs through the points, and drops back to the bottom below the last point
	 * before closing. The Paint keeps its default fill style, so drawPath paints the enclosed
	 * region.
	 */
	public  void MountainChartGenerator(Canvas f_objGraphics,
			Vector f_objIntraDayTicks,
			int f_nWidth,
			int f_nHeight,
			int f_nStartIndex,
			int f_nEndIndex) {
		
		
		int l_nTempX1, l_nTempY1;
		

		l_nTempX1 = ((DataToPlotted)f_objIntraDayTicks.elementAt(f_nStartIndex)).m_nXPoint;
		l_nTempY1 = ((DataToPlotted)f_objIntraDayTicks.elementAt(f_nStartIndex)).m_nYPoint;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// A vertical gradient runs from the first point's unflipped Y to y 1000, and CLAMP repeats
		// the edge colours outside that range.
		Shader mShader = new LinearGradient(0, l_nTempY1, 0, 1000,
                new int[]{0xfffab400,0xfff7b200,0xfff1a200},null,Shader.TileMode.CLAMP);
		paint.setShader(mShader);
		Path path=new Path();
		path.moveTo(l_nTempX1, f_nHeight);
		path.lineTo(l_nTempX1, f_nHeight - l_nTempY1);

		for (int i = f_nStartIndex; i < f_nEndIndex; i++) {
		       int l_nTempX2;
			   int l_nTempY2;

			l_nTempX2 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nXPoint;
			l_nTempY2 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nYPoint;

			// Skipped points add no move, so the outline runs straight on to the next point that
			// is added rather than breaking.
			if (l_nTempX1 < 0 || l_nTempY1 < 0 || l_nTempX2 < 0 || l_nTempY2 < 0) {
				/* Draw Nothing */
				l_nTempX1 = l_nTempX2;
				l_nTempY1 = l_nTempY2;
				continue;
			}

			path.lineTo(l_nTempX1,f_nHeight - l_nTempY1);
			
			l_nTempX1 = l_nTempX2;
			l_nTempY1 = l_nTempY2;
		}

		path.lineTo(l_nTempX1,f_nHeight - l_nTempY1);
		// Dropping to the bottom edge before close makes the closing edge run along the bottom.
		path.lineTo(l_nTempX1,f_nHeight );
		path.close();
		f_objGraphics.drawPath(path, paint);
	}
	
	public  void PointChartGenerator(Canvas f_objGraphics,Vector f_objIntraDayTicks,
			int f_nWidth,int f_nHeight,int f_nStartIndex,int f_nEndIndex,
			int f_nPx) {

		//Set Color
		Paint paint = new Paint();
		for (int i = f_nStartIndex; i < f_nEndIndex; i++) {
			int l_nTempX1;
			int l_nTempY1;

			l_nTempX1 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nXPoint;
			l_nTempY1 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nYPoint;

			paint.setARGB(255,0,0,0);
			paint.setAntiAlias(true);
		}
	}
	
	
	
	/**
	 * Draws each segment between consecutive kept points as its own line, coloured by
	 * f_nColorArray at index i + f_nIndex of its end point, so the colour can change from one
	 * segment to the next.
	 */
	public void LineChartGeneratorForSuperTrend(Canvas f_objGraphics,
			Vector f_objIntraDayTicks, int f_nWidth, int f_nHeight,
			int f_nStartIndex, int f_nEndIndex, int[] f_nColorArray,int f_nIndex) {

			int l_nTempX1, l_nTempY1, l_nTempX2, l_nTempY2;

			l_nTempX1 = ((DataToPlotted)f_objIntraDayTicks.elementAt(f_nStartIndex)).m_nXPoint;
			l_nTempY1 = ((DataToPlotted)f_objIntraDayTicks.elementAt(f_nStartIndex)).m_nYPoint;
		
			
			for (int i = f_nStartIndex; i < f_nEndIndex; i++) {
				l_nTempX2 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nXPoint;
				l_nTempY2 = ((DataToPlotted)f_objIntraDayTicks.elementAt(i)).m_nYPoint;
				System.out.print(l_nTempX2);
				System.out.print(l_nTempY2);
				// A segment with a negative coordinate at either end is skipped, and the current
				// point becomes the start of the next segment.
				if (l_nTempX1 < 0 || l_nTempY1 < 0 || l_nTempX2 < 0|| l_nTempY2 < 0) {
					/* Draw Nothing */
					
					
					l_nTempX1 = l_nTempX2;
					l_nTempY1 = l_nTempY2;
					continue;	
				}
				
				
				else {
					
					Paint 	paint = new Paint();
					paint.setAntiAlias(true);
					
					paint.setColor(f_nColorArray[i+f_nIndex]);
					
					
					// The first pass joins the start point to itself, which gives a zero-length
					// line.
					f_objGraphics.drawLine(l_nTempX1, f_nHeight - l_nTempY1,
							l_nTempX2, f_nHeight - l_nTempY2,paint);
					l_nTempX1 = l_nTempX2;
					l_nTempY1 = l_nTempY2;

				}
			}
		}
	
	
	
	
	}
