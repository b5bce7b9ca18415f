package com.pelmeto.liao.event;

/**
* 用户信息改变事件
*/

public class UserInfoEvent {
}
