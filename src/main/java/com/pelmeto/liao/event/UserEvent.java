/*
 * Empty event type; instances carry no data beyond their class.
 */
package com.pelmeto.liao.event;

public class UserEvent {
}
