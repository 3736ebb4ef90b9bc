/*
 * Manages one process-wide android.hardware.Camera held in static fields. The open methods pick a
 * camera, fix a preview frame rate, choose preview and picture sizes from the supported lists and
 * apply the stored display orientation. Sizes come from calculatePerfectSize or getCloselyPreSize,
 * and frame rate from chooseFixedPreviewFps. Only one camera may be open at a time, so
 * releaseCamera must run before another open; switchCamera chains release, open and
 * startPreviewDisplay. calculateCameraPreviewOrientation should run before opening, since the open
 * methods apply the orientation it stores.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraUtils {
	/**
	 * Target size of 1920 wide by 1080 high, used for preview and picture in openCamera and for
	 * the picture in openFrontalCamera.
	 */
	public static final int DEFAULT_HEIGHT = 1080;
	public static final int DEFAULT_WIDTH = 1920;
	/**
	 * Passed by switchCamera to openCamera, which multiplies it by 1000 before matching fixed
	 * frame rate ranges.
	 */
	public static final int DESIRED_PREVIEW_FPS = 60;

	// 0 --> Back 1 --> Front
	private static int mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
	/**
	 * Degrees handed to setDisplayOrientation by both open methods; zero until
	 * calculateCameraPreviewOrientation stores a value.
	 */
	private static int mOrientation;
	private static Camera mCamera;
	/**
	 * Frame rate chosen by chooseFixedPreviewFps, in the same units as the camera's fps range
	 * entries.
	 */
	private static int mCameraPreviewFps;

	/**
	 * Opens a front camera and sets preferred parameters.
	 */
	public static void openFrontalCamera(int desiredThousandFps, int width,
			int height) {
		if (mCamera != null) {
			throw new RuntimeException("camera already initialized!");
		}

		CameraInfo info = new CameraInfo();
		int numCameras = Camera.getNumberOfCameras();
		// Scans every camera index and opens the first front-facing one.
		for (int i = 0; i < numCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				mCamera = Camera.open(i);
				// Stores the index i, so mCameraID names the camera that was opened.
				mCameraID = i;
				break;
			}
		}

		if (mCamera == null) {
			// Camera.open() without an index opens the first back-facing camera, or returns null
			// when there is none, which the next check turns into an exception.
			mCamera = Camera.open();
			mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}

		if (mCamera == null) {
			throw new RuntimeException("Unable to open camera");
		}

		Parameters parameters = mCamera.getParameters();
		mCameraPreviewFps = chooseFixedPreviewFps(parameters,
				desiredThousandFps * 1000);
		parameters.setRecordingHint(true);
		// Give the camera a hint that we're recording video. This can have a
		// big
		// impact on frame rate.

		Size size = getCloselyPreSize(true, width, height,
				parameters.getSupportedPreviewSizes());

		// The size comes from getCloselyPreSize with portrait set, so the requested width and
		// height are swapped before matching.
		parameters.setPreviewSize(size.width, size.height);
		mCamera.setParameters(parameters);
		// setPictureSize reads and writes the parameters again, so it runs after setParameters to
		// keep the preview settings just applied.
		setPictureSize(mCamera, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		mCamera.setDisplayOrientation(mOrientation);
	}

	public static void openCamera(int cameraId, final int desiredThousandFps) {
		if (mCamera != null) {
			throw new RuntimeException("camera already initialized!");
		}

		mCamera = Camera.open(cameraId);
		if (mCamera == null) {
			throw new RuntimeException("Unable to open camera");
		}

		mCameraID = cameraId;
		final Camera.Parameters parameters = mCamera.getParameters();
		mCameraPreviewFps = chooseFixedPreviewFps(parameters,
				desiredThousandFps * 1000);
		parameters.setRecordingHint(true); // Give the camera a hint that we're
											// recording video. This can have a
											// big
		// impact on frame rate.

		mCamera.setParameters(parameters);

		// Here the preview size is chosen by calculatePerfectSize against 1920x1080 as given, with
		// no portrait swap.
		setPreviewSize(mCamera, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		setPictureSize(mCamera, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		mCamera.setDisplayOrientation(mOrientation);
	}

	public static void startPreviewDisplay(SurfaceHolder surfaceHolder) {
		if (mCamera == null)
			throw new IllegalStateException(
					"Camera must be set when start preview");
		// Failures from setPreviewDisplay or startPreview are printed and swallowed, so the caller
		// gets no signal that preview did not start.
		try {
			mCamera.setPreviewDisplay(surfaceHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void switchCamera(int cameraID, SurfaceHolder holder) {
		// Returns early when the id matches, so asking for the current camera keeps it open and
		// its preview running.
		if (mCameraID == cameraID)
			return;

		mCameraID = cameraID;
		// releaseCamera clears mCamera first; otherwise openCamera would throw because a camera is
		// still held.
		releaseCamera();
		openCamera(mCameraID, DESIRED_PREVIEW_FPS);
		startPreviewDisplay(holder);
	}

	public static void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			// Clearing the reference lets the open methods run again and turns the other helpers
			// into no-ops.
			mCamera = null;
		}
	}

	public static void startPreview() {
		if (mCamera != null)
			mCamera.startPreview();
	}

	public static void stopPreview() {
		if (mCamera != null)
			mCamera.stopPreview();
	}

	public static void takePicture(ShutterCallback shutter,
			PictureCallback raw, PictureCallback jpeg) {
		if (mCamera != null)
			mCamera.takePicture(shutter, raw, jpeg);
	}

	public static void setPreviewSize(Camera camera, int width, int height) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		Size pictureSize = calculatePerfectSize(
				parameters.getSupportedPreviewSizes(), width, height);
		parameters.setPreviewSize(pictureSize.width, pictureSize.height);
		camera.setParameters(parameters);
	}

	/**
	 * Returns an exact match for the possibly swapped size, or else the first size whose
	 * width-to-height ratio is nearest. For example, portrait with a 1080x1920 surface asks for
	 * 1920x1080, ratio about 1.78, so 1280x720 beats 800x600 (1.33). An empty list gives null.
	 */
	public static Size getCloselyPreSize(boolean isPortrait, int surfaceWidth,
			int surfaceHeight, List<Size> preSizeList) {
		int ReqTmpWidth;
		int ReqTmpHeight;
		if (isPortrait) {
			ReqTmpWidth = surfaceHeight;
			ReqTmpHeight = surfaceWidth;
		} else {
			ReqTmpWidth = surfaceWidth;
			ReqTmpHeight = surfaceHeight;
		}
		for (Size size : preSizeList) {
			if ((size.width == ReqTmpWidth) && (size.height == ReqTmpHeight)) {
				return size;
			}
		}

		float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
		float curRatio, deltaRatio;
		float deltaRatioMin = Float.MAX_VALUE;
		Size retSize = null;
		for (Size size : preSizeList) {
			curRatio = ((float) size.width) / size.height;
			deltaRatio = Math.abs(reqRatio - curRatio);
			// Strict comparison keeps the earliest of equally close ratios.
			if (deltaRatio < deltaRatioMin) {
				deltaRatioMin = deltaRatio;
				retSize = size;
			}
		}
		return retSize;
	}

	public static void setPreviewSize(int width, int height) {
		setPreviewSize(mCamera, width, height);
	}

	public static Size getPreviewSize() {
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			return parameters.getPreviewSize();
		}
		return null;
	}

	/**
	 * The camera must not be null here, since its parameters are read directly.
	 */
	public static void setPictureSize(Camera camera, int width, int height) {
		Camera.Parameters parameters = camera.getParameters();
		Size pictureSize = calculatePerfectSize(
				parameters.getSupportedPictureSizes(), width, height);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);
		camera.setParameters(parameters);
	}

	public static Size getPictureSize() {
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			return parameters.getPictureSize();
		}
		return null;
	}

	/**
	 * Sorts the given list in place by width, starts from its smallest entry and returns an exact
	 * match if one exists. Once any size matches the target width or height, only such sizes can
	 * replace the result, each judged on the other side. Before that, a size wins only if both
	 * sides are strictly closer. Example: target 1920x1200 over 640x480, 1280x720, 1920x1080;
	 * 1280x720 is closer on both sides, then 1920x1080 matches the width and is 120 off in height
	 * against 480, so it is returned. An empty list makes sizes.get(0) throw.
	 */
	public static Size calculatePerfectSize(List<Size> sizes,
			int expectPictureWidth, int expectPictureHeight) {
		sortList(sizes); // Sort from small to large
		// Go over all supported picture sizes and find the closest to preset picture size.

        // If we cannot find a suitable one, just return the smallest picture size

		Size retSize = sizes.get(0);
		// Becomes true at the first width or height match and stops the both-sides-closer rule
		// from applying afterwards.
		boolean done = false;
		for (Size size : sizes) {
			if ((size.width == expectPictureWidth)
					&& (size.height == expectPictureHeight)) {
				retSize = size;
				break;
			}
			if (size.width == expectPictureWidth) {
				done = true;
				if (Math.abs(retSize.height - expectPictureHeight) > Math
						.abs(size.height - expectPictureHeight)) {
					retSize = size;
				}
			} else if (size.height == expectPictureHeight) {
				done = true;
				if (Math.abs(retSize.width - expectPictureWidth) > Math
						.abs(size.width - expectPictureWidth)) {
					retSize = size;
				}
			} else {
				if (!done) {
					if (Math.abs(retSize.width - expectPictureWidth) > Math
							.abs(size.width - expectPictureWidth)
							&& Math.abs(retSize.height - expectPictureHeight) > Math
									.abs(size.height - expectPictureHeight)) {
						retSize = size;
					}
				}
			}
		}
		return retSize;
	}

	private static void sortList(List<Size> sizes) {
		// Orders by width alone; Collections.sort is stable, so sizes of equal width keep their
		// relative order.
		Collections.sort(sizes, new Comparator<Size>() {

			@Override
			public int compare(Size size, Size compare) {
				if (size.width > compare.width) {
					return 1;
				} else if (size.width < compare.width) {
					return -1;
				}
				return 0;
			}
		});
	}

	/**
	 * Looks for a supported range whose minimum and maximum both equal the requested value and, if
	 * found, sets it on the parameters and returns it. Otherwise nothing is set and the result is
	 * guessed from the current range: its value when fixed, else half its maximum, so a current
	 * range of 15000 to 30000 gives 15000.
	 */
	public static int chooseFixedPreviewFps(Camera.Parameters parameters,
			int desiredThousandFps) {
		List<int[]> supportedPreviewFpsRanges = parameters
				.getSupportedPreviewFpsRange();
		for (int[] entry : supportedPreviewFpsRanges) {
			if ((entry[0] == entry[1]) && (entry[0] == desiredThousandFps)) {
				parameters.setPreviewFpsRange(entry[0], entry[1]);
				return entry[0];
			}
		}

		int[] tmp = new int[2];
		parameters.getPreviewFpsRange(tmp);
		int guess;
		if (tmp[0] == tmp[1]) {
			guess = tmp[0];
		} else {
			guess = tmp[1] / 2;
		}

		return guess;
	}

	/**
	 * Combines the sensor orientation of camera mCameraID with the display rotation and stores the
	 * result in mOrientation. Front camera with sensor at 270 and rotation 90: (270+90)%360 is 0,
	 * mirrored to (360-0)%360, still 0. Back camera with sensor at 90 and rotation 0:
	 * (90-0+360)%360 is 90.
	 */
	public static int calculateCameraPreviewOrientation(Activity activity) {
		int degrees = 0;
		int result = 0;
		CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraID, info);

		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // Compensate the mirror
		} else {
			// Adding 360 before the modulo keeps the result non-negative when the rotation exceeds
			// the sensor orientation.
			result = (info.orientation - degrees + 360) % 360;
		}
		mOrientation = result;
		return result;
	}

	public static int getCameraID() {
		return mCameraID;
	}

	public static int getPreviewOrientation() {
		return mOrientation;
	}

	public static int getCameraPreviewThousandFps() {
		return mCameraPreviewFps;
	}

}
