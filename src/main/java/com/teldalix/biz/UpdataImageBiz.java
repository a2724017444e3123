/*
 * Declares a logo upload and its success and fail result codes.
 */
package com.teldalix.biz;

public interface UpdataImageBiz {
	//上传图片成功
	int upDataImageSuccess = 1001;
	//上传图片失败
	int upDataImageFail = 1002;
	//提交数据
	public void UpLogoImage();
}
