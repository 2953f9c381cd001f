// Stand-in for Project Wonder written for this project: the past/future pointer of a parse.
package er.chronic.tags;

public class Pointer {

	public enum PointerType {
		PAST;

		public com.mdimension.jchronic.tags.Pointer.PointerType jchronicType() {
			return com.mdimension.jchronic.tags.Pointer.PointerType.valueOf(name());
		}
	}
}
