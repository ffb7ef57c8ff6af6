/*
 * Server response carrying temporary OSS credentials and the object key for one upload.
 */
package cn.melvirio.shengshiwang.upload;

import java.io.Serializable;

public class UploadFileData implements Serializable {
    public String SecurityToken;
    public String Expiration;
    public String AccessKeyId;
    public String FilePath;
    public String AccessKeySecret;
}
