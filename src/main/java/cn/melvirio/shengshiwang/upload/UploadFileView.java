/*
 * Adds the success callback, carrying the caller's position and the uploaded file's URL.
 */
package cn.melvirio.shengshiwang.upload;

public interface UploadFileView extends IBaseView {
    public void uploadFileSuccess(int position, String fileUrl);
}
