// Stand-in for the Aliyun short-video SDK (com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs).
package com.aliyun.svideo.sdk.external.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE
}
