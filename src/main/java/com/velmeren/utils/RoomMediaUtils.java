/*
 * Decides whether the app can use the microphone and the camera by mixing permission checks with
 * live hardware probes. checkAudioPermission picks its method by device brand and Android version:
 * one brand gets a real recording attempt through smartisanRecord, releases before 5.0 use a
 * WebRTC helper, and the rest use the runtime permission check. isCameraUseable first confirms
 * that some camera exists. It then either tries opening the back camera up to three times through
 * canOpenCamera or checks the CAMERA permission. The probes release the recorder or camera they
 * open before returning their answer.
 */
package com.velmeren.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import org.tkwebrtc.voiceengine.WebRtcAudioUtils;

import thirdpatry.elvishew.xlog.XLog;

public class RoomMediaUtils {

    private static final String TAG = "RoomMediaUtils";
    /**
     * 判断是否有录音的权限
     */
    public static boolean checkAudioPermission(Context context) {
        boolean hasaudio = false;
        XLog.i("phone model =" + Build.MODEL,TAG,0);
        // On this brand, capability is judged by actually recording rather than by permission
        // state.
        if ("SMARTISAN".equals(Build.BRAND)) { //坚果：直接尝试录音
            hasaudio = smartisanRecord();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//小于Android 5.0
            // Below API 21 the WebRTC helper decides; from 21 on, only a granted RECORD_AUDIO
            // result sets true.
            hasaudio = WebRtcAudioUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO);
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                hasaudio = true;
            }
        }
        return hasaudio;
    }

    /**
     * Opens a 44.1 kHz stereo 16-bit microphone recorder with the minimum buffer size, starts it,
     * and reads up to 1024 bytes. The result is true only if the recorder reaches the recording
     * state and the read returns at least one byte.
     */
    private static boolean smartisanRecord() {
        int audioSource = MediaRecorder.AudioSource.MIC;
        int frequency = 44100;
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        int minBufferSize = AudioRecord.getMinBufferSize(44100, channelConfig, audioEncoding);
        AudioRecord audioRecord = new AudioRecord(audioSource, frequency, channelConfig, audioEncoding, minBufferSize);
        try {
            XLog.e(" smartisanRecord start befor state " + audioRecord.getRecordingState(),TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            // An IllegalStateException from starting is logged and swallowed, so the state check
            // below decides the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            XLog.e(" smartisanRecord IllegalStateException " + audioRecord.getRecordingState(),TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        // Catches both a thrown start failure and a silent one where the state never becomes
        // recording.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            XLog.e(" smartisanRecord state " + audioRecord.getRecordingState(),TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            audioRecord.release();
            return false;
        }
        byte[] bytes = new byte[1024];
        int readSize = audioRecord.read(bytes, 0, 1024);
        // ERROR_INVALID_OPERATION is negative, so the <= 0 test also covers it, along with other
        // error codes and a zero-byte read.
        if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize <= 0) {
            XLog.e(" smartisanRecord readSize " + readSize,TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            audioRecord.stop();
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    /**
     * Same probe with a mono recorder: false if the recorder is not idle before starting or does
     * not enter recording. The finally block releases it even if startRecording throws.
     */
    private boolean validateMicAvailability() {
        boolean available = true;
        AudioRecord recorder =
                new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                // stop runs again below; the flag has already recorded the failure.
                recorder.stop();
                available = false;
            }
            recorder.stop();
        } finally {
            recorder.release();
        }
        return available;
    }


    /**
     * 尝试打开后置摄像头，判断摄像头是否可用
     */
    private static boolean canOpenCamera() {
        Camera camera = null;
        boolean isopen = false;
        // A failure in either open or setParameters counts as unavailable, because isopen is set
        // only after both succeed.
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setParameters(camera.getParameters());
            isopen = true;
            XLog.e("isCameraUseable a1 ",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            XLog.e("isCameraUseable a2 ",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            isopen = false;
        }
        // Release runs whether or not setParameters succeeded, so a camera that opened but then
        // failed is not kept open.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            XLog.e("isCameraUseable a3 ",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        return isopen;
    }
    /**
     * 判断摄像头是否能用
     */
    public static boolean isCameraUseable(Context context) {

        boolean hasvideo = false;
        PackageManager pm = context.getPackageManager();
        XLog.e("isCameraUseable1 " + Build.VERSION.SDK_INT+" "+Build.VERSION_CODES.GINGERBREAD,TAG,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Any one signal counts as a camera being present. The API level test comes before
        // getNumberOfCameras, which exists only from API 9, so older devices never reach that
        // call.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD // API 9: 2.3
                || Camera.getNumberOfCameras() > 0) {
            hasvideo = true;
        }
        if(!hasvideo){
            return hasvideo;
        }
        XLog.e("isCameraUseable2 ",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        // These brands and Android 5.x probe the hardware directly instead of checking the
        // permission.
        if ("Meizu".equals(Build.BRAND) || "SMARTISAN".equals(Build.BRAND) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {//android 5.0 M以下直接尝试能否打开摄像头
            // Up to three attempts: fail, fail, succeed gives true, and three failures give false.
            int times = 0;
            do {
                hasvideo = canOpenCamera();
                times++;
            } while (hasvideo == false && times < 3);
            XLog.e("isCameraUseable3 " + hasvideo,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {//其他情况能否打开摄像头走权限校验
            XLog.e("isCameraUseable4 " + Build.VERSION.SDK_INT+" "+Build.VERSION_CODES.M,TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Permission checks only lower hasvideo, so a granted result keeps the true from the
            // presence check. Below API 23, PermissionChecker is used, which also takes app-op
            // state into account.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    hasvideo = false;
                }
            } else {
                XLog.e("isCameraUseable5",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
                    hasvideo = false;
                }
            }

        }
        XLog.e("isCameraUseable hasvideo " + hasvideo,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        return hasvideo;
    }


}
