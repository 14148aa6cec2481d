/*
 * Maps an error code returned by the server to a user-facing Chinese message, chosen once in the
 * constructor and returned by getMessage in place of the superclass message; toString shows only
 * the raw code.
 */
package com.fentadex.framework.exception;

/**
 * 服务端返回的错误码
 */
public class ResultCodeException extends Exception {
	private int resultErrorCode = Integer.MIN_VALUE;
	private String errorMsg = "";

	public ResultCodeException(int resultErrorCode) {
		// Each listed code has a fixed text; any other code, for example 7, falls to the default
		// branch and gets the number appended, so getMessage is never empty.
		switch (resultErrorCode) {
		
		case -19:			//当前版本过低，不再支持，请升级至最新版本！
			errorMsg = "当前版本过低，不再支持，请升级至最新版本！";
			break;
		case -21:			//不允许的操作！
			errorMsg = "操作不支持，无法完成！";
			break;
		case -8:			//需要认证后才能使用
			errorMsg = "未进行验证，无法完成操作！";
			break;
		case -15:			//认证状态有误
			errorMsg = "认证状态有误！";
			break;
			
		//登录相关
		case -5:				//非法的手机号码！
			errorMsg = "手机号码格式不正确！";
			break;
		case -3:				//验证码错误！
			errorMsg = "验证码错误！";
			break;
		case -4:			//验证码超时！
			errorMsg = "验证码已经超时，请重新获取验证码！";
			break;
		case -6:				//用户名或者密码错误！
			errorMsg = "用户名或者密码错误！";
			break;

		//基本信息
		case -7:			//文件传输出错！
			errorMsg = "文件传输出错！";
			break;
		// Zero counts as an error here, not success.
		case 0:				//参数不合法等非法操作！
			errorMsg = "参数错误！";
			break;
		case -2:						//已经存在
			errorMsg = "已存在！";
			break;
		case -10:					//不存在！
			errorMsg = "不存在！";
			break;
			
		//权限
		case -13:					//权限不合法
			errorMsg = "权限不允许！";
			break;
			
		//其他
		case -12:
			errorMsg = "操作过于频繁！";
			break;

        //其它错误
		case -1:
			errorMsg = "服务器查询失败";
			break;

		default:
			errorMsg = "请求结果错误：" + resultErrorCode;
			break;
		}
		this.resultErrorCode = resultErrorCode;
	}
	
	public int getResultErrorCode() {
		return this.resultErrorCode;
	}
	
	@Override
	public String toString() {
		return "resultErrorCode = " + this.resultErrorCode;
	}
	
	@Override
	public String getMessage() {
		return errorMsg;
	}
}
