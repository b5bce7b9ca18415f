package com.pelmeto.liao.event;

/**
 * Description: token事件
 */

public class TokenEvent {
}
