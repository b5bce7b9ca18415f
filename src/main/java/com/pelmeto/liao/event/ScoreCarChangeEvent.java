package com.pelmeto.liao.event;

/**
 * Description: 积分改变事件
 */

public class ScoreCarChangeEvent {
}
