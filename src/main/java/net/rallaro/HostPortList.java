/*
 * An ordered list of HostPort entries. It can be built empty with a capacity, around an existing
 * ObjectList, or by parsing URL strings through ExternalIpLookup with port 80 as the fallback.
 * Equality compares entries in order, while the hash sums the entry hashes and so ignores order.
 */
package net.rallaro;

import app.codec3.SerialCodec;
import app.collect.ObjectList;

/**
 * Represents a fixed vector of server:port entries
 *
 */
public final class HostPortList {

   public final HostPort getEntry(final int index) {
      return entries.get(index);
   }

   public final boolean equals(Object o) {
      if (o != null && o instanceof HostPortList) {
         HostPortList list = (HostPortList) o;
         if (this.entries.size == list.entries.size) {
            for (int i = 0; i < entries.size; i++) {
               HostPort hp1 = entries.get(i);
               HostPort hp2 = list.entries.get(i);
               if (!hp1.equals(hp2)) return false;
            }
            return true;
         }
         else return false;
      }
      else return false;
   }

   public final int hashCode() {
      int hash = 0;
      for (int i = 0; i < entries.size; i++) {
         HostPort hp = entries.get(i);
         hash += hp.hashCode();
      }
      return hash;
   }

   /** Returns a multi-line string with each server:port per line, in order. */
   public final String toString() {
      String str = "";
      for (int i = 0; i < entries.size; i++) {
         // The newline goes only between entries, so there is no trailing newline and an empty
         // list gives "".
         if (str.length() > 0) str += "\n";
         str += entries.get(i).text;
      }
      return str;
   }

   public final ObjectList<HostPort> entries;

   public HostPortList(final int size) {
      entries = new ObjectList(size, true);
   }

   /**
    * Keeps the given list itself, so later changes to it show through this object.
    */
   public HostPortList(final ObjectList<HostPort> list) {
      this.entries = list;
   }

   public HostPortList(final String... entries) {
      this(entries != null ? entries.length : 4);
      for (int i = 0; i < entries.length; i++) {
         this.entries.add(new HostPort(ExternalIpLookup.getHost(entries[i]), ExternalIpLookup.getPort(80, entries[i])));
      }
   }


   public final static SerialCodec DEFAULT_SIZE = new SerialCodec(27);
}
