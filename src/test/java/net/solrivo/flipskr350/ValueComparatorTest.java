/*
 * Checks that ValueComparator sorts User objects by ascending time. The list is typed as Object,
 * so the comparator has to accept plain objects.
 */
package net.solrivo.flipskr350;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.solrivo.lib.browse.User;

import org.junit.Test;

public class ValueComparatorTest {
	@Test
	public void ordersUsersByTime() {
		User late = new User(300), early = new User(100), middle = new User(200);
		List<Object> users = new ArrayList<>(List.of(late, early, middle));
		users.sort(new ValueComparator());
		assertEquals(List.of(early, middle, late), users);
	}
}
