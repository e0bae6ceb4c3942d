/*
 * Wraps a single int status code in a public mutable field.
 */
package app.model;

public class StatusCode {
  public int value;

  public StatusCode(int code) {
    this.value = code;
  }
}
