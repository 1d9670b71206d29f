/*
 * Event carrying a comment type code and a new count; ExperienceDetailActivity acts only on type
 * 3.
 */
package cn.ixvoza.yabibuy.event;

//更新经验或打折点评数量
public class UpdateCommentCountEvent {
	public final int type;
	public final int count;

	public UpdateCommentCountEvent(int type, int count) {
		this.type = type;
		this.count = count;
	}
}
