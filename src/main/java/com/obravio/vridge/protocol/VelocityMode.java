/*
 * Protobuf enum of throw modes that decides when NoloController sends controller velocity, with
 * wire numbers 0 to 3.
 */
package com.obravio.vridge.protocol;

public enum VelocityMode
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>WhenHeld = 0;</code>
   */
  WhenHeld(0),
  /**
   * <code>Never = 1;</code>
   */
  Never(1),
  /**
   * <code>OnRelease = 2;</code>
   */
  OnRelease(2),
  /**
   * <code>Always = 3;</code>
   */
  Always(3),
  ;


  public final int getNumber() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 3, so an unknown wire value maps to null.
   */
  public static VelocityMode forNumber(int value) {
    switch (value) {
      case 0: return WhenHeld;
      case 1: return Never;
      case 2: return OnRelease;
      case 3: return Always;
      default: return null;
    }
  }

  /**
   * Lets the protobuf runtime look up values by number through forNumber.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      VelocityMode> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<VelocityMode>() {
          public VelocityMode findValueByNumber(int number) {
            return VelocityMode.forNumber(number);
          }
        };

  private final int value;

  private VelocityMode(int value) {
    this.value = value;
  }
}
