/*
 * Orders User objects by comparing their getTime() values; a non-User argument throws
 * ClassCastException.
 */
package net.solrivo.flipskr350;

import java.util.Comparator;

import net.solrivo.lib.browse.User;

class ValueComparator implements Comparator<Object> {
   public int compare(Object obj1, Object obj2){
      return ((User) obj1).getTime().compareTo(((User) obj2).getTime());
   }
}
