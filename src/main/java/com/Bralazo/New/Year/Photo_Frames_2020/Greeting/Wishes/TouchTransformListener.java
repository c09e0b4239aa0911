/*
 * Lets a view be dragged with one finger and pinched or rotated with two. Every event goes first
 * to a ScaleGestureHelper, whose ScaleListener callbacks build a TransformInfo and apply pivot,
 * pan, clamped scale and rotation to the view. The listener's own branch tracks one active pointer
 * for drags and skips translation while the helper reports a gesture in progress. The public flags
 * and scale bounds are read on each event, so changes take effect at once.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.MotionEvent;
import android.view.View;

public class TouchTransformListener implements View.OnTouchListener
{
	/**
	 * With touchEnabled off, one-finger drags and two-finger panning stop, while pinch scale and
	 * rotation still follow their own flags.
	 */
	public boolean rotationEnabled = true;
	public boolean touchEnabled = true;
	public boolean scaleEnabled = true;
	
	/**
	 * Bounds on the view's absolute scale, enforced in applyTransform. With a minimum of 1, a
	 * pinch never shrinks the view below its unscaled size.
	 */
	public float minScale = 1;
	public float maxScale = 5f;
	
	private float lastX, lastY;
	/**
	 * Only this pointer drives drags, so a second finger landing doesn't make the view jump.
	 */
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	private ScaleGestureHelper detector = new ScaleGestureHelper(new ScaleListener());
	
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		// Fed before the touchEnabled check, so the helper keeps tracking gestures even when drags
		// are off.
		detector.onTouchEvent(view, event);
		if(touchEnabled == false) 
			return true;
		
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		if (actionCode == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
			activePointerId = event.getPointerId(0);
		} else if (actionCode == MotionEvent.ACTION_UP) {
			activePointerId = MotionEvent.INVALID_POINTER_ID;
		} else if (actionCode == MotionEvent.ACTION_CANCEL) {
			activePointerId = MotionEvent.INVALID_POINTER_ID;
		} else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
			int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			if (event.getPointerId(pointerIndex) == activePointerId) {
				// When the tracked finger lifts, the other of the first two pointers takes over.
				// The anchor is reset to that pointer's position so the view doesn't jump.
				int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				lastX = event.getX(newPointerIndex);
				lastY = event.getY(newPointerIndex);
				activePointerId = event.getPointerId(newPointerIndex);
			}
		} else if (actionCode == MotionEvent.ACTION_MOVE) {
			int pointerIndex = event.findPointerIndex(activePointerId);
			if (pointerIndex != -1) {
				float currentX = event.getX(pointerIndex);
				float currentY = event.getY(pointerIndex);
				// lastX and lastY stay at the down point. Event coordinates are local to the view,
				// so after each translation the finger's local position moves back toward that
				// point and the delta stays small.
				if (detector.isInProgress() == false) {
					translateView(view, currentX - lastX, currentY - lastY);
				}
			}
		}
		return true;
	}
	
	private class TransformInfo {
		public float dx;
		public float dy;
		public float scaleFactor;
		public float rotationDelta;
		public float minScale;
		public float maxScale;
		public float pivotX;
		public float pivotY;
	}
	
	/**
	 * mapVectors applies the view's scale and rotation but not its translation, turning a local
	 * delta into a parent-space shift: at scale 2, a 10 px drag moves the view 20 px.
	 */
	private static void translateView(View view, float dx, float dy) {
		float[] mappedVectors = new float[]{ dx, dy };
		view.getMatrix().mapVectors(mappedVectors);
		view.setTranslationX(view.getTranslationX() + mappedVectors[0]);
		view.setTranslationY(view.getTranslationY() + mappedVectors[1]);
	}
	
	/**
	 * On a scaled or rotated view, moving the pivot would shift it on screen. The local origin is
	 * mapped before and after the change, and the difference is subtracted from the translation so
	 * nothing visibly moves.
	 */
	private static void setPivotKeepPosition(View view, float pivotX, float pivotY) {
		if (view.getPivotX() == pivotX && view.getPivotY() == pivotY)
			return;
		float[] startPoint = new float[]{ 0, 0 };
		view.getMatrix().mapPoints(startPoint);
		view.setPivotX(pivotX);
		view.setPivotY(pivotY);
		float[] endPoint = new float[]{ 0, 0 };
		view.getMatrix().mapPoints(endPoint);
		float translateX = endPoint[0] - startPoint[0];
		float translateY = endPoint[1] - startPoint[1];
		view.setTranslationX(view.getTranslationX() - translateX);
		view.setTranslationY(view.getTranslationY() - translateY);
	}
	
	private static void applyTransform(View view, TransformInfo info) {
		// The pivot is set first so the scale and rotation below center on the gesture focus.
		setPivotKeepPosition(view, info.pivotX, info.pivotY);
		translateView(view, info.dx, info.dy);
		float scale = view.getScaleX() * info.scaleFactor;
		// Example: a current scale of 4 times a factor of 1.5 gives 6, clamped to the default
		// maxScale of 5.
		scale = Math.max(info.minScale, Math.min(info.maxScale, scale));
		view.setScaleX(scale);
		view.setScaleY(scale);
		float rotation = view.getRotation() + info.rotationDelta;
		float normalized = normalizeAngle(rotation);
		view.setRotation(normalized);
	}
	
	// private static method definitions
	private static float normalizeAngle(float angle) {
		if(angle > 180)
			angle -= 360;
		else if(angle < -180)
			angle += 360;
		return angle;
	}
	
	private class ScaleListener extends ScaleGestureHelper.SimpleOnScaleGestureListener {
		private PointVector rotationTracker;
		private float focusX, focusY;
		
		public ScaleListener() {
			rotationTracker = new PointVector();
		}
		
		@Override
		public boolean onScaleBegin(View view, ScaleGestureHelper detector) {
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			// Start focus and span vector are captured only here, and each onScale measures pan
			// and rotation from them.
			rotationTracker.set(detector.getCurrentSpanVector());
			return true;
		}
		
		@Override
		public boolean onScale(View view, ScaleGestureHelper detector) {
			TransformInfo info = new TransformInfo();
			info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
			info.rotationDelta = rotationEnabled ? 
					PointVector.angleBetween(rotationTracker, detector.getCurrentSpanVector()) : 0.0f;
					info.dx = touchEnabled ? detector.getFocusX() - focusX : 0.0f;
					info.dy = touchEnabled ? detector.getFocusY() - focusY : 0.0f;
					// The pivot stays at the gesture's starting focus for the whole pinch.
					info.pivotX = focusX;
					info.pivotY = focusY;
					info.minScale = minScale;
					info.maxScale = maxScale;
					TouchTransformListener.applyTransform(view, info);
					return false;
		}
	}
}
