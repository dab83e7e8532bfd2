/*
 * JNA mirror of a native struct holding an int length then a data pointer, passable by value.
 */
package com.jallaza.colophon;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({"len", "data"})
public class ForeignBytes extends Structure {
  public int len;
  public Pointer data;

  public static final class ByValue extends ForeignBytes implements Structure.ByValue {}
}
