// Stand-in for the Aliyun player SDK (com.aliyun.player.source.VidSts): a video given by id and STS
// token (never used by the app, which plays URLs).
package com.aliyun.player.source;

public class VidSts {
}
