/*
 * Turns a view in 3D for an Android view animation. The constructor fixes the angle range, pivot,
 * depth, direction and axis, and sets an 800 ms accelerating run. initialize makes the Camera and
 * fills in a pivot, and applyTransformation builds each frame's matrix from it. DisplayNextView is
 * an inner, non-static listener, so it needs an enclosing Flip3DAnimation instance; it swaps two
 * views once the run ends.
 */
package com.pelvelor.android.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A 3D flip of a container about its Y axis (flipAxis 0) or X axis (flipAxis 1);
 * at its end DisplayNextView shows the second view in place of the first.
 */
public class Flip3DAnimation extends Animation 
{
	private final float m_fFromDegrees;
	private final float m_fToDegrees;
	private float m_fCenterX;
	private float m_fCenterY;
	private final float m_fDepthZ;
	private final boolean m_bReverse;
	private final byte m_btFlipAxis;
	private Camera m_objCamera;

	public Flip3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse, byte flipAxis) 
	{
		m_fFromDegrees = fromDegrees;
		m_fToDegrees = toDegrees;
		m_fCenterX = centerX;
		m_fCenterY = centerY;
		m_fDepthZ = depthZ;
		m_bReverse = reverse;
		m_btFlipAxis = flipAxis;
		setDuration(800);
		setInterpolator(new AccelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) 
	{
		super.initialize(width, height, parentWidth, parentHeight);
		m_objCamera = new Camera();
		// A pivot of (0, 0) is read as "none given" and becomes the view's centre; for example, a
		// 200 by 100 view turns about (100, 50).
		if(m_fCenterX == 0 && m_fCenterY == 0)
		{
			m_fCenterX = width / 2.0f;
			m_fCenterY = height / 2.0f;
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) 
	{
		// The angle moves linearly over the already eased time; for example, 0 to 90 degrees at an
		// interpolated time of 0.5 gives 45.
		float l_fDegrees = m_fFromDegrees + ((m_fToDegrees - m_fFromDegrees) * interpolatedTime);
		Matrix l_objMatrix = t.getMatrix();
		// save and restore keep each frame's rotation and depth from piling onto the previous
		// frame's on the shared Camera.
		m_objCamera.save();
		// With reverse set, the view moves from depth 0 out to depthZ; otherwise it starts at
		// depthZ and comes forward to 0.
		m_objCamera.translate(0.0f, 0.0f, m_bReverse ? m_fDepthZ * interpolatedTime : m_fDepthZ * (1.0f - interpolatedTime));
		if(m_btFlipAxis == 0)
		{
			m_objCamera.rotateY(l_fDegrees);
		}
		else
		{
			m_objCamera.rotateX(l_fDegrees);
		}
		m_objCamera.getMatrix(l_objMatrix);
		m_objCamera.restore();
		// Moving the pivot to the origin before the rotation and back after it makes the view turn
		// about its pivot rather than its top-left corner.
		l_objMatrix.preTranslate(-m_fCenterX, -m_fCenterY);
		l_objMatrix.postTranslate(m_fCenterX, m_fCenterY);
	}

	public final class DisplayNextView implements Animation.AnimationListener 
	{
		private final ViewGroup m_objContainer;
		private final View m_objView1;
		private final View m_objView2;

		public DisplayNextView(ViewGroup container, View view1, View view2) 
		{
			m_objContainer = container;
			m_objView1 = view1;
			m_objView2 = view2;
		}

		public void onAnimationStart(Animation animation) 
		{
		}

		public void onAnimationEnd(Animation animation) 
		{
			// Posting to the container makes the swap run after this callback has returned, on the
			// container's thread.
			m_objContainer.post(new Runnable() 
			{
				public void run() 
				{
					m_objView1.setVisibility(View.GONE);
					m_objView2.setVisibility(View.VISIBLE);
				}
			});
		}

		public void onAnimationRepeat(Animation animation) 
		{
		}
	}
}
