package com.pelmeto.liao.constant;

/**
 * 机器人的DefineRobot
 */
public class RobotUser {

}
