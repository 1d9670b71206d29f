/*
 * Empty event with no fields; its type alone is the whole message.
 */
package cn.ixvoza.yabibuy.event;

public class ChangeToAppliedEvent {
	public ChangeToAppliedEvent() {
	}
}
