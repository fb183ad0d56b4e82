/*
 * Final class replacing Object's equals and hashCode with its own.
 */
package app.collect2;

public final class KeyPairC {
  @Override
  public final boolean equals(Object other) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
