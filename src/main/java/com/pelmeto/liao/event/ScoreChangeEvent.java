package com.pelmeto.liao.event;

/**
* 积分变化事件
*/


public class ScoreChangeEvent {
}
