/*
 * Turns a stream of MotionEvents into a gesture mode code. It keeps the mode, the reference points
 * and the start distance between calls, so every event of a gesture must be passed in order. A
 * first finger down records its point, and a later move picks drag left or right. A second finger
 * down starts a zoom, whose moves are compared with the starting finger spread to give zoom in or
 * out, and lifting any finger sets the mode to none.
 */
package com.pelvelor.android.ui;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

public class MultiTouch {
	final int MODE_TOUCH = 0;
	int MODE_ZOOM = 1, MODE_DRAG = 2;
	int MODE_ZOOM_IN = 3;
	int MODE_ZOOM_OUT = 4;
	int MODE_DRAG_LEFT = 5;
	int MODE_DRAG_RIGHT = 6;
	MotionEvent event;
	int MODE_NONE = 7;

	PointF refPoint0 = new PointF();
	PointF refPoint1 = new PointF();

	float zoomGestureStartDistance = 0;
	float zoomGestureOnGoingDistance = 0;
	float zoomGestureEndDistance = 0;

	int mode = MODE_TOUCH;

	public int getMultiTouchEvent(MotionEvent event) {
		// ACTION_MASK drops the pointer index bits, so a second finger's down and up match their
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = MODE_TOUCH;
			refPoint0.set(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = MODE_NONE;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			mode = MODE_ZOOM;
			refPoint0.set(event.getX(0), event.getY(0));
			refPoint1.set(event.getX(1), event.getY(1));
			zoomGestureStartDistance = calculateDistance();
			break;

		case MotionEvent.ACTION_MOVE:
			// The first move that changes x fixes the drag direction; after that the mode is no
			// longer MODE_TOUCH. Down at x 200 then a move to 180 gives MODE_DRAG_LEFT, even if
			// later moves go right.
			if (mode == MODE_TOUCH) {
				if (refPoint0.x > event.getX())
					mode = MODE_DRAG_LEFT;
				else if (refPoint0.x < event.getX())
					mode = MODE_DRAG_RIGHT;

			} else if (mode == MODE_ZOOM || mode == MODE_ZOOM_IN || mode == MODE_ZOOM_OUT) {
				refPoint0.set(event.getX(0), event.getY(0));
				refPoint1.set(event.getX(1), event.getY(1));
				zoomGestureOnGoingDistance = calculateDistance();
				// Equal spreads leave the previous mode unchanged.
				if (zoomGestureStartDistance < zoomGestureOnGoingDistance) {
					mode = MODE_ZOOM_IN;
				} else if (zoomGestureStartDistance > zoomGestureOnGoingDistance) {
					mode = MODE_ZOOM_OUT;
				}
			}
			break;
		}

		return mode;
	}

	// Horizontal distance between the two touch points
	private float calculateDistance() {
		float x = refPoint0.x - refPoint1.x;
        // sqrt(x*x) is the absolute x difference: points at x 100 and 40 give 60.
        return FloatMath.sqrt(x * x);
	}
}
