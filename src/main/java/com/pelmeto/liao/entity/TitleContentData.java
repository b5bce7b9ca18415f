/*
 * A mutable title, body text and button label that travel together. It is Serializable so it fits
 * an Intent extra, and every field stays null until set.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * Title, text and button label of a sign-up page.
 */
public class TitleContentData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String buttonText;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
