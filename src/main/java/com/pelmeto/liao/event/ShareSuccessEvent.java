package com.pelmeto.liao.event;

/**
 * Description: 分享成功
 */
public class ShareSuccessEvent {
}
