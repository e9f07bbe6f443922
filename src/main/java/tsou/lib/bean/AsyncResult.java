/*
 * Outcome of a list load: the parsed list, or a message when the request failed.
 */
package tsou.lib.bean;

import java.util.List;

public class AsyncResult<T> {

	public enum ResultType {
		SUCCESS, FAIL
	}

	public String msg;
	public List<T> list;
}
