package com.pelvelor.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvelor.android.R;

/**
 * A ListView whose rows can be dragged by their grabber view to a new place (DropListener.drop)
 * and, while dragged, slid or flung to the right to be removed (RemoveListener.remove). The
 * attrs of R.styleable.EditListView set the row heights, the grabber's id, the dragged row's
 * background and the remove mode.
 */
public class EditListView extends ListView 
{
	public interface DropListener 
	{
		void drop(int from, int to);
	}

	public interface RemoveListener 
	{
		void remove(int which);
	}

	/**
	 * Values of the remove_mode attr. With REMOVE_NONE, the default, the picture moves only up and
	 * down and no row is ever removed.
	 */
	private static final int REMOVE_NONE = -1, REMOVE_FLING = 0, REMOVE_SLIDE = 1;

	private DropListener m_objDropListener;
	private RemoveListener m_objRemoveListener;
	private GestureDetector m_objGestureDetector;
	private WindowManager m_objWindowManager;
	private WindowManager.LayoutParams m_objWindowParams;
	private ImageView m_objDragView;
	private Bitmap m_objDragBitmap;
	private int m_nItemHeightNormal, m_nItemHeightExpanded, m_nGrabberId, m_nDragBackground, m_nRemoveMode;
	// Row being dragged, the slot it would drop into, and where in the row and on screen it was taken.
	private int m_nFirstDragPos, m_nDragPos, m_nDragPointX, m_nDragPointY, m_nCoordOffsetX, m_nCoordOffsetY;
	/**
	 * Edges of the auto-scroll zones, moved by scrollIfNeeded; a drag below m_nUpperBound scrolls
	 * up and one past m_nLowerBound scrolls down.
	 */
	private int m_nUpperBound, m_nLowerBound;
	/**
	 * Set by the fling detector during a drag, read and cleared on ACTION_UP.
	 */
	private boolean m_bFlung = false;

