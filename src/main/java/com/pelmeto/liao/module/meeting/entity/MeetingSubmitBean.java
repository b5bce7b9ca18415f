package com.pelmeto.liao.module.meeting.entity;

/**
 * Data of the activity_add reply. The submit screens show the reply message and read none of
 * its fields.
 */
public class MeetingSubmitBean {
}
