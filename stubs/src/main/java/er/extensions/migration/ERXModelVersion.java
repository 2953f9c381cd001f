// Stand-in for Project Wonder written for this project: a model version another migration needs; the project's migrations need none.
package er.extensions.migration;

public class ERXModelVersion {
}
