package com.pelmeto.liao.module.meeting.entity;

/**
 * Data of the join_meeting2 reply. The sign-up screens act on the reply arriving and read
 * none of its fields.
 */
public class JoinMeetingBean {
}
