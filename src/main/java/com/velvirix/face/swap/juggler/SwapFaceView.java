package com.velvirix.face.swap.juggler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The swap editor. Two markers stand on the faces of the photo; a swap cuts the photo under each
 * marker and places it on the other one. All geometry is kept in the photo's own pixels and is
 * mapped to the view only to draw and to read touches.
 */
public class SwapFaceView extends View {

	public Bitmap originalBitmap;
	/** 0 when no face is selected, else the face's number (1 or 2). */
	public int selectedFace;
	public boolean swaped;

	private int noOfFaces;
	// Marker centre and radius of each face.
	private final float[] faceX = new float[2], faceY = new float[2], faceRadius = new float[2];
	// The face placed on each marker by a swap, with its offset, zoom and angle.
	private final Bitmap[] placedFace = new Bitmap[2];
	private final float[] offsetX = new float[2], offsetY = new float[2], zoom = new float[2],
			angle = new float[2];
	private final Matrix photoMatrix = new Matrix(), touchMatrix = new Matrix();
	private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int touchedFace = -1;
	private float lastX, lastY, startSpacing, startZoom;

	public SwapFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(4);
		outline.setColor(Color.YELLOW);
	}

	public void setImage(Bitmap bitmap) {
		originalBitmap = bitmap;
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		// The platform's detector wants an RGB_565 bitmap of even width.
		Bitmap detectable = Bitmap.createBitmap(width & ~1, height, Bitmap.Config.RGB_565);
		// Drawn at 0,0 without scaling, so an odd last column is cut off and detected points stay
		// in photo pixels.
		new Canvas(detectable).drawBitmap(bitmap, 0, 0, null);
		FaceDetector.Face[] faces = new FaceDetector.Face[2];
		// At most two faces are looked for, so noOfFaces is 0, 1 or 2.
		noOfFaces = new FaceDetector(detectable.getWidth(), height, 2).findFaces(detectable, faces);
		PointF mid = new PointF();
		for (int i = 0; i < 2; i++) {
			if (i < noOfFaces) {
				faces[i].getMidPoint(mid);
				faceX[i] = mid.x;
				faceY[i] = mid.y;
				// The distance between the eyes serves as the marker radius.
				faceRadius[i] = faces[i].eyesDistance();
			} else {
				// A face that was not found gets a marker that the user drags onto it.
				faceX[i] = width * (1 + 2 * i) / 4f;
				faceY[i] = height / 2f;
				faceRadius[i] = Math.min(width, height) / 6f;
			}
			// Any earlier swap is dropped, so a new photo starts unswapped and with no selection.
			placedFace[i] = null;
		}
		swaped = false;
		selectedFace = 0;
		invalidate();
	}

	public int getNoOffaceDetected() {
		return noOfFaces;
	}

	public void swapFace(boolean mirror) {
		// Each marker gets the other marker's face at its own size. Marker 0 gets the photo under
		// marker 1 scaled to faceRadius[0], and the reverse. Both cuts come from the original
		// photo, so their order does not matter.
		Bitmap[] cut = { cutFace(1, faceRadius[0], mirror), cutFace(0, faceRadius[1], mirror) };
		for (int i = 0; i < 2; i++) {
			placedFace[i] = cut[i];
			// A new swap drops earlier moves, zooms and turns.
			offsetX[i] = offsetY[i] = angle[i] = 0;
			zoom[i] = 1;
		}
		swaped = true;
		selectedFace = 0;
		invalidate();
	}

	/**
	 * Only the selected face turns, and with none selected nothing happens. The angle replaces the
	 * old one rather than adding to it.
	 */
	public void rotateFace(float degrees) {
		if (selectedFace != 0) {
			angle[selectedFace - 1] = degrees;
			invalidate();
		}
	}

	/** Cuts the round part of the original photo under a marker, scaled to the given radius. */
	private Bitmap cutFace(int source, float radius, boolean mirror) {
		// At least 1 px, so a zero radius still gives a valid bitmap. Example: radius 50 gives
		// 100x100.
		int size = Math.max(1, Math.round(2 * radius));
		Bitmap face = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(face);
		Paint paint = new Paint(facePaint);
		// The oval is drawn first as a mask. SRC_IN then keeps the photo only inside it, so the
		// corners stay transparent.
		canvas.drawOval(new RectF(0, 0, size, size), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		if (mirror) {
			// The flip is about the bitmap's centre, so the face mirrors in place.
			canvas.scale(-1, 1, size / 2f, size / 2f);
		}
		float r = faceRadius[source];
		Rect from = new Rect();
		new RectF(faceX[source] - r, faceY[source] - r, faceX[source] + r, faceY[source] + r)
				.round(from);
		// The source square is sized by the source marker's radius and the target by the receiving
		// marker's, which scales each face to the other marker.
		canvas.drawBitmap(originalBitmap, from, new RectF(0, 0, size, size), paint);
		return face;
	}

	/** Fits the photo to the view: maps photo pixels to view pixels. */
	private Matrix photoToView() {
		float w = originalBitmap.getWidth(), h = originalBitmap.getHeight();
		// The smaller ratio wins, so the whole photo fits. Example: 400x300 in a 600x600 view
		// scales by 1.5 to 600x450, with 75 px above and below.
		float scale = Math.min(getWidth() / w, getHeight() / h);
		photoMatrix.setScale(scale, scale);
		photoMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
		return photoMatrix;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (originalBitmap == null) {
			return;
		}
		canvas.save();
		canvas.concat(photoToView());
		canvas.drawBitmap(originalBitmap, 0, 0, facePaint);
		for (int i = 0; i < 2; i++) {
			float r = faceRadius[i];
			// Before a swap only the marker outlines are drawn, and after it only the placed
			// faces.
			if (!swaped) {
				canvas.drawCircle(faceX[i], faceY[i], r, outline);
			} else if (placedFace[i] != null) {
				canvas.save();
				// Translate first, then rotate and zoom, so the face turns and grows about its own
				// moved centre.
				canvas.translate(faceX[i] + offsetX[i], faceY[i] + offsetY[i]);
				canvas.rotate(angle[i]);
				canvas.scale(zoom[i], zoom[i]);
				// Drawn into the marker's radius, so the cut bitmap's pixel size does not change
				// the drawn size.
				canvas.drawBitmap(placedFace[i], null, new RectF(-r, -r, r, r), facePaint);
				if (selectedFace == i + 1) {
					// Drawn inside the same transform, so the selection box turns and zooms with
					// the face.
					canvas.drawRect(-r, -r, r, r, outline);
				}
				canvas.restore();
			}
		}
		canvas.restore();
	}

	/** The face (0 or 1) under a point of the photo, or -1. */
	private int faceAt(float x, float y) {
		for (int i = 0; i < 2; i++) {
			float dx = x - faceX[i], dy = y - faceY[i], r = faceRadius[i];
			// After a swap the hit circle follows the moved and zoomed face. Turning does not
			// change a circle.
			if (swaped) {
				dx -= offsetX[i];
				dy -= offsetY[i];
				r *= zoom[i];
			}
			// Face 0 is checked first, so it wins where the two circles overlap.
			if (Math.hypot(dx, dy) <= r) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Measured in view pixels. Only ratios of it are used, so the photo's scale drops out.
	 */
	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (originalBitmap == null) {
			return false;
		}
		int action = event.getActionMasked();
		// Follow the finger that stays when the first of two lifts.
		int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		float[] point = { event.getX(index), event.getY(index) };
		// Touches are mapped back to photo pixels, the same units as the markers and offsets.
		photoToView().invert(touchMatrix);
		touchMatrix.mapPoints(point);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchedFace = faceAt(point[0], point[1]);
			if (swaped) {
				// Before a swap a touch only moves a marker. After it, a touch beside both faces
				// gives 0 and clears the selection.
				selectedFace = touchedFace + 1;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(event);
			// A pinch scales relative to the zoom the face had when the second finger came down.
			startZoom = touchedFace >= 0 ? zoom[touchedFace] : 1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchedFace < 0) {
				break;
			}
			if (event.getPointerCount() > 1) {
				// Pinching does nothing before a swap. Fingers that start on one point give a
				// start spacing of 0, which would divide by zero.
				if (swaped && startSpacing > 0) {
					zoom[touchedFace] = startZoom * spacing(event) / startSpacing;
				}
			} else if (swaped) {
				// lastX and lastY hold the previous event's point, so each move adds only its own
				// step.
				offsetX[touchedFace] += point[0] - lastX;
				offsetY[touchedFace] += point[1] - lastY;
			} else {
				faceX[touchedFace] += point[0] - lastX;
				faceY[touchedFace] += point[1] - lastY;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchedFace = -1;
			break;
		}
		// Stored for every event, including DOWN, so the first MOVE measures from the touch point.
		lastX = point[0];
		lastY = point[1];
		invalidate();
		return true;
	}
}
