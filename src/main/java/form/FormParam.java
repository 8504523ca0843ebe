package form;

/**
 * One named value of a form or a request header: the name, and the value as given (encoding is
 * left to whoever writes it out).
 */
public final class FormParam {

	public final String name;
	public final String value;

	public FormParam(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