	public EditListView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	public EditListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		TypedArray l_objAttrs = context.obtainStyledAttributes(attrs, R.styleable.EditListView, 0, 0);
		m_nItemHeightNormal = l_objAttrs.getDimensionPixelSize(R.styleable.EditListView_normal_height, 0);
		// Defaults to the normal height, which makes the gap 0 when expanded_height is not given.
		m_nItemHeightExpanded = l_objAttrs.getDimensionPixelSize(R.styleable.EditListView_expanded_height, m_nItemHeightNormal);
		// -1 is View.NO_ID, which findViewById finds nothing for, so without a grabber attr no row
		// can be dragged.
		m_nGrabberId = l_objAttrs.getResourceId(R.styleable.EditListView_grabber, -1);
		m_nDragBackground = l_objAttrs.getColor(R.styleable.EditListView_dragndrop_background, 0x00000000);
		m_nRemoveMode = l_objAttrs.getInt(R.styleable.EditListView_remove_mode, REMOVE_NONE);
		l_objAttrs.recycle();
		m_objGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				// Only a rightward fling faster than 1000 (GestureDetector's pixels per second)
				// while a row is held counts; the detector is fed only in REMOVE_FLING mode.
				m_bFlung = m_objDragView != null && velocityX > 1000;
				return m_bFlung;
			}
		});
		// A row leaving the screen mid-drag may be expanded or collapsed; it comes back as a plain row.
		setRecyclerListener(new AbsListView.RecyclerListener()
		{
			public void onMovedToScrapHeap(View f_objView)
			{
				resetRow(f_objView);
			}
		});
	}

	public void setDropListener(DropListener f_objListener) 
	{
		m_objDropListener = f_objListener;
	}

	public void setRemoveListener(RemoveListener f_objListener) 
	{
		m_objRemoveListener = f_objListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// A drag can only start on ACTION_DOWN and only when some listener is set. Returning true
		// takes the gesture from the list, so the rest of it reaches onTouchEvent.
		if((m_objDropListener != null || m_objRemoveListener != null) && ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			int l_nX = (int) ev.getX(), l_nY = (int) ev.getY();
			int l_nItem = pointToPosition(l_nX, l_nY);
			// pointToPosition gives an adapter position, but child indexes count from the first
			// visible row.
			View l_objRow = l_nItem == INVALID_POSITION ? null : getChildAt(l_nItem - getFirstVisiblePosition());
			View l_objGrabber = l_objRow == null ? null : l_objRow.findViewById(m_nGrabberId);
			// Only a touch on the row's grabber starts a drag; elsewhere the list behaves as usual.
			if(l_objGrabber != null && l_nX >= l_objGrabber.getLeft() && l_nX < l_objGrabber.getRight())
			{
				// These must be set before startDragging, which places the window from them. E.g.
				// list at screen y 100, touch at y 250 in a row whose top is 220: point 30, offset
				// 100, window y 250 - 30 + 100 = 320, the row's top on screen; window x comes out
				// as the list's left edge.
				m_nDragPointX = l_nX;
				m_nDragPointY = l_nY - l_objRow.getTop();
				m_nCoordOffsetX = (int) ev.getRawX() - l_nX;
				m_nCoordOffsetY = (int) ev.getRawY() - l_nY;
				startDragging(l_objRow, l_nX, l_nY);
				m_nFirstDragPos = m_nDragPos = l_nItem;
				// A drag taken inside the top or bottom third gets its start point as the bound,
				// so it scrolls only when the finger moves further toward that edge.
				m_nUpperBound = Math.min(l_nY, getHeight() / 3);
				m_nLowerBound = Math.max(l_nY, getHeight() * 2 / 3);
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if(m_objDragView == null)
		{
			return super.onTouchEvent(ev);
		}
		if(m_nRemoveMode == REMOVE_FLING)
		{
			m_objGestureDetector.onTouchEvent(ev);
		}
		int l_nX = (int) ev.getX(), l_nY = (int) ev.getY();
		switch(ev.getAction())
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The picture is removed before the listeners run. Rows are restored after them,
				// and unExpandViews' requestLayout then lays out the changed list.
				stopDragging();
				// A cancelled gesture leaves the list as it was.
				if(ev.getAction() == MotionEvent.ACTION_UP)
				{
					// Removal wins over a drop. Slide removal needs the finger past three quarters
					// of the width, e.g. x > 540 on a list 720 wide.
					if(m_objRemoveListener != null && (m_bFlung || (m_nRemoveMode == REMOVE_SLIDE && l_nX > getWidth() * 3 / 4)))
					{
						m_objRemoveListener.remove(m_nFirstDragPos);
					}
					else if(m_objDropListener != null && m_nDragPos >= 0 && m_nDragPos < getCount())
					{
						m_objDropListener.drop(m_nFirstDragPos, m_nDragPos);
					}
				}
				m_bFlung = false;
				unExpandViews();
				break;
			// The ACTION_DOWN that onInterceptTouchEvent took arrives here too.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				dragView(l_nX, l_nY);
				int l_nSlot = getItemForPosition(l_nY);
				// The layout is redone only when the slot changes, and on ACTION_DOWN, which first
				// collapses the dragged row.
				if(ev.getAction() == MotionEvent.ACTION_DOWN || l_nSlot != m_nDragPos)
				{
					m_nDragPos = l_nSlot;
					doExpansion();
				}
				scrollIfNeeded(l_nY);
				break;
		}
		return true;
	}

	/**
	 * The slot the dragged row would take, counted as if it were already out of the list: rows
	 * are laid out on a grid of normal height from the first visible one.
	 */
	private int getItemForPosition(int f_nY)
	{
		View l_objFirst = getChildAt(0);
		if(l_objFirst == null)
		{
			// No rows laid out: keep the slot found before.
			return m_nDragPos;
		}
		int l_nRow = m_nItemHeightNormal + getDividerHeight();
		// Centre of the picture: finger y less the grab offset, plus half a row.
		int l_nCentre = f_nY - m_nDragPointY + m_nItemHeightNormal / 2;
		// A dragged row scrolled off above the screen still counts as out of the list, so the
		// slots start one position earlier.
		int l_nFirst = getFirstVisiblePosition() - (m_nFirstDragPos < getFirstVisiblePosition() ? 1 : 0);
		// E.g. rows 100 high, no divider, grab offset 30, finger at 380, first row at top 0 and
		// position 0, drag from 5: centre 400, slot 4. The max(…, 1) keeps a zero row height from
		// dividing by zero.
		int l_nSlot = l_nFirst + (int) Math.floor((l_nCentre - l_objFirst.getTop()) / (double) Math.max(l_nRow, 1));
		return Math.max(0, Math.min(getCount() - 1, l_nSlot));
	}

	/** Collapses the dragged row and opens a gap where it would drop. */
	private void doExpansion()
	{
		int l_nCount = getCount();
		// The row the gap opens above (or below, for the last slot), in list positions.
		int l_nGapRow = m_nDragPos < m_nFirstDragPos ? m_nDragPos : m_nDragPos + 1;
		boolean l_bGapBelow = l_nGapRow >= l_nCount;
		// The last slot has no row under it, so the gap opens below the last row, or below the one
		// before it when the last row is the one being dragged.
		if(l_bGapBelow)
		{
			l_nGapRow = m_nFirstDragPos == l_nCount - 1 ? l_nCount - 2 : l_nCount - 1;
		}
		// The gap is extra top or bottom padding on a row of expanded height.
		int l_nGap = m_nItemHeightExpanded - m_nItemHeightNormal;
		for(int i = 0; i < getChildCount(); i++)
		{
			View l_objRow = getChildAt(i);
			int l_nPos = getFirstVisiblePosition() + i;
			int l_nHeight = m_nItemHeightNormal;
			int l_nTop = 0, l_nBottom = 0;
			if(l_nPos == m_nFirstDragPos)
			{
				l_nHeight = 1;
			}
			else if(l_nPos == l_nGapRow)
			{
				l_nHeight = m_nItemHeightExpanded;
				if(l_bGapBelow)
					l_nBottom = l_nGap;
				else
					l_nTop = l_nGap;
			}
			setRow(l_objRow, l_nHeight, l_nPos == m_nFirstDragPos ? View.INVISIBLE : View.VISIBLE, l_nTop, l_nBottom);
		}
	}

	private void unExpandViews()
	{
		for(int i = 0; i < getChildCount(); i++)
		{
			resetRow(getChildAt(i));
		}
		requestLayout();
	}

	private void resetRow(View f_objRow)
	{
		setRow(f_objRow, m_nItemHeightNormal, View.VISIBLE, 0, 0);
	}

	private void setRow(View f_objRow, int f_nHeight, int f_nVisibility, int f_nTop, int f_nBottom)
	{
		ViewGroup.LayoutParams l_objParams = f_objRow.getLayoutParams();
		// Without layout params, or with no normal_height set, a row keeps its size and padding
		// and only its visibility changes. Otherwise the row's own top and bottom padding is
		// overwritten.
		if(l_objParams != null && m_nItemHeightNormal > 0)
		{
			l_objParams.height = f_nHeight;
			f_objRow.setLayoutParams(l_objParams);
			f_objRow.setPadding(f_objRow.getPaddingLeft(), f_nTop, f_objRow.getPaddingRight(), f_nBottom);
		}
		f_objRow.setVisibility(f_nVisibility);
	}

	/** Scrolls the list while the dragged row is held near its top or bottom edge. */
	private void scrollIfNeeded(int f_nY)
	{
		int l_nHeight = getHeight();
		// A drag taken near an edge scrolls only once it has left that edge's third.
		if(f_nY >= l_nHeight / 3)
			m_nUpperBound = l_nHeight / 3;
		if(f_nY <= l_nHeight * 2 / 3)
			m_nLowerBound = l_nHeight * 2 / 3;
		int l_nSpeed = 0;
		// E.g. height 900 and lower bound 600: 4 px per move up to 750, 16 past it. Upward it is
		// -4, and -16 in the half of the zone nearest the top.
		if(f_nY > m_nLowerBound)
			l_nSpeed = f_nY > (l_nHeight + m_nLowerBound) / 2 ? 16 : 4;
		else if(f_nY < m_nUpperBound)
			l_nSpeed = f_nY < m_nUpperBound / 2 ? -16 : -4;
		View l_objFirst = getChildAt(0);
		if(l_nSpeed != 0 && l_objFirst != null)
		{
			// Moving the first row's top up by the speed scrolls the content toward the end.
			setSelectionFromTop(getFirstVisiblePosition(), l_objFirst.getTop() - l_nSpeed);
		}
	}

	/** Floats a picture of the row over the list, in a window of its own, where the finger holds it. */
	private void startDragging(View f_objRow, int f_nX, int f_nY)
	{
		// Clears any picture left from an earlier drag.
		stopDragging();
		// At least 1 x 1, since Bitmap.createBitmap rejects zero sizes.
		m_objDragBitmap = Bitmap.createBitmap(Math.max(f_objRow.getWidth(), 1), Math.max(f_objRow.getHeight(), 1), Bitmap.Config.ARGB_8888);
		f_objRow.draw(new Canvas(m_objDragBitmap));
		m_objWindowParams = new WindowManager.LayoutParams();
		m_objWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
		m_objWindowParams.x = f_nX - m_nDragPointX + m_nCoordOffsetX;
		m_objWindowParams.y = f_nY - m_nDragPointY + m_nCoordOffsetY;
		m_objWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		m_objWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// FLAG_NOT_TOUCHABLE lets touches pass through the picture to the list below it.
		m_objWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		m_objWindowParams.format = PixelFormat.TRANSLUCENT;
		m_objWindowParams.windowAnimations = 0;
		m_objDragView = new ImageView(getContext());
		m_objDragView.setBackgroundColor(m_nDragBackground);
		m_objDragView.setImageBitmap(m_objDragBitmap);
		m_objWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		m_objWindowManager.addView(m_objDragView, m_objWindowParams);
	}

	private void dragView(int f_nX, int f_nY)
	{
		if(m_nRemoveMode == REMOVE_SLIDE)
		{
			// Fades as it slides right past the middle: gone at the right edge.
			int l_nHalf = Math.max(getWidth() / 2, 1);
			// E.g. width 720, half 360: alpha is 1 up to x 360, 0.5 at x 540, 0 at 720.
			m_objWindowParams.alpha = f_nX > l_nHalf ? Math.max(0f, (float) (getWidth() - f_nX) / l_nHalf) : 1f;
		}
		// Horizontal movement only when a remove mode lets the row be slid or flung away.
		if(m_nRemoveMode != REMOVE_NONE)
		{
			m_objWindowParams.x = f_nX - m_nDragPointX + m_nCoordOffsetX;
		}
		m_objWindowParams.y = f_nY - m_nDragPointY + m_nCoordOffsetY;
		m_objWindowManager.updateViewLayout(m_objDragView, m_objWindowParams);
	}

	private void stopDragging()
	{
		if(m_objDragView != null)
		{
			m_objWindowManager.removeView(m_objDragView);
			// The image is taken off the view before its bitmap is recycled. The method does
			// nothing when no drag is under way.
			m_objDragView.setImageDrawable(null);
			m_objDragView = null;
		}
		if(m_objDragBitmap != null)
		{
			m_objDragBitmap.recycle();
			m_objDragBitmap = null;
		}
	}
}
