// Stand-in for Project Wonder written for this project: a model and the version another migration needs.
package er.extensions.migration;

public class ERXModelVersion {
	private final String modelName;
	private final int version;

	public ERXModelVersion(String modelName, int version) {
		this.modelName = modelName;
		this.version = version;
	}

	public String modelName() {
		return modelName;
	}

	public int version() {
		return version;
	}
}
