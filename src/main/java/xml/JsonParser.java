/*
 * Parses a JSON string with json-simple and converts the result into a Node tree. Objects become
 * Nodes with isObject true and children named by key. Arrays become Nodes with isObject false and
 * unnamed children. Scalars, JSON null included, become leaf Nodes that hold the parsed value.
 */
package xml;

import java.text.ParseException;
import java.util.Collection;
import java.util.Map;
import org.json.simple.JSONValue;

public class JsonParser
{
	/**
	 * Keeps only the last error reported through onError; a and c are ignored.
	 */
	private static class ErrorListener
	{
		public ParseException error = null;

		public void a(String description)
		{
		}

		public void onError(String description, int position)
		{
			error = new ParseException(description, position);
		}

		public void c()
		{
		}
	}

	/**
	 * Recurses into maps and collections. Child order follows the map's iteration order for
	 * objects and the list order for arrays.
	 */
	private Node buildNode(String name, Object value)
	{
		Node element = new Node(name);
		if (value instanceof Map)
		{
			element.setObject(true);
			Map<String, Object> map = (Map<String, Object>)value;
			for (Map.Entry<String, Object> entry: map.entrySet())
			{
				element.getChildren().add(buildNode(entry.getKey(), entry.getValue()));
			}
		}
		else if (value instanceof Collection)
		{
			element.setObject(false);
			Collection<Object> list = (Collection<Object>)value;
			for (Object k: list)
			{
				element.getChildren().add(buildNode(null, k));
			}
		}
		else
		{
			element.setValue(value);
		}

		return element;
	}

	/**
	 * Turns a json-simple parse failure into java.text.ParseException, keeping the library's
	 * message and error position. The listener only holds that exception until it is thrown.
	 */
	public Node parse(String json) throws ParseException {
		final ErrorListener errorListener = new ErrorListener();
		Object parsed;
		try {
			parsed = JSONValue.parseWithException(json);
		} catch (org.json.simple.parser.ParseException e) {
			errorListener.onError(e.toString(), e.getPosition());
			throw errorListener.error;
		}
		return buildNode(null, parsed);
	}

}
