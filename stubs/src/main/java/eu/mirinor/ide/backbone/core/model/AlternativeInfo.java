// Stand-in for the IDE backbone's alternative description: id and name, read from the alternative folder's properties file.
package eu.mirinor.ide.backbone.core.model;

/**
 * Id and name of an alternative.
 */
public class AlternativeInfo {

	private final String id;
	private final String name;

	/**
	 * @param id the alternative's id
	 * @param name the alternative's name
	 */
	public AlternativeInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * @return the alternative's id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the alternative's name
	 */
	public String getName() {
		return name;
	}
}
