/*
 * Mutable state of one option. The constructor fixes title and hasInput, while checked starts
 * false and content starts null until set.
 */
package com.pelmeto.liao.module.meeting.entity;

/**
 * One option of a questionnaire question. An option with hasInput set takes a typed answer, kept
 * in content. setChecked returns the option itself, so a pre-checked option can be built in one
 * expression.
 */
public class XChildBean {
    private String title;
    /**
     * hasInput can only be set through the constructor, so an option never switches between typed
     * and plain.
     */
    private boolean hasInput;
    private boolean checked;
    private String content;

    public XChildBean(String title, boolean hasInput) {
        this.title = title;
        this.hasInput = hasInput;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasInput() {
        return hasInput;
    }

    public boolean isChecked() {
        return checked;
    }

    public XChildBean setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public String getContent() {
        return content;
    }

    /**
     * content is kept even when the option is unchecked; setChecked(false) does not clear it.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
