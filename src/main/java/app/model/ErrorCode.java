/*
 * Wraps a single int error code in a public mutable field.
 */
package app.model;

public class ErrorCode {
  public int value;

  public ErrorCode(int value) {
    this.value = value;
  }
}
