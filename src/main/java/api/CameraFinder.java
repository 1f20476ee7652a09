/*
 * Picks a camera index for android.hardware.Camera: a non-negative request is only range-checked,
 * without looking at which way that camera faces, while a negative one selects the first
 * back-facing camera and falls back to 0.
 */
package api;

import android.hardware.Camera;
import android.util.Log;

/**
 * 相机查找工具
 * 根据请求的相机 ID 确定实际可用的相机 ID
 * 未指定时查找后置摄像头，找不到则回退到 ID 0
 */
public abstract class CameraFinder {
    /**
     * 根据请求的相机 ID 查找可用的相机
     * @param requestedId 请求的相机 ID（负数表示自动选择后置摄像头）
     * @return 实际可用的相机 ID；无可用相机或请求的 ID 超出范围时返回 -1
     */
    public static int findCameraId(int requestedId) {
        /* 获取系统可用相机数量 */
        int numCameras = Camera.getNumberOfCameras();
        /* 无可用相机时记录警告日志并返回 -1 */
        if (numCameras == 0) {
            Log.w("y0.e", "No cameras!");
            return -1;
        }

        /* 判断是否有效指定了相机 ID */
        boolean hasValidId = requestedId >= 0;
        int cameraId = requestedId;

        /* 若无有效 ID，遍历相机列表查找后置摄像头 */
        if (!hasValidId) {
            // If no camera faces back, the loop leaves cameraId equal to numCameras. Example: 3
            // cameras with none back-facing gives 3, and the method returns 0; requesting 5 with 2
            // cameras returns -1.
            for (cameraId = 0; cameraId < numCameras; cameraId++) {
                /* 获取该相机的信息 */
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    /* 找到后置摄像头，使用该相机 */
                    break;
                }
            }
        }

        /* 找到的或请求的 ID 在范围内时直接返回 */
        if (cameraId < numCameras) {
            return cameraId;
        }

        /* 请求的 ID 超出范围则返回 -1；未找到后置摄像头则回退到 0 */
        return hasValidId ? -1 : 0;
    }
}
