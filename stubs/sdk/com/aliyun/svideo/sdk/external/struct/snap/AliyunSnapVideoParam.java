// Stand-in for the Aliyun short-video SDK (com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam):
// the recording/cropping settings; the stand-in recorder records nothing, so they are accepted and
// not kept.
package com.aliyun.svideo.sdk.external.struct.snap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;

public class AliyunSnapVideoParam {

    /**
     * Every setter here ignores its value and build() returns an empty param, unlike the Aliyun
     * SDK builder, which keeps each setting for the recorder or cropper; in this stub, no setting
     * reaches the screens.
     */
    public static class Builder {

        public Builder setBeautyLevel(int value) {
            return this;
        }

        public Builder setBeautyStatus(boolean value) {
            return this;
        }

        public Builder setCameraType(CameraType value) {
            return this;
        }

        public Builder setCropMode(VideoDisplayMode value) {
            return this;
        }

        public Builder setCropUseGPU(boolean value) {
            return this;
        }

        public Builder setFilterList(String[] value) {
            return this;
        }

        public Builder setFlashType(FlashType value) {
            return this;
        }

        public Builder setFrameRate(int value) {
            return this;
        }

        public Builder setGop(int value) {
            return this;
        }

        public Builder setMaxDuration(int value) {
            return this;
        }

        public Builder setMinCropDuration(int value) {
            return this;
        }

        public Builder setMinDuration(int value) {
            return this;
        }

        public Builder setMinVideoDuration(int value) {
            return this;
        }

        public Builder setNeedClip(boolean value) {
            return this;
        }

        public Builder setNeedRecord(boolean value) {
            return this;
        }

        public Builder setRatioMode(int value) {
            return this;
        }

        public Builder setRecordMode(int value) {
            return this;
        }

        public Builder setResolutionMode(int value) {
            return this;
        }

        public Builder setSortMode(int value) {
            return this;
        }

        public Builder setVideoCodec(VideoCodecs value) {
            return this;
        }

        public Builder setVideoQuality(VideoQuality value) {
            return this;
        }

        public AliyunSnapVideoParam build() {
            return new AliyunSnapVideoParam();
        }
    }
}
