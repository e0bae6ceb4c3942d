/*
 * Mutable pair of an int code and a message; DownloadObserver posts one with code 1.
 */
package app.model;

/**
 * 封装状态码和消息
 */
public class CodeMessage {
  public int code;
  public String message;

  public CodeMessage(int code, String msg) {
    this.code = code;
    this.message = msg;
  }
  
}
