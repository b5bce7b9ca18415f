/*
 * Immutable event carrying one video id fixed at construction; receivers match it against
 * CailiaoDaxueCourseVideo ids to move the selected flag.
 */
package com.pelmeto.liao.module.cldaxue.entity;

/**
 * RxBus event posted when the detail screen plays a course video, so the episode list records
 * it and moves its highlight to the video with this id.
 */
public class PlayCourseVideoEvent {
    private int id;

    public PlayCourseVideoEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
