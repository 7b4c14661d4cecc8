/*
 * Round-trips an ObjectArrayList through Java serialization and checks that the object read back
 * equals a plain list of the same elements.
 */
package app.pool;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class ObjectArrayListTest {

	@Test
	public void aListReadBackHoldsItsElements() throws Exception {
		ObjectArrayList<String> list = new ObjectArrayList<>(1);
		list.add("a");
		list.add("b");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(list);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			// assertEquals calls equals on the Arrays.asList value, so the object read back must
			// be a List holding "a" then "b".
			assertEquals(Arrays.asList("a", "b"), in.readObject());
		}
	}
}
